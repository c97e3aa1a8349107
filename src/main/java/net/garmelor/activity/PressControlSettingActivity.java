/*
 * Edits the stem-press settings of the HeadsetDataConfig passed in the intent, after
 * HeadsetUtil.refresh has re-read it. Every change goes through save(), which caches the config,
 * redraws through refresh(), and posts a BluetoothStateEvent while a headset is connected. The
 * shield row appears only for HQB headsets. The long-press section appears only when both support
 * checks pass, and it is hidden later if the AACP session reports long press as unsupported for
 * this headset's address. The listening-mode cycle is a bitmask with one bit flipped per tap and
 * at least two modes kept. Apply pushes the settings through LongPressFeatureManager. The
 * capability listener added in bindSelectors is removed in onDestroy.
 */
package net.garmelor.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.adapter.LongPressListeningModeAdapter;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.LongPressListeningModeItem;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.entity.TapControlEnum;
import net.garmelor.entity.event.BluetoothStateEvent;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.AacpListeningModeSupport;
import net.garmelor.util.Constant;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.liberated.AacpCapabilitySnapshot;
import net.garmelor.util.liberated.AacpCapabilityStatus;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.LongPressFeatureManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Stem press settings of AirPods and Beats with a force sensor: what one, two and three presses do, the replicas'
 * play/pause shield, and the long press (its action on each bud and the listening modes it cycles through).
 */
public class PressControlSettingActivity extends BaseThemeActivity {

    /**
     * Stored action codes. refresh and chooseLongPress treat any stored value other than
     * LONG_PRESS_ASSISTANT as noise control.
     */
    private static final int LONG_PRESS_NOISE_CONTROL = 1;
    private static final int LONG_PRESS_ASSISTANT = 2;

    private HeadsetDataConfig headsetDataConfig;
    private TextView tvPressOnce, tvPressTwice, tvPressThird, tvLeftLongPress, tvRightLongPress;
    private ImageView ivShieldSwitch;
    private View llLongPress;
    private LongPressListeningModeAdapter modeAdapter;
    /**
     * Set only when the long-press section is shown; otherwise it stays null, which is why
     * onDestroy checks it.
     */
    private AacpSessionManager session;
    /**
     * Kept in a final field so the same instance that was added can be removed in onDestroy.
     * runOnUiThread moves the update to the UI thread before onStatus touches views.
     */
    private final AacpSessionManager.CapabilityListener capabilityListener =
            snapshot -> runOnUiThread(() -> onStatus(snapshot));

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
        setContentView(R.layout.activity_press_control_setting);
        edgeToEdge();
        // Everything below edits and saves the object this returns, not the raw extra.
        headsetDataConfig = HeadsetUtil.refresh((HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig"));
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.press_control_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> finish());
        tvPressOnce = findViewById(R.id.tvPressOnce);
        tvPressTwice = findViewById(R.id.tvPressTwice);
        tvPressThird = findViewById(R.id.tvPressThird);
        ivShieldSwitch = findViewById(R.id.ivShieldSwitch);
        llLongPress = findViewById(R.id.llLongPress);
        tvLeftLongPress = findViewById(R.id.tvLeftLongPress);
        tvRightLongPress = findViewById(R.id.tvRightLongPress);
        // bindSelectors must run before refresh. It creates modeAdapter, and refresh skips the
        // mode list while modeAdapter is null.
        bindSelectors();
        refresh();
    }

    @Override
    public void onDestroy() {
        if (session != null) {
            session.removeCapabilityListener(capabilityListener);
        }
        super.onDestroy();
    }

