/*
 * Shows known headsets in a list sorted so connected devices come first, and highlights the one
 * set by setSelectItem. setHeadsetList sorts the given list and keeps it. Each bound row shows the
 * name, one or two images depending on whether the headset is TWS, and a connected or paired
 * label. Clicks put the headset config in the view's tag and pass the view to the listener.
 */
package net.garmelor.adapter;

import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;

public class HeadsetListAdapter extends RecyclerView.Adapter<HeadsetListAdapter.ViewHolder> {

    private List<HeadsetDataConfig> mHeadsetDataConfigs;
    private View.OnClickListener mOnItemClickListener;

    private HeadsetDataConfig selectItem;

    @Override
    public int getItemCount() {
        // No list has been set yet, so the adapter shows no rows until setHeadsetList is called.
        if (mHeadsetDataConfigs == null) {
            return 0;
        }
        return mHeadsetDataConfigs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mHeadsetDataConfigs.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.item_headset_single, parent, false));
    }

    public void setHeadsetList(List<HeadsetDataConfig> headsetList) {
        // Sorts the caller's list in place and then keeps that same list, so later changes the
        // caller makes to it affect the adapter; a null list fails at the sort.
        Collections.sort(headsetList, HeadsetListAdapter::compareByConnectStateDesc);
        this.mHeadsetDataConfigs = headsetList;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelectItem(HeadsetDataConfig headsetDataConfig) {
        this.selectItem = headsetDataConfig;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivSingle;
        private final ImageView ivLeft;

        private final ImageView ivRight;
        private final TextView tvHeadsetName;
        private final TextView tvConnectingState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSingle = itemView.findViewById(R.id.ivSingle);
            ivLeft = itemView.findViewById(R.id.ivLeft);
            ivRight = itemView.findViewById(R.id.ivRight);
            tvHeadsetName = itemView.findViewById(R.id.tvHeadsetName);
            tvConnectingState = itemView.findViewById(R.id.tvConnectingState);
        }

        public void setData(HeadsetDataConfig config, int position) {
            tvHeadsetName.setText(config.getHeadsetName());
            // The divider is hidden only on the last row; the explicit VISIBLE branch is needed
            // because a recycled view may come from a former last row.
            if (position == mHeadsetDataConfigs.size() - 1) {
                itemView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
            }

            // The selection is by reference, so selectItem must be the same object held in the
            // list.
            itemView.setSelected(selectItem == config);

            // TWS headsets show separate left and right images, and other headsets show a single
            // display image; the unused views are hidden so recycled rows don't keep old images
            // visible.
            if (config.getHeadsetEnum().isTWS()) {
                ivSingle.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(ivLeft, config.getHeadsetImageItem().getLeftImage());
                ImageLoadUtil.loadImage(ivRight, config.getHeadsetImageItem().getRightImage());
            } else {
                ivSingle.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                ImageLoadUtil.loadImage(ivSingle, config.getHeadsetImageItem().getDisplayImage());
            }

            // Any state other than connected, including connecting, is labeled as paired.
            tvConnectingState.setText(config.getConnectState() == BluetoothProfile.STATE_CONNECTED ? R.string.description_connected : R.string.description_paired);

            itemView.setOnClickListener(it -> onItemClicked(config, it));
        }


        private void onItemClicked(Object item, View view) {
            if (mOnItemClickListener != null) {
                view.setTag(item);
                mOnItemClickListener.onClick(view);
            }
        }
    }


    public static int compareByConnectStateDesc(HeadsetDataConfig headset1, HeadsetDataConfig headset2) {
        return compareConnectStates(headset1, headset2);
    }

    /**
     * Sorts in descending order of state value. With STATE_CONNECTED as 2 and STATE_DISCONNECTED
     * as 0, comparing a disconnected headset to a connected one gives 2 - 0 = 2, so the connected
     * one sorts first. Collections.sort is stable, so equal states keep their input order.
     */
    private static int compareConnectStates(HeadsetDataConfig headset1, HeadsetDataConfig headset2) {
        // Compare connect states, higher value getting higher priority in sorting.
        return headset2.getConnectState() - headset1.getConnectState();
    }
}
