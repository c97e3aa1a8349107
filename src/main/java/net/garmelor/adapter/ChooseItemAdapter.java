/*
 * Marks the row whose display name equals the stored selection name, so the selection follows
 * names rather than positions or objects. Setting the items or the selection rebinds every row. A
 * click tags the row with its item and hands it to the listener; the adapter never changes the
 * selection itself.
 */
package net.garmelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.BaseChooseItem;

/** A single-choice list; the chosen row is marked, and a click hands the row's item (the view's tag) on. */
public class ChooseItemAdapter extends RecyclerView.Adapter<ChooseItemAdapter.ViewHolder> {
    private final List<BaseChooseItem> chooseItems = new ArrayList<>();
    /**
     * Null means nothing is selected; two items that share a display name would both be marked.
     */
    private String selectionItemName;
    private View.OnClickListener onItemClickListener;

    public void setChooseItems(List<? extends BaseChooseItem> items) {
        chooseItems.clear();
        // The references are copied into the adapter's own list.
        chooseItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectionItemName(String selectionItemName) {
        this.selectionItemName = selectionItemName;
        notifyDataSetChanged();
    }

    public void setSelectionItemName(BaseChooseItem selectionItem) {
        // A null item clears the selection.
        setSelectionItemName(selectionItem == null ? null : selectionItem.getDisplayName());
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return chooseItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseChooseItem item = chooseItems.get(position);
        holder.tvName.setText(item.getDisplayName());
        // The equality check runs on the item's name, so a null selection name marks no row.
        holder.itemView.setSelected(item.getDisplayName().equals(selectionItemName));
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The tag is set only at click time, and only when a listener exists.
                view.setTag(item);
                onItemClickListener.onClick(view);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
