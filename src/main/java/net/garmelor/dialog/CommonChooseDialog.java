/*
 * Builds a bottom dialog listing the given items. The adapter exists from construction, so items,
 * the selected name and the click listener can all be set before the dialog is shown. The title is
 * kept in a field and applied once the view exists, or at once if it already does.
 */
package net.garmelor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garmelor.R;
import net.garmelor.adapter.ChooseItemAdapter;
import net.garmelor.entity.BaseChooseItem;

/** A bottom dialog with a title and a single-choice list; the clicked row's tag is its item. */
public class CommonChooseDialog extends BaseAnimDialog {
    /**
     * Created with the dialog, not in initView, so the setters below can reach it before the first
     * show.
     */
    private final ChooseItemAdapter adapter = new ChooseItemAdapter();
    private String titleText;
    private TextView tvTitle;

    public CommonChooseDialog(Context context, List<? extends BaseChooseItem> items) {
        super(context, R.style.TranslucentDialog);
        adapter.setChooseItems(items);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_common_choose, null);
    }

    @Override
    public void initView(View view) {
        // getWindow can be null. In that case the full-width bottom placement is skipped and the
        // dialog keeps its default layout.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A window as wide as the screen and pinned to the bottom gives the bottom-sheet look.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        tvTitle = view.findViewById(R.id.tv_title);
        // Applies a title set before the first show; later calls to setTitleText update the view
        // directly.
        tvTitle.setText(titleText);
        RecyclerView rvItems = view.findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(mContext));
        rvItems.setAdapter(adapter);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (tvTitle != null) {
            tvTitle.setText(titleText);
        }
    }

    public void setSelectionItemName(String selectionItemName) {
        adapter.setSelectionItemName(selectionItemName);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
