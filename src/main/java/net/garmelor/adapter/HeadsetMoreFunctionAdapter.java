/*
 * Lists a set of extra headset actions, each shown as an icon, a title and a summary taken from
 * resource ids. createMoreFunctionItems builds the eight standard entries, and setItems loads them
 * into the adapter's own list. A click passes the bound item straight to the OnItemClickListener
 * rather than through the view tag.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.HeadsetMoreFunctionItem;
import net.garmelor.service.widget.ViewInflater;

public class HeadsetMoreFunctionAdapter extends RecyclerView.Adapter<HeadsetMoreFunctionAdapter.ViewHolder> {

    /**
     * Adapter-owned list; setItems copies into it, so the caller's list can change later without
     * affecting the rows.
     */
    private final List<HeadsetMoreFunctionItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, R.layout.item_headset_more_function, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null argument clears all rows instead of failing, and every call refreshes the whole list.
     */
    public void setItems(List<HeadsetMoreFunctionItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Each entry's first argument is a number running from 1 to 8 in display order. Arrays.asList
     * returns a fixed-size list, so callers must copy it before adding or removing entries;
     * handing it to setItems already copies it.
     */
    public static List<HeadsetMoreFunctionItem> createMoreFunctionItems() {
        return Arrays.asList(
                new HeadsetMoreFunctionItem(
                        1,
                        R.drawable.ic_headset_pair_other,
                        R.string.pair_other_device,
                        R.string.pair_other_device_summary
                ),
                new HeadsetMoreFunctionItem(
                        2,
                        R.drawable.ic_headset_rename,
                        R.string.rename,
                        R.string.rename_headset
                ),
                new HeadsetMoreFunctionItem(
                        3,
                        R.drawable.ic_headset_tap,
                        R.string.setting_fna,
                        R.string.manage_fna
                ),
                new HeadsetMoreFunctionItem(
                        4,
                        R.drawable.ic_headset_android_cellancy,
                        R.string.cellular_phone,
                        R.string.open_cellular_phone
                ),
                new HeadsetMoreFunctionItem(
                        5,
                        R.drawable.ic_headset_dual,
                        R.string.dual_connect,
                        R.string.control_multiple_headset
                ),
                new HeadsetMoreFunctionItem(
                        6,
                        R.drawable.ic_headset_info,
                        R.string.j_headset_info,
                        R.string.display_headset_info
                ),
                new HeadsetMoreFunctionItem(
                        7,
                        R.drawable.ic_headset_trans_version,
                        R.string.software_update,
                        R.string.check_for_updates
                ),
                new HeadsetMoreFunctionItem(
                        8,
                        R.drawable.ic_headset_delete_version,
                        R.string.forget_headset,
                        R.string.disconnect_and_clear_data
                )
        );
    }

    /**
     * Receives the clicked item itself, so no tag lookup is needed.
     */
    public interface OnItemClickListener {
        void onItemClick(HeadsetMoreFunctionItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivFeatureIcon;
        private final TextView tvFeatureTitle;
        private final TextView tvFeatureSummary;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFeatureIcon = itemView.findViewById(R.id.ivFeatureIcon);
            tvFeatureTitle = itemView.findViewById(R.id.tvFeatureTitle);
            tvFeatureSummary = itemView.findViewById(R.id.tvFeatureSummary);
        }

        /**
         * All three views take resource ids from the item, so the item must hold valid drawable
         * and string ids.
         */
        public void bind(HeadsetMoreFunctionItem item) {
            ivFeatureIcon.setImageResource(item.getIconResId());
            tvFeatureTitle.setText(item.getTitleResId());
            tvFeatureSummary.setText(item.getSummaryResId());

            // The listener field is read at click time, so a listener set after binding still
            // takes effect.
            itemView.setOnClickListener(v -> onItemClicked(item, v));
        }


        /**
         * With no listener set, clicks are ignored.
         */
        private void onItemClicked(Object item, View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((HeadsetMoreFunctionItem) item);
            }
        }
    }

}