    private void bindSelectors() {
        // Each row passes its current value and a setter lambda, so one choosePress serves all
        // three press counts.
        findViewById(R.id.llPressOnce).setOnClickListener(v -> choosePress(R.string.press_once, headsetDataConfig.getPressControlOnce(),
                choice -> headsetDataConfig.setPressControlOnce(choice)));
        findViewById(R.id.llPressTwice).setOnClickListener(v -> choosePress(R.string.press_twice, headsetDataConfig.getPressControlSecond(),
                choice -> headsetDataConfig.setPressControlSecond(choice)));
        findViewById(R.id.llPressThird).setOnClickListener(v -> choosePress(R.string.press_third, headsetDataConfig.getPressControlThird(),
                choice -> headsetDataConfig.setPressControlThird(choice)));

        HeadsetEnum headsetEnum = headsetDataConfig.getHeadsetEnum();
        // The play/pause shield row is shown only for the HQB protocol.
        findViewById(R.id.llShieldPlayPause).setVisibility(headsetEnum.getProtocolEnum() == ProtocolEnum.HQB ? View.VISIBLE : View.GONE);
        ivShieldSwitch.setOnClickListener(v -> {
            headsetDataConfig.setShiedPlayPause(!headsetDataConfig.isShiedPlayPause());
            save();
        });

        // Both checks must pass: the config must support long-press settings, and the support
        // helper must allow the entry given whether an AACP connection may be tried.
        boolean longPress = HeadsetEnum.isSupportLongPressSettings(headsetDataConfig)
                && AacpListeningModeSupport.shouldShowLongPressEntry(HeadsetEnum.canAttemptAacpConnection(headsetDataConfig), headsetEnum);
        llLongPress.setVisibility(longPress ? View.VISIBLE : View.GONE);
        // Returning here leaves modeAdapter and session null, which refresh and onDestroy both
        // allow for.
        if (!longPress) {
            return;
        }
        findViewById(R.id.llLeftLongPress).setOnClickListener(v -> chooseLongPress(true));
        findViewById(R.id.llRightLongPress).setOnClickListener(v -> chooseLongPress(false));
        List<LongPressListeningModeItem> items = new ArrayList<>();
        // One list row per bit the helper marks selectable for this model, in the order the helper
        // returns them.
        for (int bit : AacpListeningModeSupport.selectableCycleBitsForHeadset(headsetEnum)) {
            items.add(listeningModeItem(bit));
        }
        modeAdapter = new LongPressListeningModeAdapter();
        modeAdapter.setItems(items);
        // Each row's view carries its item as the tag, and the click handler reads the item back
        // from it.
        modeAdapter.setOnItemClickListener(v -> toggleListeningMode((LongPressListeningModeItem) v.getTag()));
        RecyclerView rvListeningMode = findViewById(R.id.rvListeningMode);
        rvListeningMode.setLayoutManager(new LinearLayoutManager(this));
        rvListeningMode.setAdapter(modeAdapter);
        findViewById(R.id.tvApply).setOnClickListener(v -> applyLongPress());

        session = AacpSessionManager.getInstance(this);
        session.addCapabilityListener(capabilityListener);
    }

    private void onStatus(AacpCapabilitySnapshot snapshot) {
        // Ignores snapshots that arrive after finishing, that are null, or that belong to another
        // device. Addresses are compared without regard to case.
        if (isFinishing() || snapshot == null || snapshot.getDeviceAddress() == null
                || !snapshot.getDeviceAddress().equalsIgnoreCase(headsetDataConfig.getHeadsetAddress())) {
            return;
        }
        // This only hides the section; nothing on this screen shows it again.
        if (snapshot.getResult().getLongPressConfig() == AacpCapabilityStatus.UNSUPPORTED) {
            llLongPress.setVisibility(View.GONE);
        }
    }

    private static LongPressListeningModeItem listeningModeItem(int bit) {
        if (bit == AacpListeningModeSupport.OFF_BIT) {
            return new LongPressListeningModeItem(bit, R.string.listening_mode_off, R.string.listening_mode_off_summary);
        } else if (bit == AacpListeningModeSupport.ANC_BIT) {
            return new LongPressListeningModeItem(bit, R.string.listening_mode_anc, R.string.listening_mode_anc_summary);
        } else if (bit == AacpListeningModeSupport.TRANSPARENCY_BIT) {
            return new LongPressListeningModeItem(bit, R.string.listening_mode_transparency, R.string.listening_mode_transparency_summary);
        }
        // Any bit other than off, ANC and transparency is labelled adaptive.
        return new LongPressListeningModeItem(bit, R.string.listening_mode_adaptive, R.string.listening_mode_adaptive_summary);
    }

    private interface OnChoice {
        void onChoice(TapControlEnum choice);
    }

