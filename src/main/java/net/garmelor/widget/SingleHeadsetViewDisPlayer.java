package net.garmelor.widget;

import android.app.Activity;
import android.widget.FrameLayout;

import net.garmelor.R;
import net.garmelor.entity.HeadsetInfo;

/** Shows an over-ear or single headset's battery once it has been added. */
public class SingleHeadsetViewDisPlayer extends TwsViewDisPlayer {

    public SingleHeadsetViewDisPlayer(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_battery_single;
    }

    @Override
    public void setDataView(FrameLayout flContent, HeadsetInfo headsetInfo) {
        showBattery(attach(flContent), R.id.ivBatteryRingHeadset, R.id.tvBatteryValueHeadset, headsetInfo.getRight());
    }

    /** Lets go of the shown view and the headset. */
    public void releaseData() {
        contentView = null;
        connectHeadset = null;
    }
}
