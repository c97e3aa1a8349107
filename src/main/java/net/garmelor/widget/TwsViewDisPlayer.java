package net.garmelor.widget;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.util.BatteryUtil;
import net.garmelor.util.HeadsetUtil;

/** Shows a true-wireless headset's left, right and case battery once it has been added. */
public class TwsViewDisPlayer {
    protected final Activity activity;
    protected View contentView;
    protected BluetoothDevice connectHeadset;
    protected boolean hideMore;

    public TwsViewDisPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setConnectHeadset(BluetoothDevice connectHeadset) {
        this.connectHeadset = connectHeadset;
    }

    /** Hides the way on to the headset's settings (when the user came from them). */
    public void hideMoreBtn(boolean hideMore) {
        this.hideMore = hideMore;
    }

    protected int getLayoutId() {
        return R.layout.view_battery_tws;
    }

    /** Puts this displayer's view into the content frame, once. */
    protected View attach(FrameLayout flContent) {
        if (contentView == null || contentView.getParent() != flContent) {
            flContent.removeAllViews();
            contentView = LayoutInflater.from(activity).inflate(getLayoutId(), flContent, false);
            flContent.addView(contentView);
            contentView.findViewById(R.id.tvBatteryMore).setOnClickListener(view -> openSettings());
        }
        contentView.findViewById(R.id.tvBatteryMore).setVisibility(hideMore ? View.GONE : View.VISIBLE);
        if (connectHeadset != null) {
            ((TextView) contentView.findViewById(R.id.tvBatteryDeviceName)).setText(HeadsetUtil.getAliasName(connectHeadset));
        }
        return contentView;
    }

    private void openSettings() {
        activity.startActivity(new Intent().setClassName(activity, "net.garmelor.activity.SettingActivity2"));
        activity.finish();
    }

    protected static void showBattery(View view, int ringId, int textId, SingleItem item) {
        BatteryUtil.batteryViewUpdate((ImageView) view.findViewById(ringId), item);
        ((TextView) view.findViewById(textId)).setText(BatteryUtil.hasValidBattery(item) ? BatteryUtil.getBatteryText(item) : "-");
    }

    public void setDataView(FrameLayout flContent, HeadsetInfo headsetInfo) {
        View view = attach(flContent);
        showBattery(view, R.id.ivBatteryRingLeft, R.id.tvBatteryValueLeft, headsetInfo.getLeft());
        showBattery(view, R.id.ivBatteryRingRight, R.id.tvBatteryValueRight, headsetInfo.getRight());
        showBattery(view, R.id.ivBatteryRingCase, R.id.tvBatteryValueCase, headsetInfo.getCaseDevice());
    }
}
