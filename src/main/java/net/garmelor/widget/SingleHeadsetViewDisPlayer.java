/*
 * Puts the one-piece battery layout into a container and refreshes the name and the level on each
 * setDataView call. The layout is inflated, its picture loaded and the settings button wired only
 * when no view is held or the held view sits in another container. Later calls only update the two
 * texts. hideMoreBtn therefore takes effect only if it is called before an inflation, and
 * releaseData makes the next call inflate again.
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
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;

/** Shows a one-piece headset's battery on the add-headset screen once it is paired. */
public class SingleHeadsetViewDisPlayer {
    private final Activity mContext;
    private BluetoothDevice connectHeadset;
    private boolean hideMore;
    private View view;

    public SingleHeadsetViewDisPlayer(Activity context) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.view_battery_single, flContent, false);
            flContent.addView(view);
            ImageLoadUtil.loadImage((ImageView) view.findViewById(R.id.ivBatteryHeadset),
                    bean.getDeviceType().getHeadsetImageItem().getDisplayImage());
            View more = view.findViewById(R.id.tvBatteryMore);
            more.setVisibility(hideMore ? View.GONE : View.VISIBLE);
            more.setOnClickListener(v -> {
                // Closes this screen with RESULT_OK. What follows is left to the activity that
                // started it.
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
            });
        }
        ((TextView) view.findViewById(R.id.tvBatteryHeadsetName)).setText(connectHeadset == null ? null : HeadsetUtil.getAliasName(connectHeadset));
        TwsViewDisPlayer.showLevel(view.findViewById(R.id.tvBatterySingle), bean.getBatteryItem());
    }

    public void releaseData() {
        view = null;
    }
}
