/*
 * Shows notification style choices, each a preview of a headset notification, and tracks which one
 * is selected. setBeanList supplies the beans and redraws. Binding picks the TWS-style or the
 * other preview group and loads the earbud, case and display images. The selection lives in each
 * bean's selected flag: upDataList makes one flag the only one set and redraws, and binding copies
 * the flag onto the row layout. Taps go to the listener given to setOnItemClickListener, with the
 * row position and bean.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.NotificationStyleBean;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;

import np.NPFog;

public class NotificationStyleAdapter extends RecyclerView.Adapter<NotificationStyleAdapter.NSViewHolder> {
    /**
     * Kept by reference, not copied, so changes to it or its beans appear after the next redraw;
     * null means no rows.
     */
    private List<NotificationStyleBean> beanList;
    private NSItemClickListener onClickListener;


    @Override
    public int getItemCount() {
        // A null list, before setBeanList or after it is given null, gives zero rows, so binding
        // is never asked for.
        if (beanList == null) {
            return 0;
        }
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NSViewHolder holder, final int position) {
        NotificationStyleBean notificationStyleBean = beanList.get(position);
        // Only positions 0, 1 and 2 have their own pair of groups. Each shows its TWS-style group
        // and hides the other when the bean's headset is TWS, and the reverse otherwise. Rows at
        // position 3 or later keep the layout's own group visibility.
        if (position == 0) {
            if (notificationStyleBean.getHeadsetDataConfig().getHeadsetEnum().isTWS()) {
                holder.gpAirStyle1.setVisibility(View.VISIBLE);
                holder.gpBeats1.setVisibility(View.GONE);
            } else {
                holder.gpBeats1.setVisibility(View.VISIBLE);
                holder.gpAirStyle1.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (notificationStyleBean.getHeadsetDataConfig().getHeadsetEnum().isTWS()) {
                holder.gpAirStyle2.setVisibility(View.VISIBLE);
                holder.gpBeats2.setVisibility(View.GONE);
            } else {
                holder.gpBeats2.setVisibility(View.VISIBLE);
                holder.gpAirStyle2.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (notificationStyleBean.getHeadsetDataConfig().getHeadsetEnum().isTWS()) {
                holder.gpAirStyle3.setVisibility(View.VISIBLE);
                holder.gpBeats3.setVisibility(View.GONE);
            } else {
                holder.gpBeats3.setVisibility(View.VISIBLE);
                holder.gpAirStyle3.setVisibility(View.GONE);
            }
        }


        // Left, right and case images come from the bean's image item, while imgBeats3 takes the
        // headset config's display image, so both previews have images whichever group is shown.
        ImageLoadUtil.loadImage(holder.podLeftImg, notificationStyleBean.getImageItem().getLeftImage());
        ImageLoadUtil.loadImage(holder.podRightImg, notificationStyleBean.getImageItem().getRightImage());
        ImageLoadUtil.loadImage(holder.podCaseImg, notificationStyleBean.getImageItem().getCaseImage());
        ImageLoadUtil.loadImage(holder.imgBeats3, notificationStyleBean.getHeadsetDataConfig().getHeadsetImageItem().getDisplayImage());
        holder.cl.setSelected(notificationStyleBean.ismSelected());
        // The position is captured at bind time; it stays correct because setBeanList and
        // upDataList rebind every row.
        holder.cl.setOnClickListener(v -> onClickListener.onClick(position, notificationStyleBean));
    }


    @NonNull
    @Override
    public NSViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflate(viewGroup, R.layout.item_notification_style, viewGroup, false);

        return new NSViewHolder(view);
    }

    public void setBeanList(List<NotificationStyleBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * Finds every preview view once per row, through ids resolved by NPFog.d.
     */
    public class NSViewHolder extends RecyclerView.ViewHolder {
        Group gpAirStyle1;
        Group gpAirStyle2;
        Group gpAirStyle3;
        Group gpBeats1;
        Group gpBeats2;
        Group gpBeats3;

        ConstraintLayout cl;
        ImageView podLeftImg;
        ImageView podRightImg;
        ImageView podCaseImg;
        ImageView imgBeats3;
        TextView tvTextNotifyPre;
        TextView tvTextNotifyPreBeats;


        public NSViewHolder(@NonNull View itemView) {
            super(itemView);
            gpAirStyle1 = itemView.findViewById(NPFog.d(2070749087));
            gpAirStyle2 = itemView.findViewById(NPFog.d(2070749086));
            gpAirStyle3 = itemView.findViewById(NPFog.d(2070749085));

            gpBeats1 = itemView.findViewById(NPFog.d(2070749084));
            gpBeats2 = itemView.findViewById(NPFog.d(2070749075));
            gpBeats3 = itemView.findViewById(NPFog.d(2070749074));


            cl = itemView.findViewById(NPFog.d(2070748776));
            podLeftImg = itemView.findViewById(NPFog.d(2070748643));
            podRightImg = itemView.findViewById(NPFog.d(2070748641));
            podCaseImg = itemView.findViewById(NPFog.d(2070748653));
            imgBeats3 = itemView.findViewById(NPFog.d(2070748998));
            tvTextNotifyPre = itemView.findViewById(NPFog.d(2070747702));
            tvTextNotifyPreBeats = itemView.findViewById(NPFog.d(2070747701));
            // The TWS preview text joins three resource strings, each formatted with 100 and
            // separated by a full-width space. The other preview uses one string formatted with
            // 100. Both are set only here, never when binding.
            tvTextNotifyPre.setText(tvTextNotifyPre.getContext().getResources().getString(NPFog.d(2071273236), 100) + "　"
                    + tvTextNotifyPre.getContext().getResources().getString(NPFog.d(2071273237), 100) + "　"
                    + tvTextNotifyPre.getContext().getResources().getString(NPFog.d(2071273259), 100));
            tvTextNotifyPreBeats.setText(tvTextNotifyPreBeats.getContext().getResources().getString(NPFog.d(2071273238), 100));
        }
    }


    public interface NSItemClickListener {
        /**
         * 某条被点击
         */
        void onClick(int position, NotificationStyleBean bean);
    }


    public void setOnItemClickListener(NSItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Clears every flag, so no earlier choice stays selected, then sets the one at index and
     * rebinds all rows. Nothing happens without a list. An index outside the list makes List.get
     * throw IndexOutOfBoundsException after the flags are already cleared.
     */
    public void upDataList(int index) {
        if (beanList != null) {
            for (NotificationStyleBean notificationStyleBean : beanList) {
                notificationStyleBean.setmSelected(false);
            }
            beanList.get(index).setmSelected(true);
            notifyDataSetChanged();
        }
    }

}
