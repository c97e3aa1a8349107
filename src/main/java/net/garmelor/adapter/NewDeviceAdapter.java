/*
 * Lists DeviceNetResource entries, each with a preview image, a name and a select control.
 * setDeviceInfos stores the caller's list and rebinds all rows. Only the select text reacts to
 * taps, not the whole row; its handler tags the view with the row's resource and passes it to the
 * registered listener.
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

import net.garmelor.entity.DeviceNetResource;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;

import np.NPFog;

public class NewDeviceAdapter extends RecyclerView.Adapter<NewDeviceAdapter.ViewHolder> {

    /**
     * Starts empty, so the list renders zero rows until setDeviceInfos supplies data.
     */
    private List<DeviceNetResource> deviceNetResources = new ArrayList<>();
    private View.OnClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return deviceNetResources.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(deviceNetResources.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, 2131558568, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivDevice;
        private TextView tvDeviceName;
        private TextView tvSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            ivDevice = itemView.findViewById(NPFog.d(2070748951));
            tvDeviceName = itemView.findViewById(NPFog.d(2070747722));
            tvSelect = itemView.findViewById(NPFog.d(2070747686));
        }

        public void setData(DeviceNetResource deviceNetResource, int position) {
            ImageLoadUtil.loadImage(ivDevice, deviceNetResource.getPreviewImage());
            tvDeviceName.setText(deviceNetResource.getName());

            // Rebinding replaces this listener with one that captures the new row's resource, so a
            // recycled holder never reports an old item.
            tvSelect.setOnClickListener(v -> handleClick(deviceNetResource, v));
        }
    }

    private void handleClick(DeviceNetResource deviceNetResource, View v) {
        // The listener is looked up at click time, so it can be registered after rows are bound;
        // without one, taps do nothing.
        if (mOnItemClickListener != null) {

            v.setTag(deviceNetResource);

            mOnItemClickListener.onClick(v);
        }
    }

    public void setDeviceInfos(List<DeviceNetResource> deviceNetResources) {
        this.deviceNetResources = deviceNetResources;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
