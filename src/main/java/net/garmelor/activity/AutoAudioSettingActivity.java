/*
 * Switches automatic-audio options for one headset and for the whole app, and saves each change at
 * once. Per-headset flags (in-ear detection, conversation awareness) live in the HeadsetDataConfig
 * passed through buildBundle and are saved with HeadsetUtil.cacheConfig. App-wide values (keep
 * silence, connect volume) live in SystemConfig and are saved with SystemUtil.cacheConfig. Each
 * change ends in refresh, which redraws every switch and the volume label from those two objects,
 * so the screen shows the stored state rather than the tap. Conversation awareness goes through a
 * ConversationAwarenessManager, and its callbacks, not the tap, update that flag.
 */
package net.garmelor.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.ConversationAwarenessManager;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SystemUtil;

/**
 * Automatic audio: pause and resume when an earbud is taken out, conversation awareness (AirPods), the music volume
 * set when the headset connects, and quiet notifications while it is connected.
 */
public class AutoAudioSettingActivity extends BaseThemeActivity {
    private HeadsetDataConfig headsetDataConfig;
    private SystemConfig systemConfig;
    private ImageView ivInEarSwitch, ivConversationSwitch, ivKeepSilenceSwitch;
    private TextView tvMusicVolume;
    /**
     * Created only when the headset supports conversation awareness; it stays null otherwise,
     * which is why onDestroy checks it.
     */
    private ConversationAwarenessManager conversationAwarenessManager;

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
        setContentView(R.layout.activity_auto_audio_setting);
        edgeToEdge();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.auto_audio_title);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> finish());
        // The passed config goes through HeadsetUtil.refresh first, and the config it returns is
        // the one edited and cached on this screen.
        headsetDataConfig = HeadsetUtil.refresh((HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig"));
        systemConfig = SystemUtil.getCacheConfig();
        ivInEarSwitch = findViewById(R.id.ivInEarSwitch);
        ivConversationSwitch = findViewById(R.id.ivConversationSwitch);
        ivKeepSilenceSwitch = findViewById(R.id.ivKeepSilenceSwitch);
        tvMusicVolume = findViewById(R.id.tvMusicVolume);

        HeadsetEnum headsetEnum = headsetDataConfig.getHeadsetEnum();
        // The row is also shown for an UNKNOWN model, so an unrecognised headset can still have
        // in-ear detection switched.
        findViewById(R.id.llInEar).setVisibility(headsetEnum.isInEarDetect() || headsetEnum == HeadsetEnum.UNKNOWN ? View.VISIBLE : View.GONE);
        ivInEarSwitch.setOnClickListener(v -> {
            headsetDataConfig.setInEarDetector(!headsetDataConfig.isInEarDetector());
            HeadsetUtil.cacheConfig(headsetDataConfig);
            refresh();
        });

        boolean conversationAwareness = HeadsetEnum.isSupportConversationAwareness(headsetDataConfig);
        findViewById(R.id.llConversation).setVisibility(conversationAwareness ? View.VISIBLE : View.GONE);
        if (conversationAwareness) {
            conversationAwarenessManager = new ConversationAwarenessManager(this);
            conversationAwarenessManager.setCallback(new ConversationAwarenessManager.Callback() {
                @Override
                public void onConversationAwarenessApplied(boolean enabled) {
                    headsetDataConfig.setConversationAwareness(enabled);
                    HeadsetUtil.cacheConfig(headsetDataConfig);
                    refresh();
                }

                @Override
                public void onConversationAwarenessFailed(int errorRes) {
                    showToast(getString(errorRes));
                    refresh();
                }

                @Override
                public void onConversationAwarenessConnectionChanged(boolean connected) {
                }

                @Override
                public void onConversationAwarenessStateChanged(boolean enabled) {
                    headsetDataConfig.setConversationAwareness(enabled);
                    HeadsetUtil.cacheConfig(headsetDataConfig);
                    refresh();
                }
            });
            BluetoothDevice device = headsetDataConfig.getBluetoothDevice();
            conversationAwarenessManager.observe(device);
            // Asks the manager for the opposite of the stored flag. The switch changes only when a
            // callback stores the outcome.
            ivConversationSwitch.setOnClickListener(v ->
                    conversationAwarenessManager.setConversationAwareness(device, !headsetDataConfig.isConversationAwareness()));
        }

        ivKeepSilenceSwitch.setOnClickListener(v -> {
            systemConfig.setKeepSilence(!systemConfig.isKeepSilence());
            SystemUtil.cacheConfig(systemConfig);
            refresh();
        });

        SeekBar sbMusicVolume = findViewById(R.id.sbMusicVolume);
        // The progress runs from 0 to 100 and starts at the stored volume. refresh shows 0 with
        // the off label.
        sbMusicVolume.setMax(100);
        sbMusicVolume.setProgress(systemConfig.getMusicVolume());
        sbMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are handled, so the setProgress call above does not write
                // back into the config. While the user drags, the value changes only in memory.
                if (fromUser) {
                    systemConfig.setMusicVolume(progress);
                    refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is saved once, when the drag ends, instead of on every progress step.
                SystemUtil.cacheConfig(systemConfig);
            }
        });
        refresh();
    }

    @Override
    public void onDestroy() {
        if (conversationAwarenessManager != null) {
            // Releases the manager that onCreate started for a supported headset.
            conversationAwarenessManager.release();
        }
        super.onDestroy();
    }

    private void refresh() {
        ivInEarSwitch.setSelected(headsetDataConfig.isInEarDetector());
        ivConversationSwitch.setSelected(headsetDataConfig.isConversationAwareness());
        ivKeepSilenceSwitch.setSelected(systemConfig.isKeepSilence());
        // Example: a volume of 40 is shown through the formatted value string with 40, while 0 is
        // shown with the off string.
        tvMusicVolume.setText(systemConfig.getMusicVolume() > 0
                ? getString(R.string.auto_audio_volume_value, systemConfig.getMusicVolume())
                : getString(R.string.auto_audio_volume_off));
    }
}
