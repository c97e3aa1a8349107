/*
 * Edits what the play/pause, next and previous buttons of a headset do, one setting at a time,
 * through a single-choice dialog. The headset's config arrives through buildBundle and is
 * refreshed by HeadsetUtil. After each pick it is saved with HeadsetUtil.cacheConfig, and when a
 * headset is connected a BluetoothStateEvent is posted too. refresh writes the current three
 * choices into their labels.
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

/** Button settings of other headsets: what their play / pause, next and previous keys do. */
public class ControlSettingActivity extends BaseThemeActivity {

    private HeadsetDataConfig headsetDataConfig;
    private TextView tvPlayPause, tvNext, tvPrevious;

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
        setContentView(R.layout.activity_control_setting);
        edgeToEdge();
        headsetDataConfig = HeadsetUtil.refresh((HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig"));
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.control_setting_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> finish());
        tvPlayPause = findViewById(R.id.tvPlayPause);
        tvNext = findViewById(R.id.tvNext);
        tvPrevious = findViewById(R.id.tvPrevious);
        // The last argument tells choose which setting to change: 0 for play/pause, 1 for next and
        // 2 for previous.
        findViewById(R.id.llPlayPause).setOnClickListener(v -> choose(R.string.control_play_pause, headsetDataConfig.getPressControlPlayPause(), 0));
        findViewById(R.id.llNext).setOnClickListener(v -> choose(R.string.control_next, headsetDataConfig.getPressControlNext(), 1));
        findViewById(R.id.llPrevious).setOnClickListener(v -> choose(R.string.control_previous, headsetDataConfig.getPressControlPre(), 2));
        refresh();
    }

    private void choose(int titleRes, TapControlEnum current, int key) {
        // Names are listed in declaration order, so each constant's ordinal is its row. That lets
        // current.ordinal() mark the present choice and values[which] map the tapped row back.
        // Example: if the current choice is the third constant, row 2 starts checked.
        TapControlEnum[] values = TapControlEnum.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].getDisplayName();
        }
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setSingleChoiceItems(names, current.ordinal(), (dialog, which) -> {
                    if (key == 0) {
                        headsetDataConfig.setPressControlPlayPause(values[which]);
                    } else if (key == 1) {
                        headsetDataConfig.setPressControlNext(values[which]);
                    } else {
                        headsetDataConfig.setPressControlPre(values[which]);
                    }
                    // The choice is saved before the event is posted, so anything that reads the
                    // cached config after the event finds the new value.
                    HeadsetUtil.cacheConfig(headsetDataConfig);
                    if (Constant.isConnected) {
                        // lets NotificationService start the media-key control for the new choice
                        EventBus.getDefault().post(new BluetoothStateEvent(true));
                    }
                    refresh();
                    // The dialog closes on the first pick, so no confirm button is needed.
                    dialog.dismiss();
                })
                .show();
    }

    private void refresh() {
        tvPlayPause.setText(headsetDataConfig.getPressControlPlayPause().getDisplayName());
        tvNext.setText(headsetDataConfig.getPressControlNext().getDisplayName());
        tvPrevious.setText(headsetDataConfig.getPressControlPre().getDisplayName());
    }
}
