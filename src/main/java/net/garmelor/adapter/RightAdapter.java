/*
 * Lists RightEnum entries, each with an icon, a name, a description, an optional tips line and an
 * arrow. setItems replaces the list, and setData binds one entry and installs its click handler.
 * On a tap, the entry is set as the clicked view's tag and the shared View.OnClickListener is
 * called, so the listener can read the entry back with getTag().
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

import net.garmelor.entity.RightEnum;
import net.garmelor.service.widget.ViewInflater;

import np.NPFog;

public class RightAdapter extends RecyclerView.Adapter<RightAdapter.ViewHolder> {

    private final List<RightEnum> mRightEnums = new ArrayList<>();
    private View.OnClickListener mOnClickListener;

    /**
     * Inner, not static, so that it reads the adapter's mOnClickListener as it is at click time.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {


        /** 权益图标 */
        private final ImageView ivRight;
        /** 权益描述 */
        private final TextView tvRightDescribe;
        /**  权益名称 */
        private TextView tvRightName;
        /** 箭头图标*/
        private ImageView ivArrowRight;
        /** 仅支持说明*/
        private TextView tvTips;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivRight = itemView.findViewById(NPFog.d(2070748387));
            tvRightDescribe = itemView.findViewById(NPFog.d(2070747692));
            tvTips = itemView.findViewById(NPFog.d(2070748106));
            tvRightName = itemView.findViewById(NPFog.d(2070747681));
            ivArrowRight = itemView.findViewById(NPFog.d(2070749048));
        }

        public void setData(RightEnum rightEnum) {
            ivRight.setImageResource(rightEnum.getImgRes());
            tvRightDescribe.setText(rightEnum.getDescribeRes());
            // The arrow shows only when getUrlRes() is nonzero.
            ivArrowRight.setVisibility(rightEnum.getUrlRes() == 0 ? View.GONE : View.VISIBLE);
            tvRightName.setText(rightEnum.getNameRes());
            // Tips visibility is set on both branches so a recycled row never keeps the tips of an
            // earlier entry.
            if (rightEnum.getTipsRes() != 0) {
                tvTips.setText(rightEnum.getTipsRes());
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> onRightClick(rightEnum, v));
        }

        private void onRightClick(RightEnum rightEnum, View v) {
            // Without a listener the tap is ignored and the tag is left as it was.
            if (mOnClickListener != null) {
                // The tag is set right before the call, so the listener sees the entry of this tap
                // even on a holder that was rebound earlier.
                v.setTag(rightEnum);
                mOnClickListener.onClick(v);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558552, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mRightEnums.get(position));
    }

    @Override
    public int getItemCount() {
        return mRightEnums.size();
    }

    public void setItems(List<RightEnum> items) {
        // A null list keeps the current entries and display, while an empty list clears them.
        if (null == items) {
            return;
        }
        mRightEnums.clear();
        mRightEnums.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }
}
