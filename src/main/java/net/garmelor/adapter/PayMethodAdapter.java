/*
 * Lists payment methods and keeps one selected through each PayMethodEnum's select flag. setItems
 * copies the methods into the adapter's own list. A tap clears every flag, sets the tapped one and
 * redraws. getSelectItem reads the choice back, falling back to the first method.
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

import net.garmelor.R;
import net.garmelor.entity.PayMethodEnum;
import net.garmelor.service.widget.ViewInflater;

public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never reassigned; setItems copies into it, so the caller's list is
     * not kept.
     */
    private final List<PayMethodEnum> mPayMethodEnumList;

    public PayMethodAdapter() {
        mPayMethodEnumList = new ArrayList<>();
    }

    public void setItems(List<PayMethodEnum> list) {
        // A null list leaves the current rows unchanged.
        if (list == null) {
            return;
        }
        mPayMethodEnumList.clear();
        mPayMethodEnumList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPayMethodEnumList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mPayMethodEnumList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflate(viewGroup, R.layout.item_pay_style, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Returns null for an empty list. Otherwise it returns the first method whose flag is set, or
     * the first method when none is. With nothing selected, entry one is the default.
     */
    public PayMethodEnum getSelectItem() {
        if (mPayMethodEnumList != null && mPayMethodEnumList.size() == 0) {
            return null;
        }
        for (PayMethodEnum payMethodEnum : mPayMethodEnumList) {
            if (payMethodEnum.isSelect()) {
                return payMethodEnum;
            }
        }
        return mPayMethodEnumList.get(0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView ivPayIcon;
        private final TextView tvPayName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPayIcon = itemView.findViewById(R.id.iv_pay_method_icon);
            tvPayName = itemView.findViewById(R.id.tv_pay_method_name);
        }

        /**
         * Acts only when the tapped row is not already selected, so a second tap on the chosen
         * method changes nothing. The full redraw rebinds every row from the flags, which removes
         * the selected look from the previous row.
         */
        void onSelectClicked(final PayMethodEnum payMethodEnum, View anchor) {
            if (!anchor.isSelected()) {
                anchor.setSelected(true);
                resetSelectItem();
                payMethodEnum.setSelect(true);
                notifyDataSetChanged();
            }

        }


        public void resetSelectItem() {
            for (PayMethodEnum payMethodEnum : mPayMethodEnumList) {
                if (payMethodEnum.isSelect()) {
                    payMethodEnum.setSelect(false);
                }
            }
        }


        /**
         * Reapplies selected state and click handler on each bind, since a recycled holder keeps
         * those of its previous method.
         */
        public void setData(PayMethodEnum payMethodEnum) {
            itemView.setSelected(payMethodEnum.isSelect());
            ivPayIcon.setImageResource(payMethodEnum.getImgRes());
            tvPayName.setText(payMethodEnum.getNameRes());
            itemView.setOnClickListener(v -> onSelectClicked(payMethodEnum, v));
        }
    }
}
