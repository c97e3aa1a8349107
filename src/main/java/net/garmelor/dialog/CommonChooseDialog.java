package net.garmelor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garmelor.R;
import net.garmelor.adapter.ChooseItemAdapter;
import net.garmelor.entity.BaseChooseItem;

/** A titled single-choice dialog; the listener gets the clicked item as the view's tag. */
public class CommonChooseDialog extends BaseAnimDialog {
    private final ChooseItemAdapter adapter = new ChooseItemAdapter();
    private String titleText;
    private TextView tvTitle;

    public CommonChooseDialog(Context context, List<? extends BaseChooseItem> chooseItems) {
        super(context, R.style.TranslucentDialog);
        adapter.setChooseItems(chooseItems);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_common_choose, null);
    }

    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(titleText);
        RecyclerView rvChoose = view.findViewById(R.id.rvChoose);
        rvChoose.setLayoutManager(new LinearLayoutManager(mContext));
        rvChoose.setAdapter(adapter);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (tvTitle != null) {
            tvTitle.setText(titleText);
        }
    }

    public void setSelectionItemName(String name) {
        adapter.setSelectionItemName(name);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
