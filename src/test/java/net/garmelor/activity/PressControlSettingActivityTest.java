/*
 * Opens the press-control screen for a cached AirPods Pro 2 config, with the SDK level forced high
 * enough for long-press settings. It unticks one listening mode and applies. It then checks both
 * the stored mask and the control value that reaches the shadowed peer device. tearDown restores
 * SDK_INT and releases the long-press manager, the AACP session and any peer, all reached through
 * static accessors that would otherwise carry over into the next test.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.AacpListeningModeSupport;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AirPodsPeerDevice;
import net.garmelor.util.liberated.LongPressFeatureManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AirPodsPeerDevice.class)
public class PressControlSettingActivityTest {
    private static final String ADDRESS = "AA:BB:CC:11:22:55";
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    /**
     * Read when the test instance is built, before the test overrides SDK_INT, so tearDown can
     * restore the real value.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        LongPressFeatureManager.getInstance(RuntimeEnvironment.getApplication()).release();
        AacpSessionManager.getInstance(RuntimeEnvironment.getApplication()).close();
        // A peer exists only if something connected to it during the test, so a null peer here is
        // normal.
        if (AirPodsPeerDevice.Companion.getPeer() != null) {
            AirPodsPeerDevice.Companion.getPeer().close();
        }
    }

    @Test
    public void longPressModesChosenAreWrittenToTheAirPods() throws InterruptedException {
        // Long-press settings need a phone system that allows them (Android 17).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 37);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        HeadsetDataConfig config = new HeadsetDataConfig(ADDRESS, "AirPods Pro", 2);
        config.setHeadsetEnum(HeadsetEnum.AIRPODSPRO2);
        // The config is cached under ADDRESS so the lookup after Apply reads the same entry the
        // screen edited.
        HeadsetUtil.cacheConfig(config);

        Intent intent = new Intent(app, PressControlSettingActivity.class).putExtras(PressControlSettingActivity.buildBundle(config));
        PressControlSettingActivity activity = screens.open(PressControlSettingActivity.class, intent);
        RecyclerView modes = activity.findViewById(R.id.rvListeningMode);
        // Idling first lets the posted list data bind. The fixed measure and layout then attach
        // view holders; without them, findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        modes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        modes.layout(0, 0, 1000, 2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLongPress).getVisibility());
        // Adaptive is the second mode offered to AirPods; leaving it out keeps transparency and noise cancellation.
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.tvApply).performClick();

        // The expected mask holds the transparency and ANC bits together, with the adaptive mode
        // left out.
        int expected = AacpListeningModeSupport.TRANSPARENCY_BIT | AacpListeningModeSupport.ANC_BIT;
        assertEquals(expected, HeadsetUtil.getHeadsetDataConfigByAddress(ADDRESS).getLongPressListeningModeMask());
        // The write to the peer is not done by the time Apply returns. The loop therefore idles
        // the main looper in 50 ms steps and sleeps briefly, giving up after 10 real seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (AirPodsPeerDevice.Companion.getPeer() == null || AirPodsPeerDevice.Companion.getPeer().getControl(0x1A) != expected) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the AirPods were not given the long-press modes");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
