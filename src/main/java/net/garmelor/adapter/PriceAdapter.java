/*
 * Lists price plans and keeps one selected through each PriceInfo's select field. setItems marks
 * the first plan selected and copies the plans in. Binding shows the name, a gradient-colored
 * price, a struck-through original price, a description and an optional label. A tap makes its
 * plan the only selected one, redraws, then passes the row view, tagged with its PriceInfo, to the
 * listener from setOnItemClickListener. getSelectItem reads the choice back.
 */
package net.garmelor.adapter;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.net.PriceInfo;
import net.garmelor.service.widget.ViewInflater;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {

    private List<PriceInfo> mPriceInfoList;

    public PriceAdapter() {
        mPriceInfoList = new ArrayList<>();
    }

    public void setItems(List<PriceInfo> list) {
        // A null list leaves the current rows unchanged.
        if (list == null) {
            return;
        }
        // Sets the flag on the caller's own first PriceInfo before copying, so a new list starts
        // with plan one selected. Flags already set on other plans stay as given.
        if (!list.isEmpty()) {
            list.get(0).select = true;
        }
        mPriceInfoList.clear();
        mPriceInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPriceInfoList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mPriceInfoList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflate(viewGroup, R.layout.item_price_style, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Returns null for an empty list. Otherwise it returns the first plan with select set, or the
     * first plan when none is.
     */
    public PriceInfo getSelectItem() {
        if (mPriceInfoList != null && mPriceInfoList.size() == 0) {
            return null;
        }
        for (PriceInfo priceInfo : mPriceInfoList) {
            if (priceInfo.select) {
                return priceInfo;
            }
        }
        return mPriceInfoList.get(0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvYuan;
        private TextView tvOriginPrice;
        private TextView tvPriceTag;
        private TextView tvPriceDescribe;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_price_item_time);
            tvPrice = itemView.findViewById(R.id.tv_price_item_price);
            tvYuan = itemView.findViewById(R.id.tv_price_item_yuan);
            tvOriginPrice = itemView.findViewById(R.id.tv_price_item_origin_price);
            tvPriceTag = itemView.findViewById(R.id.tv_price_item_tag);
            tvPriceDescribe = itemView.findViewById(R.id.tv_price_item_describe);
            // Strike-through is applied once per holder, because the paint belongs to this view
            // and persists across binds.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginPrice.invalidate();
        }

        /**
         * Selection changes only when the row is not already selected, but the listener is told on
         * every tap, including a repeat tap on the chosen plan.
         */
        void onSelectClicked(final PriceInfo item, View anchor) {
            if (!anchor.isSelected()) {
                anchor.setSelected(true);
                resetSelectItem();
                item.select = true;
                notifyDataSetChanged();
            }
            if (mOnClickListener != null) {
                anchor.setTag(item);
                mOnClickListener.onClick(anchor);
            }
        }


        public void resetSelectItem() {
            for (PriceInfo priceInfo : mPriceInfoList) {
                if (priceInfo.select) {
                    priceInfo.select = false;
                }
            }
        }

        public void setData(PriceInfo priceInfo) {
            itemView.setSelected(priceInfo.select);
            tvTime.setText(priceInfo.name);
            tvPrice.setText("" + priceInfo.getPriceString());
            // The original price is shown only when above zero; otherwise the text is cleared so
            // the struck-through view stays empty.
            if (priceInfo.getOriginPrice() > 0) {
                tvOriginPrice.setText(itemView.getContext().getResources().getString(R.string.origin_price, priceInfo.getOriginPriceString()));
            } else {
                tvOriginPrice.setText("");
            }
            tvPriceDescribe.setText(priceInfo.des);
            // A null or empty label hides the tag view, since TextUtils.isEmpty treats null as
            // empty.
            if (TextUtils.isEmpty(priceInfo.label)) {
                tvPriceTag.setVisibility(View.GONE);
            } else {
                tvPriceTag.setVisibility(View.VISIBLE);
                tvPriceTag.setText(priceInfo.label);
            }

            // Price and currency texts get a vertical gradient from the top down to 1.25 times
            // their text size. For 40 px text the gradient ends at 50 px, and CLAMP keeps the end
            // color below that. The shaders are rebuilt on each bind from the current text sizes.
            int color1 = tvPrice.getResources().getColor(R.color.color_price_item_start);
            int color2 = tvPrice.getResources().getColor(R.color.color_price_item_end);
            Shader shader = new LinearGradient(0f, 0f, 0f, tvPrice.getTextSize() * 1.25f, color1, color2, Shader.TileMode.CLAMP);
            tvPrice.getPaint().setShader(shader);
            tvPrice.invalidate();

            Shader shaderYuan = new LinearGradient(0f, 0f, 0f, tvYuan.getTextSize() * 1.25f, color1, color2, Shader.TileMode.CLAMP);
            tvYuan.getPaint().setShader(shaderYuan);
            tvYuan.invalidate();
            // Set on each bind so the handler refers to the plan now bound, not a recycled
            // holder's earlier plan.
            itemView.setOnClickListener(v -> onSelectClicked(priceInfo, v));
        }
    }

    private OnClickListener mOnClickListener;

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
