/*
 * Checks the add-headset screen under Robolectric's Bluetooth shadows: a scan result carrying a
 * prepared advert goes to each LE scan callback, the screen must name the recognised model, and
 * later discovery and bond broadcasts must save the paired headset as the selected one.
 * Permissions and an enabled adapter are set before the screen opens. AddedHeadsets counts
 * HeadsetAddEvent posts on the EventBus so the test can check that exactly one was sent.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.widget.TextView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.event.HeadsetAddEvent;
import net.garmelor.util.HeadsetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddHeadsetActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    public static class AddedHeadsets {
        int count;

        @Subscribe
        public void onHeadsetAdd(HeadsetAddEvent event) {
            count++;
        }
    }

    /** An AirPods 4 status advert, near: left 80 %, right 70 %, case 50 %. */
    private static ScanResult advert(BluetoothDevice device) {
        // 27 status bytes; the first eight are set and the rest stay zero.
        byte[] apple = new byte[27];
        apple[0] = 0x07;
        apple[1] = 0x19;
        apple[2] = 0x01;
        apple[3] = 0x19;
        apple[4] = 0x20;
        apple[5] = 0x22;
        apple[6] = 0x78;
        apple[7] = 0x25;
        // Seven header bytes plus the 27 status bytes make a 34-byte record.
        byte[] record = new byte[7 + apple.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        // Length of the second entry: 27 + 3 = 30, covering its type byte, the two bytes after it
        // and the status bytes, which end at index 33, the last of the record.
        record[3] = (byte) (apple.length + 3);
        record[4] = (byte) 0xFF;
        record[5] = 0x4C;
        // The status bytes start at index 7; index 6 stays zero.
        System.arraycopy(apple, 0, record, 7, apple.length);
        // An RSSI of -30 and the current time complete the result handed to the callbacks.
        return new ScanResult(device, ScanRecord.parseFromBytes(record), -30, System.nanoTime());
    }

    @Test
    public void aScannedAdvertIsRecognisedPairedAndSavedAsTheSelectedHeadset() {
        // Scan and connect permissions are granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        AddedHeadsets added = new AddedHeadsets();
        EventBus.getDefault().register(added);
        AddHeadsetActivity activity = screens.open(AddHeadsetActivity.class,
                new Intent(app, AddHeadsetActivity.class).putExtra("startFromSettingsRecognize", true));

        // the case opens next to the phone
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Every callback the shadow scanner holds gets the same result, from device
            // 7A:11:22:33:44:55.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(adapter.getRemoteDevice("7A:11:22:33:44:55")));
        }
        // Drains the main looper so the screen's reaction to the result has run before the title
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.discovery_headset, app.getString(HeadsetEnum.AIRPODS4.getNameRes())),
                ((TextView) activity.findViewById(R.id.tv_discovery_title)).getText().toString());

        // pairing: the headset in pairing mode is found and bonds
        activity.findViewById(R.id.tv_discovery_pair).performClick();
        // The paired headset has a different address from the advertising one; the saved config
        // must take this one.
        BluetoothDevice airPods = adapter.getRemoteDevice("AA:BB:CC:DD:EE:21");
        shadowOf(airPods).setName("AirPods 4");
        // Lets the shadow report a successful bond when the screen asks for one.
        shadowOf(airPods).setCreatedBond(true);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, airPods));
        ShadowLooper.idleMainLooper();
        // Sent after ACTION_FOUND, in the order a real pairing produces them.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, airPods));
        ShadowLooper.idleMainLooper();

        HeadsetDataConfig selected = HeadsetUtil.getsSelectHeadsetDataConfig();
        assertEquals("AA:BB:CC:DD:EE:21", selected.getHeadsetAddress());
        assertEquals(HeadsetEnum.AIRPODS4, selected.getHeadsetEnum());
        assertTrue(selected.isRecognize());
        // Exactly one HeadsetAddEvent for the one pairing.
        assertEquals(1, added.count);
        // The left bud's level, 80 % in the advert, is shown after pairing.
        assertEquals("80%", ((TextView) activity.findViewById(R.id.tvBatteryLeft)).getText().toString());
        EventBus.getDefault().unregister(added);
    }
}