    private void choosePress(int titleRes, TapControlEnum current, OnChoice onChoice) {
        // The dialog lists every TapControlEnum value in declaration order. So the current value's
        // ordinal is the checked index, and values[which] maps a tap back to a value.
        TapControlEnum[] values = TapControlEnum.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].getDisplayName();
        }
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setSingleChoiceItems(names, current.ordinal(), (dialog, which) -> {
                    // The choice is saved as soon as it is tapped; there is no confirm step.
                    onChoice.onChoice(values[which]);
                    save();
                    dialog.dismiss();
                })
                .show();
    }

    private void chooseLongPress(boolean left) {
        int current = left ? headsetDataConfig.getLeftLongPressAction() : headsetDataConfig.getRightLongPressAction();
        String[] names = {getString(R.string.long_press_noise_control), getString(R.string.tap_voice_assistant)};
        new AlertDialog.Builder(this)
                .setTitle(left ? R.string.long_press_left : R.string.long_press_right)
                .setSingleChoiceItems(names, current == LONG_PRESS_ASSISTANT ? 1 : 0, (dialog, which) -> {
                    int action = which == 1 ? LONG_PRESS_ASSISTANT : LONG_PRESS_NOISE_CONTROL;
                    if (left) {
                        headsetDataConfig.setLeftLongPressAction(action);
                    } else {
                        headsetDataConfig.setRightLongPressAction(action);
                    }
                    save();
                    dialog.dismiss();
                })
                .show();
    }

    private void toggleListeningMode(LongPressListeningModeItem item) {
        HeadsetEnum headsetEnum = headsetDataConfig.getHeadsetEnum();
        // XOR flips the tapped bit on the sanitized mask. For example, with ANC and transparency
        // set, tapping ANC leaves only transparency, so the count below is 1, the toast shows, and
        // nothing is saved.
        int mask = AacpListeningModeSupport.sanitizeCycleMaskForHeadset(headsetDataConfig.getLongPressListeningModeMask(), headsetEnum)
                ^ item.getValue();
        int chosen = 0;
        // Only the model's selectable bits are counted, so a bit outside that set never adds to
        // the count.
        for (int bit : AacpListeningModeSupport.selectableCycleBitsForHeadset(headsetEnum)) {
            if ((mask & bit) != 0) {
                chosen++;
            }
        }
        if (chosen < 2) {
            showToast(getString(R.string.listening_mode_at_least_two));
            return;
        }
        // The mask saved is the flipped sanitized one, so bits outside the model's set are dropped
        // on save.
        headsetDataConfig.setLongPressListeningModeMask(mask);
        save();
    }

    /** Saves the long-press choices and writes them to the AirPods. */
    private void applyLongPress() {
        // The target is the device held in the config; a connection change reported during apply
        // is ignored.
        BluetoothDevice device = headsetDataConfig.getBluetoothDevice();
        LongPressFeatureManager.getInstance(this).applySettings(device, new LongPressFeatureManager.Callback() {
            @Override
            public void onApplied() {
                showToast(getString(R.string.long_press_applied));
            }

            @Override
            public void onFailed(int messageRes) {
                showToast(getString(messageRes));
            }

            @Override
            public void onConnectionChanged(boolean connected) {
            }
        });
    }

    private void save() {
        // The order is cache first, then redraw, then notify, so the event is posted after the new
        // config is cached.
        HeadsetUtil.cacheConfig(headsetDataConfig);
        refresh();
        if (Constant.isConnected) {
            // lets NotificationService start or stop the media-key control for the new choices
            EventBus.getDefault().post(new BluetoothStateEvent(true));
        }
    }

    private void refresh() {
        tvPressOnce.setText(headsetDataConfig.getPressControlOnce().getDisplayName());
        tvPressTwice.setText(headsetDataConfig.getPressControlSecond().getDisplayName());
        tvPressThird.setText(headsetDataConfig.getPressControlThird().getDisplayName());
        ivShieldSwitch.setSelected(headsetDataConfig.isShiedPlayPause());
        // Any action other than assistant shows as noise control, matching the dialog.
        tvLeftLongPress.setText(headsetDataConfig.getLeftLongPressAction() == LONG_PRESS_ASSISTANT
                ? R.string.tap_voice_assistant : R.string.long_press_noise_control);
        tvRightLongPress.setText(headsetDataConfig.getRightLongPressAction() == LONG_PRESS_ASSISTANT
                ? R.string.tap_voice_assistant : R.string.long_press_noise_control);
        if (modeAdapter != null) {
            // The mask is sanitized the same way as in toggleListeningMode, so the checked rows
            // match the bits a tap will flip.
            modeAdapter.setSelectionMask(AacpListeningModeSupport.sanitizeCycleMaskForHeadset(
                    headsetDataConfig.getLongPressListeningModeMask(), headsetDataConfig.getHeadsetEnum()));
        }
    }
}
