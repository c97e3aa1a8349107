/*
 * Shows a list of feature entries, each an icon and a title, and passes a tap to one listener
 * along with the tapped item. setItems replaces the adapter's copied list and redraws everything.
 * onBindViewHolder hands the item and the listener as it is now to the holder, which installs the
 * click handler.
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

import net.garmelor.entity.ProRightItem;
import net.garmelor.service.widget.ViewInflater;

import np.NPFog;

public class ProRightFeatureAdapter extends RecyclerView.Adapter<ProRightFeatureAdapter.ViewHolder> {

    private final List<ProRightItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * A null argument leaves the list empty rather than keeping the old items.
     */
    public void setItems(List<ProRightItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558551, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is read at bind time, so setting a new one affects only rows bound after
        // that.
        holder.bind(items.get(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ProRightItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivRight;
        private final TextView tvRightName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivRight = itemView.findViewById(NPFog.d(2070748387));
            tvRightName = itemView.findViewById(NPFog.d(2070747681));
        }

        public void bind(ProRightItem item, OnItemClickListener listener) {
            ivRight.setImageResource(item.getIconRes());
            tvRightName.setText(item.getTitleRes());
            // The lambda captures this item, so a recycled holder reports the item it was last
            // bound to.
            itemView.setOnClickListener(v -> onItemClicked(listener, item, v));
        }

        /**
         * With a null listener the tap does nothing.
         */
        private static void onItemClicked(OnItemClickListener listener, ProRightItem item, View view) {
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }
}
