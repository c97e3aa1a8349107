/*
 * Lists the user's headsets with their last known state: name, last update time, distance from the
 * current position, online status and model images. The owner passes the list to setScanResults,
 * which only stores it, and then calls setCurrentPosition, which stores the reference point and
 * triggers the rebind, so both values are in place when rows draw. Distance is computed for each
 * row from the stored LatLng and shown only when the saved account info parses as active;
 * otherwise a masked value appears. Taps reach one external listener with the row's
 * HeadsetDataConfig as the view tag.
 */
package net.garmelor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.LocationUtil;
import net.garmelor.util.SPHelp;

import np.NPFog;

public class LocDeviceAdapter extends RecyclerView.Adapter<LocDeviceAdapter.ViewHolder> {

    private List<HeadsetDataConfig> mDeviceLocInfos = new ArrayList<>();
    private LatLng mLatLng;
    /**
     * Formats to two decimals with at least one integer digit, e.g. 3.14159 becomes "3.14" and 0.5
     * becomes "0.50".
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private View.OnClickListener mOnItemClickListener;

    /**
     * Returns the adapter's live list, so changes made through it show on the next rebind.
     */
    public List<HeadsetDataConfig> getDeviceLocInfos() {
        return mDeviceLocInfos;
    }

    @Override
    public int getItemCount() {
        return mDeviceLocInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mDeviceLocInfos.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, 2131558573, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivSingle;
        private final ImageView ivLeft;
        private final ImageView ivRight;
        private final TextView tvDeviceName;
        private final TextView tvDistance;
        private final TextView tvLastUpdateTime;
        private final TextView tvOnlineStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSingle = itemView.findViewById(NPFog.d(2070748409));
            ivLeft = itemView.findViewById(NPFog.d(2070748365));
            ivRight = itemView.findViewById(NPFog.d(2070748387));
            tvDeviceName = itemView.findViewById(NPFog.d(2070747722));
            tvDistance = itemView.findViewById(NPFog.d(2070747720));
            tvLastUpdateTime = itemView.findViewById(NPFog.d(2070747747));
            tvOnlineStatus = itemView.findViewById(NPFog.d(2070747766));
        }

        public void setData(HeadsetDataConfig headsetDataConfig, int pos) {

            // The divider is hidden only on the last row, judged against the current list size, so
            // four rows show dividers on rows 0 to 2.
            if (pos == mDeviceLocInfos.size() - 1) {
                itemView.findViewById(R.id.v_item_divider).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.v_item_divider).setVisibility(View.VISIBLE);
            }

            tvDeviceName.setText(headsetDataConfig.getHeadsetName());

            tvLastUpdateTime.setText(headsetDataConfig.getDeviceLocInfo().getLastUpdateTime());

            // The account JSON is read again on every bind. The default string parses to an
            // inactive account when nothing has been saved.
            String userParam = (String) SPHelp.getUserParam("key_account_info", "{\"active\":false}");

            // Starts as an empty object so that an empty stored string still leaves a non-null
            // AccountInfo to query.
            AccountInfo accountInfo = new AccountInfo();

            Gson gson = new Gson();

            if (!TextUtils.isEmpty(userParam)) {
                accountInfo = gson.fromJson(userParam, AccountInfo.class);
            }

            // The distance is shown to Pro members
            boolean isLogin = accountInfo.isActive();

            if (isLogin) {

                String distance;

                // An online device gets a fixed "0.00". An offline device uses its last recorded
                // coordinates measured against mLatLng, which setCurrentPosition must have
                // supplied.
                if (headsetDataConfig.getDeviceLocInfo().isOnLine()) {
                    distance = "0.00";
                } else {

                    distance = df.format(LocationUtil.getDistance(new LatLng(headsetDataConfig.getDeviceLocInfo().getLat(), headsetDataConfig.getDeviceLocInfo().getLng()), mLatLng));
                }
                tvDistance.setText(itemView.getContext().getResources().getString(2131886492, distance));

            } else {
                // Inactive accounts get "**" in place of the number, in the same format string.
                tvDistance.setText(itemView.getContext().getResources().getString(2131886492, "**"));
            }

            // Online rows draw their images fully opaque (alpha 255). Offline rows use alpha 120,
            // about 47% opacity, along with a different status text and color.
            if (headsetDataConfig.getDeviceLocInfo().isOnLine()) {

                tvOnlineStatus.setText(2131887054);

                itemView.setSelected(true);

                ivLeft.setImageAlpha(255);
                ivRight.setImageAlpha(255);
                ivSingle.setImageAlpha(255);

                tvOnlineStatus.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2069961949)));

            } else {
                tvOnlineStatus.setText(2131887053);

                itemView.setSelected(true);

                ivLeft.setImageAlpha(120);
                ivRight.setImageAlpha(120);
                ivSingle.setImageAlpha(120);

                tvOnlineStatus.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2069961738)));
            }

            // TWS headsets show separate left and right images, and other models show the single
            // display image, all taken from the config's own image item.
            if (headsetDataConfig.getHeadsetEnum().isTWS()) {

                ivSingle.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);

                ImageLoadUtil.loadImage(ivLeft, headsetDataConfig.getHeadsetImageItem().getLeftImage());
                ImageLoadUtil.loadImage(ivRight, headsetDataConfig.getHeadsetImageItem().getRightImage());

            } else {
                ivSingle.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                ImageLoadUtil.loadImage(ivSingle, headsetDataConfig.getHeadsetImageItem().getDisplayImage());
            }

            // The lambda captures this row's config, so a recycled holder always reports the item
            // it was last bound to.
            itemView.setOnClickListener(v -> handleClick(headsetDataConfig, v));
        }
    }

    private void handleClick(HeadsetDataConfig headsetDataConfig, View v) {

        if (mOnItemClickListener != null) {

            v.setTag(headsetDataConfig);

            mOnItemClickListener.onClick(v);
        }
    }

    /**
     * Stores the list without notifying the RecyclerView. The rebind comes from
     * setCurrentPosition.
     */
    public void setScanResults(List<HeadsetDataConfig> mDeviceLocInfos) {
        this.mDeviceLocInfos = mDeviceLocInfos;
    }

    public void setCurrentPosition(LatLng currentPosition) {

        mLatLng = currentPosition;

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
