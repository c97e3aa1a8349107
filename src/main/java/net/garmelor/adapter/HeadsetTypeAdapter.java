/*
 * Lists headset models in a RecyclerView, showing either a left/right image pair or a single image
 * per row, and reports taps to one external click listener. The caller supplies the list through
 * setScanResults, which keeps the reference as given and triggers a full rebind. Each bound row
 * installs its own click handler, which tags the tapped view with the row's HeadsetEnum before
 * forwarding, so the listener reads the chosen model from getTag.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garmelor.entity.HeadsetEnum;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;

import np.NPFog;

public class HeadsetTypeAdapter extends RecyclerView.Adapter<HeadsetTypeAdapter.ViewHolder> {

    /**
     * Set only by setScanResults, while getItemCount and onBindViewHolder read it directly, so it
     * must be supplied before the RecyclerView asks for items.
     */
    private List<HeadsetEnum> mHeadsetEnums;
    private View.OnClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return mHeadsetEnums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mHeadsetEnums.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, 2131558576, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivSingle;
        private final ImageView ivLeft;
        private final ImageView ivRight;
        private final TextView tvHeadsetName;
        private final View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSingle = itemView.findViewById(NPFog.d(2070748409));
            ivLeft = itemView.findViewById(NPFog.d(2070748365));
            ivRight = itemView.findViewById(NPFog.d(2070748387));
            tvHeadsetName = itemView.findViewById(NPFog.d(2070747731));
            vDivider = itemView.findViewById(NPFog.d(2070748134));
        }

        public void setData(HeadsetEnum headsetEnum, int position) {

            tvHeadsetName.setText(headsetEnum.getNameRes());

            // TWS models show separate left and right images and hide the single one, while other
            // models do the reverse. All three visibilities are set in both branches because a
            // recycled holder may still carry the previous row's state.
            if (headsetEnum.isTWS()) {

                ivSingle.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);

                ImageLoadUtil.loadImage(ivLeft, headsetEnum.getHeadsetImageItem().getLeftImage());
                ImageLoadUtil.loadImage(ivRight, headsetEnum.getHeadsetImageItem().getRightImage());

            } else {

                ivSingle.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);

                ImageLoadUtil.loadImage(ivSingle, headsetEnum.getHeadsetImageItem().getDisplayImage());
            }

            // The divider is hidden only on the first row, so a list of three rows shows dividers
            // at positions 1 and 2.
            if (position == 0) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }

            // Each bind replaces the previous listener. The null check runs at click time, so a
            // listener registered after binding still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {

                        v.setTag(headsetEnum);

                        mOnItemClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setScanResults(List<HeadsetEnum> headsetEnums) {
        mHeadsetEnums = headsetEnums;
        notifyDataSetChanged();
    }
}
