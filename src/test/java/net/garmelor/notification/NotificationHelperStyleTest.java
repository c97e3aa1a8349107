/*
 * Checks that the notification settings decide the small icon and the layout of the watcher
 * notification. The first test calls NotificationHelper directly: it reads the default icon, then
 * caches a system config with another icon and reads the icon level. The second test connects
 * AirPods through shadowed Bluetooth, waits for BackgroundService to post battery text, then taps
 * two layout styles on the settings screen. After each tap it hands the service start the screen
 * sent to the service and reads the visible views of the notification layout.
 */
package net.garmelor.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.activity.NotificationSettingActivity;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.StatusBarIconEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.service.BackgroundService;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.VolumeUtil;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AirPodsPeerDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The status-bar icon and the layout style chosen in the notification settings are what the watcher's notification shows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperStyleTest {
    /**
     * Outermost rule (lowest order), so it wraps Screens.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theChosenStatusBarIconShowsWithTheLowestBatteryAsItsLevel() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // Left 80, right 60, case 90; the expected icon level of 60 is the lowest of the three.
        HeadsetInfo info = new HeadsetInfo(new SingleItem(80, false, true, true, false, 0),
                new SingleItem(60, false, true, true, false, 0), new SingleItem(90, true, false, true, true, 0),
                new HeadsetDataConfig(HeadsetEnum.UNKNOWN), 2, false);
        NotificationHelper helper = NotificationHelper.getInstance().init(app);
        // With no icon chosen in the cached config, the battery icon is used.
        assertEquals(R.drawable.ic_stat_battery, helper.getNotification(info, "Pods").getSmallIcon().getResId());

        SystemConfig config = SystemUtil.getCacheConfig();
        // The config is changed on the cached copy and written back, which is how the helper sees
        // the new choice on its next build.
        config.getNotificationConfig().setStatusBarIconEnum(StatusBarIconEnum.RING);
        SystemUtil.cacheConfig(config);
        Notification notification = helper.getNotification(info, "Pods");
        assertEquals(R.drawable.ic_stat_ring, notification.getSmallIcon().getResId());
        // iconLevel carries the lowest level, 60, so the ring drawable can show it.
        assertEquals(60, notification.iconLevel);
    }

    @Test
    @Config(shadows = AirPodsPeerDevice.class)
    public void eachChosenLayoutStyleShowsTheBatteryTheAirPodsReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AacpSessionManager.getInstance(app).close(); // a session left open by an earlier test holds its context
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // Bluetooth permissions and an enabled adapter are set up first, since the service works
        // with the adapter and the connected device.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HeadsetDataConfig airPods = new HeadsetDataConfig("AA:BB:CC:11:22:33", "My AirPods", 0);
        airPods.setHeadsetEnum(HeadsetEnum.AIRPODSPRO2);
        HeadsetUtil.cacheConfig(airPods);
        // The headset profile proxy reports this device as connected, so the service finds the
        // cached AirPods among connected devices.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:11:22:33");
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        shadowOf(headset).addConnectedDevice(device);
        // Created and started with startId 1; the broadcast below then tells it the headset
        // connected.
        ServiceController<BackgroundService> watcher = Robolectric.buildService(BackgroundService.class, new Intent())
                .create().startCommand(0, 1);
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Waits up to 15 s of wall time for notification text starting with "L ", advancing the
        // main looper 100 ms per round so posted work runs.
        long end = System.currentTimeMillis() + 15_000;
        while (!String.valueOf(notification(app).extras.get(Notification.EXTRA_TEXT)).startsWith("L ")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // An active account is cached before the settings screen opens, so the screen starts with
        // it.
        AccountInfo account = new AccountInfo();
        account.setActive(true);
        AccountManager.getInstance().cacheAccountInfo(account);
        NotificationSettingActivity settings = screens.open(NotificationSettingActivity.class);

        // Position 2 is the TEXT_ICON style: bars with percentages, no earbud pictures.
        chooseStyle(settings, 2, watcher); // TEXT_ICON
        assertEquals("ivBatteryLeft 90% ivBatteryRight 80% ivBatteryCase 50%", shown(app));
        // Position 0 is the ICON style, which adds the left, right and case pictures before each
        // bar.
        chooseStyle(settings, 0, watcher); // ICON
        assertEquals("ivLeft ivBatteryLeft 90% ivRight ivBatteryRight 80% ivCase ivBatteryCase 50%", shown(app));
        // The watcher, the session and the peer are closed so no open connection carries over to a
        // later test.
        watcher.destroy();
        AacpSessionManager.getInstance(app).close();
        AirPodsPeerDevice.Companion.getPeer().close();
        Field volume = VolumeUtil.class.getDeclaredField("VolumeUtil"); // holds this test's AudioManager
        volume.setAccessible(true);
        volume.set(null, null);
    }

    /** Taps a layout style in the settings; the watcher gets the start the screen sends, as Android would deliver it. */
    private static void chooseStyle(NotificationSettingActivity settings, int position, ServiceController<BackgroundService> watcher) {
        // The view holder is created and bound by hand, so a tap works without laying out the
        // RecyclerView.
        RecyclerView styles = settings.findViewById(R.id.rvNotifyStyle);
        RecyclerView.Adapter adapter = styles.getAdapter();
        RecyclerView.ViewHolder item = adapter.createViewHolder(styles, adapter.getItemViewType(position));
        adapter.bindViewHolder(item, position);
        item.itemView.performClick();
        // The screen's service start is not delivered on its own, so it is passed to the watcher
        // with startId 2, and the looper is then drained so the notification is rebuilt.
        watcher.withIntent(shadowOf(settings).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification notification(Application app) {
        // Reads the notification posted under NotificationHelper.ID.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationHelper.ID);
    }

    /** The watcher notification's own layout as shown: each visible picture or bar by its view's name, each text. */
    private static String shown(Application app) {
        // Inflates the RemoteViews; only the direct children of the root are walked, so nested
        // views are not read.
        ViewGroup content = (ViewGroup) notification(app).contentView.apply(app, null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                // Text views add their text, other views their resource entry name; the leading
                // space of the first entry is trimmed off.
                shown.append(' ').append(view instanceof TextView ? ((TextView) view).getText()
                        : app.getResources().getResourceEntryName(view.getId()));
            }
        }
        return shown.toString().trim();
    }
}
