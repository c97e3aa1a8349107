/*
 * Lets the user choose a tap action for the double tap and for the four tap of a headset config.
 * Each row opens a single-choice dialog listing every TapControlEnum value in declaration order.
 * The pick is written into the config, cached through HeadsetUtil and shown again by refresh.
 * While a headset is connected, a Bluetooth state event is posted after each change.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.garmelor.R;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.TapControlEnum;
import net.garmelor.entity.event.BluetoothStateEvent;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.Constant;
import net.garmelor.util.HeadsetUtil;

import org.greenrobot.eventbus.EventBus;

/** Tap settings of the first AirPods: what a double tap and two double taps in a row do. */
public class TapSettingActivity extends BaseThemeActivity {

    private HeadsetDataConfig headsetDataConfig;
    private TextView tvDoubleTap, tvFourTap;

    public static Bundle buildBundle(HeadsetDataConfig dataConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", dataConfig);
        return bundle;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_setting);
        edgeToEdge();
        // The config from the intent is passed through HeadsetUtil.refresh, and every later read
        // and edit goes to the returned object.
        headsetDataConfig = HeadsetUtil.refresh((HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig"));
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.tap_setting_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> finish());
        tvDoubleTap = findViewById(R.id.tvDoubleTap);
        tvFourTap = findViewById(R.id.tvFourTap);
        findViewById(R.id.llDoubleTap).setOnClickListener(v -> choose(true));
        findViewById(R.id.llFourTap).setOnClickListener(v -> choose(false));
        refresh();
    }

    private void choose(boolean doubleTap) {
        TapControlEnum[] values = TapControlEnum.values();
        // Names are built in ordinal order, so the dialog index which maps straight back to
        // values[which] and current.ordinal() preselects the current action.
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].getDisplayName();
        }
        TapControlEnum current = doubleTap ? headsetDataConfig.getDoubleTap() : headsetDataConfig.getFourTap();
        new AlertDialog.Builder(this)
                .setTitle(doubleTap ? R.string.double_tap : R.string.four_tap)
                .setSingleChoiceItems(names, current.ordinal(), (dialog, which) -> {
                    if (doubleTap) {
                        headsetDataConfig.setDoubleTap(values[which]);
                    } else {
                        headsetDataConfig.setFourTap(values[which]);
                    }
                    // The choice is cached at once; this screen has no separate save step.
                    HeadsetUtil.cacheConfig(headsetDataConfig);
                    if (Constant.isConnected) {
                        // lets NotificationService start the media-key control for the new choice
                        EventBus.getDefault().post(new BluetoothStateEvent(true));
                    }
                    refresh();
                    // The dialog closes after the first pick.
                    dialog.dismiss();
                })
                .show();
    }

    private void refresh() {
        // Labels are read from the config object, so they show what was cached.
        tvDoubleTap.setText(headsetDataConfig.getDoubleTap().getDisplayName());
        tvFourTap.setText(headsetDataConfig.getFourTap().getDisplayName());
    }
}
