package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.service.widget.ViewInflater;

/** A vertical single-choice list; the clicked item is handed on as the view's tag. */
public class ChooseItemAdapter extends RecyclerView.Adapter<ChooseItemAdapter.ViewHolder> {

    private final List<BaseChooseItem> mChooseItems = new ArrayList<>();
    private String selectionItemName;
    private View.OnClickListener mOnItemClickListener;

    public void setChooseItems(List<? extends BaseChooseItem> chooseItems) {
        mChooseItems.clear();
        if (chooseItems != null) {
            mChooseItems.addAll(chooseItems);
        }
        notifyDataSetChanged();
    }

    public void setSelectionItemName(BaseChooseItem item) {
        setSelectionItemName(item == null ? null : item.getDisplayName());
    }

    public void setSelectionItemName(String name) {
        selectionItemName = name;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mChooseItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.item_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mChooseItems.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvItemName;
        private final ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }

        void setData(BaseChooseItem item) {
            boolean selected = item.getDisplayName().equals(selectionItemName);
            tvItemName.setText(item.getDisplayName());
            itemView.setSelected(selected);
            ivSelect.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(new ChooseItemClickListener(this, item, 0));
            ivSelect.setOnClickListener(new ChooseItemClickListener(this, item, 1));
            tvItemName.setOnClickListener(new ChooseItemClickListener(this, item, 2));
        }

        private void onItemClick(BaseChooseItem item, View view) {
            if (mOnItemClickListener != null) {
                view.setTag(item);
                mOnItemClickListener.onClick(view);
            }
        }

        /** The row was clicked. */
        static void forwardItemClickAt0(ViewHolder holder, BaseChooseItem item, View view) {
            holder.onItemClick(item, view);
        }

        /** The check mark was clicked. */
        static void forwardItemClickAt1(ViewHolder holder, BaseChooseItem item, View view) {
            holder.onItemClick(item, view);
        }

        /** The name was clicked. */
        static void forwardItemClickAt2(ViewHolder holder, BaseChooseItem item, View view) {
            holder.onItemClick(item, view);
        }
    }
}
