/*
 * Puts the left, right and case battery layout into a container and refreshes the name and the
 * three levels on each setDataView call. Inflation, the three pictures and the settings button
 * happen only when no view is held or the held view sits in another container. hideMoreBtn
 * therefore takes effect only before that point. The held view is kept across calls, so repeated
 * updates into the same container reuse it.
 */
package net.garmelor.widget;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.IHeadsetImageItem;
import net.garmelor.entity.SingleItem;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;

/** Shows a true-wireless headset's left, right and case battery on the add-headset screen once it is paired. */
public class TwsViewDisPlayer {
    private final Activity mContext;
    private BluetoothDevice connectHeadset;
    private boolean hideMore;
    private View view;

    public TwsViewDisPlayer(Activity context) {
        this.mContext = context;
    }

    public void setConnectHeadset(BluetoothDevice connectHeadset) {
        this.connectHeadset = connectHeadset;
    }

    /** Hides the button that leaves the screen for the headset's settings. */
    public void hideMoreBtn(boolean hideMore) {
        this.hideMore = hideMore;
    }

    public void setDataView(FrameLayout flContent, HeadsetInfo bean) {
        // A view that now sits in a different container counts as stale, so the container is
        // emptied and a new layout is built for it.
        if (view == null || view.getParent() != flContent) {
            flContent.removeAllViews();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_battery_tws, flContent, false);
            flContent.addView(view);
            IHeadsetImageItem images = bean.getDeviceType().getHeadsetImageItem();
            ImageLoadUtil.loadImage((ImageView) view.findViewById(R.id.ivBatteryLeft), images.getLeftImage());
            ImageLoadUtil.loadImage((ImageView) view.findViewById(R.id.ivBatteryRight), images.getRightImage());
            ImageLoadUtil.loadImage((ImageView) view.findViewById(R.id.ivBatteryCase), images.getCaseImage());
            View more = view.findViewById(R.id.tvBatteryMore);
            more.setVisibility(hideMore ? View.GONE : View.VISIBLE);
            more.setOnClickListener(v -> {
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
            });
        }
        ((TextView) view.findViewById(R.id.tvBatteryHeadsetName)).setText(connectHeadset == null ? null : HeadsetUtil.getAliasName(connectHeadset));
        showLevel(view.findViewById(R.id.tvBatteryLeft), bean.getLeft());
        // When the headset reports a single battery for both buds, the right label repeats the
        // left item's level.
        showLevel(view.findViewById(R.id.tvBatteryRight), bean.isOnlyMasterBattery() ? bean.getLeft() : bean.getRight());
        showLevel(view.findViewById(R.id.tvBatteryCase), bean.getCaseDevice());
    }

    /**
     * Also used by SingleHeadsetViewDisPlayer. A null item, an unavailable battery or a negative
     * level shows "--". Otherwise the level, for example 80, fills the battery_level string. The
     * selected state marks charging and is cleared whenever no level is shown.
     */
    static void showLevel(TextView textView, SingleItem item) {
        boolean available = item != null && item.isBatteryAvailable() && item.getBattery() >= 0;
        textView.setText(available ? textView.getContext().getString(R.string.battery_level, item.getBattery()) : "--");
        textView.setSelected(available && item.isCharging());
    }
}
