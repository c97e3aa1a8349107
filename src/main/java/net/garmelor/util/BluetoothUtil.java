/*
 * Finds headsets over classic Bluetooth. A discovery reports devices through a registered
 * HeadsetSearchReceiver, the bonded list is filtered by type, and the A2DP proxy tells which
 * headsets are connected. Each instance runs one search at a time: searchBlueTooth stops the
 * previous one first, and stopSearch unregisters the receiver. Battery levels are read through a
 * hidden device method.
 */
package net.garmelor.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import net.garmelor.bluetooth.ble.BluetoothItem;

/** Classic Bluetooth search and the paired headsets. */
@SuppressLint("MissingPermission")
public class BluetoothUtil {
    /**
     * Filter values for the search and the bonded list; any value other than ALL_HEADSET keeps
     * only devices that Constant.isAirPods accepts.
     */
    public static final int ALL_HEADSET = 0;
    public static final int ONLY_APPLE_HEADSET = 1;

    private final Context mContext;
    /**
     * The receiver of the running search, or null when none is registered; stopSearch relies on
     * this to avoid unregistering twice.
     */
    private HeadsetSearchReceiver searchReceiver;

    public interface OnSearchListener {
        void onHeadSetSearch(BluetoothItem bluetoothItem);

        void onSearchFinish(Map<String, BluetoothItem> bluetoothDeviceMap);
    }

    public BluetoothUtil(Context context) {
        this.mContext = context;
    }

    /** Starts a discovery; the headsets found of the given type go to the listener. */
    public void searchBlueTooth(int type, OnSearchListener onSearchListener) {
        // Stopping first ensures that only one receiver is registered per instance.
        stopSearch();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, nothing is registered and the listener is never
        // called.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        searchReceiver = new HeadsetSearchReceiver(type, onSearchListener);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(searchReceiver, filter);
        try {
            // Cancelling first restarts any discovery that is already running.
            adapter.cancelDiscovery();
            adapter.startDiscovery();
        } catch (SecurityException e) {
            LogUtil.e("discovery not permitted: " + e.getMessage());
        }
    }

    public void stopSearch() {
        if (searchReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(searchReceiver);
        searchReceiver = null;
        try {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        } catch (SecurityException ignored) {
        }
    }

    /** The paired headsets of the given type, by address. */
    public Map<String, BluetoothItem> getPairHeadSetList(int type) {
        Map<String, BluetoothItem> headsets = new LinkedHashMap<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns an empty map, not null, when there is no adapter.
        if (adapter == null || adapter.getBondedDevices() == null) {
            return headsets;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // A device is included when Constant.isAirPods accepts it, or under ALL_HEADSET when
            // its device class equals 1028. A repeated address overwrites the earlier entry but
            // keeps its first position.
            boolean headset = device.getBluetoothClass() != null && device.getBluetoothClass().getDeviceClass() == 1028;
            if (Constant.isAirPods(device) || (type == ALL_HEADSET && headset)) {
                BluetoothItem item = new BluetoothItem();
                item.setBluetoothDevice(device);
                headsets.put(device.getAddress(), item);
            }
        }
        return headsets;
    }

    /** Hands the listener the A2DP profile, whose connected devices are the connected headsets. */
    public void getConnectState(BluetoothProfile.ServiceListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // The proxy arrives later through the listener; without an adapter, the listener is
            // never called.
            adapter.getProfileProxy(mContext, listener, BluetoothProfile.A2DP);
        }
    }

    /** The battery level the headset reports over Bluetooth, -1 when unknown. */
    public static int getBluetoothDeviceBattery(BluetoothDevice device) {
        try {
            Method getBatteryLevel = BluetoothDevice.class.getMethod("getBatteryLevel");
            // Any failure, including a missing method, a null device or a null return, gives -1.
            return (int) getBatteryLevel.invoke(device);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }
}
