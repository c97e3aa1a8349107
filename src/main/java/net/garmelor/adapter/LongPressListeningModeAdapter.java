/*
 * Shows listening modes as rows that can be selected together, holding the selection as one
 * integer bit mask instead of per-item flags. setItems copies the given list into the adapter's
 * own list, setSelectionMask replaces the mask, and both rebind every row. A tap is forwarded to
 * one external listener with the tapped item as the view tag, and the mask is left for the caller
 * to change.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.LongPressListeningModeItem;
import net.garmelor.service.widget.ViewInflater;

import np.NPFog;

public class LongPressListeningModeAdapter extends RecyclerView.Adapter<LongPressListeningModeAdapter.ViewHolder> {

    private final List<LongPressListeningModeItem> items = new ArrayList<>();
    /**
     * Each item's value is tested against this mask; e.g. mask 0b101 marks items with values 1 and
     * 4 as selected, but not an item with value 2.
     */
    private int selectionMask;
    private View.OnClickListener onItemClickListener;

    public void setItems(List<LongPressListeningModeItem> data) {
        items.clear();
        // A null argument leaves the list empty instead of failing.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectionMask(int mask) {
        selectionMask = mask;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, 2131558542, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvSubtitle;
        private final ImageView ivSelected;

        public ViewHolder(@NonNull View root) {
            super(root);
            tvTitle = root.findViewById(NPFog.d(2070748105));
            tvSubtitle = root.findViewById(NPFog.d(2070747705));
            ivSelected = root.findViewById(NPFog.d(2070748388));
        }

        public void bind(LongPressListeningModeItem item) {
            tvTitle.setText(item.getTitleRes());
            tvSubtitle.setText(item.getSubtitleRes());

            // Any shared bit counts as selected, so an item whose value is 0 is never selected.
            // The row and its check image always get the same state.
            boolean selected = (selectionMask & item.getValue()) != 0;
            itemView.setSelected(selected);
            ivSelected.setSelected(selected);

            itemView.setOnClickListener(v -> handleClick(item, v));
        }

        private void handleClick(LongPressListeningModeItem item, View v) {
            if (onItemClickListener != null) {
                v.setTag(item);
                onItemClickListener.onClick(v);
            }
        }
    }
}
