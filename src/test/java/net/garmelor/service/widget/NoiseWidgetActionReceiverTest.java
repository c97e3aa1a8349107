/*
 * Runs a noise widget end to end against the AirPodsPeerDevice shadow: a saved AirPods Pro 2
 * config, an AACP session prepared for that address, a WIDGET_NOISE_2X2 style bound to a placed
 * small widget, and a refresh through AppWidgetHelper. Once the third mode button shows the
 * transparency label, the test clicks it and waits until the peer's control 0x0D holds 3. tearDown
 * closes both the session and the peer.
 */
package net.garmelor.service.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetEntity;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AirPodsPeerDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The noise widget's mode buttons, with the AirPods stand-in connected over AACP. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AirPodsPeerDevice.class)
public class NoiseWidgetActionReceiverTest {
    /**
     * Shared by the saved config and the device the session is prepared for, so both refer to the
     * same headset.
     */
    private static final String ADDRESS = "AA:BB:CC:11:22:33";
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private AacpSessionManager session;

    @After
    public void tearDown() {
        session.close();
        AirPodsPeerDevice.Companion.getPeer().close();
    }

    private static void waitWithTime(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // A ten-second wall-clock deadline; each round runs 50 ms of main-looper time and then
        // sleeps so the session threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void aModeButtonAsksTheHeadsetForThatMode() throws Exception {
        WidgetHost host = new WidgetHost();
        shadowOf(host.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        HeadsetDataConfig airPods = new HeadsetDataConfig(ADDRESS, "AirPods Pro", 2);
        airPods.setHeadsetEnum(HeadsetEnum.AIRPODSPRO2);
        HeadsetUtil.cacheConfig(airPods);
        session = AacpSessionManager.getInstance(host.app);
        session.prepare(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        // Both conditions are needed: a connected session, and a listening mode already read from
        // the peer, before the widget is drawn.
        waitWithTime(() -> session.getSnapshot().getValue().isConnected() && session.getState().getValue().getHasObservedListeningMode());

        AppWidgetStyle style = new AppWidgetStyle();
        style.setWidgetType(AppWidgetTypeEnum.WIDGET_NOISE_2X2);
        // The insert returns the new row id as a long; it is cast to int to serve as the style id.
        int styleId = WidgetHost.db(() -> (int) AppDatabaseFactory.getInstance().getAppWidgetStyleDao().insert(style));
        int id = host.place(SmallAppWidgetCommonProvider.class);
        // Binds the placed widget id to the noise style, so the next update draws the noise
        // layout.
        WidgetHost.db(() -> AppDatabaseFactory.getInstance().getAppWidgetEntityDao().insert(new AppWidgetEntity(id, styleId)));
        AppWidgetHelper.getInstance().updateWidget(DeviceInfoCreator.createBluetoothDevice(70, airPods), null);
        String transparency = host.app.getString(R.string.noise_transparency);
        // Polls until the third mode button exists and carries the transparency label, so the
        // click below hits a drawn button.
        WidgetHost.waitFor(() -> {
            TextView button = host.shadow.getViewFor(id).findViewById(R.id.tvNoiseMode3);
            return button != null && transparency.equals(button.getText().toString());
        });

        // The click goes through the view the widget-manager shadow inflated for this id.
        host.shadow.getViewFor(id).findViewById(R.id.tvNoiseMode3).performClick();

        // The request reaches the peer on other threads, so the test waits until control 0x0D has
        // changed to 3.
        waitWithTime(() -> AirPodsPeerDevice.Companion.getPeer().getControl(0x0D) == 3);
        assertEquals(3, AirPodsPeerDevice.Companion.getPeer().getControl(0x0D));
    }
}
