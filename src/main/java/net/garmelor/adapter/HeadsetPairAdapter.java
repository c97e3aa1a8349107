/*
 * Lists Bluetooth headsets found during pairing, sorted with higher connection states first and
 * optionally capped at the first three rows. setBluetoothDevices sorts the given list and keeps
 * it. addBluetoothDevice appends one device and notifies only when the new row is visible.
 * setLimitShow tells the RecyclerView which rows appear or vanish when the cap changes. Each row
 * shows the device name plus an icon and state text that depend on the connection state and the
 * paired flag, and clicks hand the BluetoothItem to the listener through the view tag.
 */
package net.garmelor.adapter;

import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.garmelor.R;
import net.garmelor.bluetooth.ble.BluetoothItem;
import net.garmelor.service.widget.ViewInflater;

public class HeadsetPairAdapter extends RecyclerView.Adapter<HeadsetPairAdapter.ViewHolder> {

    private List<BluetoothItem> bluetoothDevices = new ArrayList<>();
    private View.OnClickListener mOnItemClickListener;
    private boolean paired;
    private boolean limitShow;

    @Override
    public int getItemCount() {

        // With the cap on, five devices show as three rows, while the list itself keeps all five.
        if (limitShow && bluetoothDevices.size() > 3) {
            return 3;
        }
        return bluetoothDevices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(bluetoothDevices.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.item_headset_pair, parent, false));
    }


    public void setBluetoothDevices(List<BluetoothItem> bluetoothDevices) {
        // Sorts the caller's list in place by descending connection state, so connected (2) comes
        // before connecting (1), which comes before disconnected (0); the adapter then keeps that
        // same list.
        Collections.sort(bluetoothDevices, new Comparator<BluetoothItem>() {
            @Override
            public int compare(BluetoothItem o1, BluetoothItem o2) {
                return o2.getConnectState() - o1.getConnectState();
            }
        });

        this.bluetoothDevices = bluetoothDevices;
        this.notifyDataSetChanged();
    }

    /**
     * The device is always stored, but the insert is only announced if it falls inside the visible
     * count. With the cap on and three devices, the new one goes to position 3, getItemCount()
     * returns 3, and nothing is notified.
     */
    public void addBluetoothDevice(BluetoothItem bluetoothDevice) {
        this.bluetoothDevices.add(bluetoothDevice);
        int position = bluetoothDevices.size() - 1;
        if (position < getItemCount()) {
            notifyItemInserted(position);
        }
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Changes only the label chosen for disconnected devices; no refresh is triggered, so it shows
     * on the next bind.
     */
    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public boolean isLimitShow() {
        return limitShow;
    }

    /**
     * Only rows past index 2 are affected. With five devices, turning the cap on removes positions
     * 3 and 4 (a count of 2), and turning it off inserts them again. Lists of three or fewer need
     * no notification.
     */
    public void setLimitShow(boolean limitShow) {
        this.limitShow = limitShow;
        int count = bluetoothDevices.size();
        if (count > 3) {
            if (limitShow) {
                notifyItemRangeRemoved(3, count - 3);
            } else {
                notifyItemRangeInserted(3, count - 3);
            }
        }
    }

    /**
     * Returns the live list held by the adapter, including devices hidden by the cap.
     */
    public List<BluetoothItem> getBluetoothDevices() {
        return bluetoothDevices;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvHeadsetName;
        private final TextView tvHeadsetState;
        private final ImageView ivHeadsetImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeadsetName = itemView.findViewById(R.id.tvHeadsetName);
            tvHeadsetState = itemView.findViewById(R.id.tvHeadsetState);
            ivHeadsetImg = itemView.findViewById(R.id.ivHeadsetImg);
        }

        public void setData(BluetoothItem bluetoothDevice, int position) {
            tvHeadsetName.setText(bluetoothDevice.getBluetoothDevice().getName());
            // Resets the icon first, so a recycled row doesn't keep a previous device's icon when
            // the state reaches the default branch.
            ivHeadsetImg.setImageResource(R.drawable.ic_headset);

            int connectState = bluetoothDevice.getConnectState();
            switch (connectState) {
                case BluetoothProfile.STATE_CONNECTED -> {
                    ivHeadsetImg.setImageResource(R.drawable.ic_headset_selected);
                    tvHeadsetState.setText(R.string.description_connected);
                }
                case BluetoothProfile.STATE_CONNECTING -> {
                    tvHeadsetState.setText(R.string.description_connecting);
                    ivHeadsetImg.setImageResource(R.drawable.ic_headset_selected);
                }
                // Disconnected devices get the unpair label only in paired mode; otherwise the
                // state text is blank.
                case BluetoothProfile.STATE_DISCONNECTED -> {
                    ivHeadsetImg.setImageResource(R.drawable.ic_headset_selected);
                    if (paired) {
                        tvHeadsetState.setText(R.string.description_unpair);
                        ivHeadsetImg.setImageResource(R.drawable.ic_headset_selected);
                    } else {
                        tvHeadsetState.setText("");
                    }
                }
                // Other states, such as disconnecting (3), keep the plain headset icon with empty
                // text.
                default -> {
                    tvHeadsetState.setText("");
                }
            }
            itemView.setOnClickListener(it -> onItemClicked(bluetoothDevice, it));
        }

        private void onItemClicked(Object item, View view) {
            if (mOnItemClickListener != null) {
                view.setTag(item);
                mOnItemClickListener.onClick(view);
            }
        }
    }

}
