/*
 * Drives BackgroundService through Robolectric's Bluetooth, location, audio and notification
 * shadows and checks what it reports. setUp grants the permissions, enables the adapter, fixes a
 * GPS fix, caches a system config and records each local broadcast on the two watched actions into
 * watcherBroadcasts. Each test saves a headset with saveHeadset, starts the service with
 * startWatcher, fakes connection changes with headsetBroadcast, then reads the status
 * notification, the recorded broadcasts, the saved headset config and the stream volumes.
 * saveHeadset must come before headsetBroadcast, because it sets the device that the broadcast
 * carries.
 */
package net.garmelor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.garmelor.FreshState;
import net.garmelor.app.AppContext;
import net.garmelor.entity.DeviceLocInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SystemConfig;
import net.garmelor.notification.NotificationHelper;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AirPodsPeerDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The headset watcher, started as Android starts it, fed by the Bluetooth shadows and the AirPods stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    /**
     * Order Integer.MIN_VALUE makes this the outermost JUnit rule, so it wraps setUp and tearDown
     * as well as the test body.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in arrival order by the receiver registered in setUp; the tests read its last element
     * or scan it backwards.
     */
    private final List<Intent> watcherBroadcasts = new ArrayList<>();
    /**
     * Null until saveHeadset runs; headsetBroadcast puts it into the profile shadow and the
     * intent.
     */
    private BluetoothDevice device;
    private BluetoothHeadset headsetProfile;
    /**
     * Stays null in a test that never calls startWatcher, which is why tearDown checks it before
     * destroying.
     */
    private ServiceController<? extends Service> controller;

    @Before
    public void setUp() {
        AacpSessionManager.getInstance(app).close(); // a session left open by an earlier test holds its context
        AppContext.getInstance().init(app);
        SPHelp.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The first test expects the music stream at Math.round(max * 0.4f) while connected, so
        // musicVolume 40 works as a percentage of the stream maximum: for a maximum of 15 that
        // gives 6.
        SystemUtil.cacheConfig(new Gson().fromJson("{\"musicVolume\":40}", SystemConfig.class));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Built through Shadow.newInstanceOf because BluetoothHeadset has no public constructor;
        // the same instance is handed out again by every headsetBroadcast.
        headsetProfile = Shadow.newInstanceOf(BluetoothHeadset.class);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setTime(System.currentTimeMillis());
        // The first test expects these coordinates in the saved DeviceLocInfo after a connection.
        shadowOf(locationManager).simulateLocation(here);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                watcherBroadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("net.garmelor.data");
        filter.addAction("net.garmelor.bluetoothstate");
        // Registered with LocalBroadcastManager, so only in-app local broadcasts on the data and
        // Bluetooth-state actions are recorded, not system ones.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the service's onDestroy so the watcher of one test does not keep receiving
            // broadcasts in the next.
            controller.destroy();
        }
        AacpSessionManager.getInstance(app).close();
        // The peer only exists in tests that run with the AirPodsPeerDevice shadow, hence the null
        // check.
        if (AirPodsPeerDevice.Companion.getPeer() != null) {
            AirPodsPeerDevice.Companion.getPeer().close();
        }
    }

    private void saveHeadset(String address, HeadsetEnum model) {
        HeadsetDataConfig config = new HeadsetDataConfig(address, "My AirPods", 0);
        config.setHeadsetEnum(model);
        // Cached so the service can find the headset by address; the first test reads the same
        // entry back by address to check the recorded location.
        HeadsetUtil.cacheConfig(config);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    private void startWatcher() {
        // An empty Intent, then create and startCommand with flags 0 and start id 1, as the system
        // would deliver them.
        controller = Robolectric.buildService(BackgroundService.class, new Intent()).create().startCommand(0, 1);
        // Advances the paused main looper by 600 ms, so work the service posts with a delay in
        // that window runs before the test goes on.
        idle(600);
    }

    /** The watcher closes each profile proxy it gets, as on a phone: each broadcast finds the profile anew. */
    private void headsetBroadcast(int state) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
        if (state == BluetoothProfile.STATE_CONNECTED) {
            // The shadow's connected-device list is made to match the broadcast state, so a
            // service querying the proxy sees the same answer the intent gives.
            shadowOf(headsetProfile).addConnectedDevice(device);
        } else {
            shadowOf(headsetProfile).removeDevice(device);
        }
        // Sent with app.sendBroadcast, not the local manager, so it reaches the receivers the
        // service registered for system Bluetooth events.
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Zero means only tasks already due on the main looper run; no simulated time passes.
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until [condition] holds: the AACP session works on its own threads. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, since looper time is simulated and would not bound the
        // wait.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round first runs 100 ms of main-looper time, then sleeps in real time so the
            // other threads can make progress.
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String statusText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.ID);
        // Null only when no notification has been posted under that id; a missing EXTRA_TEXT would
        // give the string "null" through String.valueOf.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private HeadsetInfo lastBattery() {
        // Walks backwards, so the newest data broadcast wins and Bluetooth-state broadcasts are
        // skipped; returning null until one arrives is what the BLE test's waitFor relies on.
        for (int i = watcherBroadcasts.size() - 1; i >= 0; i--) {
            if ("net.garmelor.data".equals(watcherBroadcasts.get(i).getAction())) {
                return watcherBroadcasts.get(i).getParcelableExtra("deviceInfo");
            }
        }
        return null;
    }

    private int musicVolume() {
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    @Config(shadows = AirPodsPeerDevice.class)
    public void savedAirPodsConnectingShowBatteryOpenPopupAndRecordWhereTheyAre() {
        saveHeadset("AA:BB:CC:11:22:33", HeadsetEnum.AIRPODSPRO2);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both volumes are set before the service starts, so the test can later see them changed
        // on connect and restored on disconnect.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        // With keepSilence on, the notification stream must drop to 1 while connected and return
        // to 5 afterwards.
        SystemUtil.cacheConfig(new Gson().fromJson("{\"musicVolume\":40,\"keepSilence\":true}", SystemConfig.class));
        startWatcher();
        // Before any headset connects, the notification shows the watching text.
        assertEquals(app.getString(net.garmelor.R.string.notification_watching), statusText());

        headsetBroadcast(BluetoothProfile.STATE_CONNECTED);

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals("net.garmelor.activity.MainActivity", popup.getComponent().getClassName());
        assertEquals(device, popup.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        // The battery comes from the AACP session on its own threads, so the test polls until the
        // text has switched to the "L ..." form.
        waitFor("AACP battery in the notification", () -> statusText() != null && statusText().startsWith("L "));
        assertEquals("L 90%  R 80%  Case 50% (charging)", statusText());
        HeadsetInfo battery = lastBattery();
        assertEquals(90, battery.getLeft().getBattery());
        assertEquals(50, battery.getCaseDevice().getBattery());
        DeviceLocInfo seen = HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress()).getDeviceLocInfo();
        assertEquals(52.52, seen.getLat(), 1e-6);
        assertEquals(13.40, seen.getLng(), 1e-6);
        assertTrue(seen.isOnLine());
        // With max 15 this expects 6, from the 40 % in the cached config.
        assertEquals(Math.round(max * 0.4f), musicVolume());
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        headsetBroadcast(BluetoothProfile.STATE_DISCONNECTED);
        // Gives delayed work after the disconnect 500 ms of looper time to run before the checks.
        idle(500);

        assertEquals(app.getString(net.garmelor.R.string.notification_watching), statusText());
        assertFalse(HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress()).getDeviceLocInfo().isOnLine());
        // The music volume is back at the maximum set before the connection.
        assertEquals(max, musicVolume());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        Intent state = watcherBroadcasts.get(watcherBroadcasts.size() - 1);
        assertEquals("net.garmelor.bluetoothstate", state.getAction());
        // The last recorded broadcast after the disconnect must be the Bluetooth-state action with
        // state 3.
        assertEquals(3, state.getIntExtra("state", 0));
    }

    /** An Apple status advert, as the phone's scanner hands it over: flags, then company 76's data. */
    static ScanResult advert(String address, byte[] appleData, int rssi) {
        // Three bytes for the flags structure and four for the manufacturer header (length, type
        // 0xFF, two company-id bytes), followed by the payload.
        byte[] record = new byte[3 + 4 + appleData.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        // A length byte counts everything after itself: the type byte, the two company-id bytes
        // and the payload, hence the + 3.
        record[3] = (byte) (appleData.length + 3);
        record[4] = (byte) 0xFF;
        // The company id is little-endian, low byte first: 0x4C then 0x00 gives 76.
        record[5] = 0x4C;
        record[6] = 0x00;
        System.arraycopy(appleData, 0, record, 7, appleData.length);
        // The advert's device address is its own; the BLE test shows the battery is taken from it
        // although it differs from the saved headset's address.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address),
                ScanRecord.parseFromBytes(record), rssi, System.nanoTime());
    }

    /** AirPods Pro (model 0x0E), left bud advertising: left 80 % in ear, right 70 % in ear, case 50 % charging. */
    static byte[] airPodsProStatus() {
        byte[] data = new byte[27];
        data[0] = 0x07;
        data[1] = 0x19;
        data[2] = 0x01;
        data[3] = 0x0E;
        data[4] = 0x20;
        data[5] = 0x2A;
        data[6] = 0x78;
        data[7] = 0x45;
        return data;
    }

    @Test
    public void appleAdvertGivesTheBatteryOnceTheAirPodsSessionFails() {
        // This test has no AirPodsPeerDevice shadow in its config, so nothing answers on the
        // AirPods channel.
        saveHeadset("AA:BB:CC:44:55:66", HeadsetEnum.AIRPODSPRO);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Queued in the scanner shadow before the service starts, so it is there when the service
        // scans.
        shadowOf(scanner).addScanResult(advert("4C:11:22:33:44:55", airPodsProStatus(), -50));
        startWatcher();
        headsetBroadcast(BluetoothProfile.STATE_CONNECTED);

        // without answers on the AirPods channel the watcher falls back to the adverts
        waitFor("BLE battery", () -> lastBattery() != null);

        HeadsetInfo battery = lastBattery();
        assertEquals(80, battery.getLeft().getBattery());
        assertTrue(battery.getLeft().isInEar());
        assertEquals(70, battery.getRight().getBattery());
        assertEquals(50, battery.getCaseDevice().getBattery());
        assertTrue(battery.getCaseDevice().isCharging());
        assertFalse(battery.getLeft().isCharging());
        // The notification uses the same "L x%  R y%  Case z% (charging)" layout as the AACP path.
        assertEquals("L 80%  R 70%  Case 50% (charging)", statusText());
    }

    @Test
    public void bluetoothOffIsReported() {
        saveHeadset("AA:BB:CC:77:88:99", HeadsetEnum.AIRPODS2);
        startWatcher();
        // No headset is connected here; only the adapter turning off is reported.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(0);

        Intent state = watcherBroadcasts.get(watcherBroadcasts.size() - 1);
        assertEquals("net.garmelor.bluetoothstate", state.getAction());
        // Bluetooth off is reported as state 4, while the disconnect in the first test gives 3.
        assertEquals(4, state.getIntExtra("state", 0));
    }
}
