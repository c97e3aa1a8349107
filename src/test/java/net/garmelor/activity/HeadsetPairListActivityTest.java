/*
 * Checks the pairing list for a chosen headset model: discovery broadcasts arrive for a phone and
 * a headset, only the headset is listed, tapping it bonds it, and the bond broadcast makes the
 * screen finish with the device and model in its result. setUp grants scan and connect permissions
 * and enables the adapter before each test, and found gives each device a name and Bluetooth class
 * before sending ACTION_FOUND.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.entity.HeadsetEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class HeadsetPairListActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one shadow adapter shared by setUp, found and the test.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(true);
    }

    private BluetoothDevice found(String address, String name, int deviceClass) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // The class is built by reflection from the raw device-class value.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, deviceClass)));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Drains the looper so the screen's receiver has handled this device before the next one
        // is sent.
        ShadowLooper.idleMainLooper();
        return device;
    }

    @Test
    public void aDiscoveredHeadsetIsBondedAndHandedBackButAPhoneIsNotOffered() {
        HeadsetPairListActivity activity = screens.open(HeadsetPairListActivity.class,
                new Intent(app, HeadsetPairListActivity.class).putExtra("headsetEnum", HeadsetEnum.AIRPODSPRO2));
        // The phone is found first and must not reach the list.
        found("AA:BB:CC:DD:EE:01", "Pixel", BluetoothClass.Device.PHONE_SMART);
        BluetoothDevice airPods = found("AA:BB:CC:DD:EE:02", "AirPods Pro", BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);

        RecyclerView discovered = activity.findViewById(R.id.rvHeadsetDiscovery);
        RecyclerView.Adapter<RecyclerView.ViewHolder> list = (RecyclerView.Adapter<RecyclerView.ViewHolder>) discovered.getAdapter();
        // Only the headset is listed.
        assertEquals(1, list.getItemCount());

        // Set before the tap so the shadow's bond call succeeds.
        shadowOf(airPods).setCreatedBond(true);
        // The row is created and bound by hand, with no layout pass.
        RecyclerView.ViewHolder item = list.createViewHolder(discovered, 0);
        list.bindViewHolder(item, 0);
        item.itemView.performClick();
        assertEquals(BluetoothDevice.BOND_BONDED, airPods.getBondState());

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, airPods));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The exact result code the screen sets.
        assertEquals(1669, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(airPods, result.getParcelableExtra(HeadsetPairListActivity.EXTRA_HEADSET_DEVICE));
        // The model from the starting intent comes back under the same key.
        assertEquals(HeadsetEnum.AIRPODSPRO2, result.getSerializableExtra("headsetEnum"));
    }
}
