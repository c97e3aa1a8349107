/*
 * Turns the system's headset connection broadcasts and Bluetooth on/off broadcasts into calls of
 * one listener with a state code. The constructor registers a HeadsetStateReceiver at once, so
 * events can arrive as soon as the object exists. disconnected() unregisters it, and nothing
 * registers it again afterwards.
 */
package net.garmelor.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.IntentFilter;

import net.garmelor.receiver.HeadsetStateReceiver;

/**
 * Follows the phone's headsets from the system's broadcasts and reports each change of state: 2 connected,
 * 3 disconnected, 4 Bluetooth turned off. Stops at disconnected().
 */
public class HeadSetDeviceSearcher {
    /**
     * The device is null when the state is 4, since Bluetooth being turned off concerns no single
     * device.
     */
    public interface OnHeadsetStateListener {
        void onHeadsetState(BluetoothDevice device, int state);
    }

    private final Context context;
    private HeadsetStateReceiver receiver;

    public HeadSetDeviceSearcher(Context context, OnHeadsetStateListener listener) {
        this.context = context;
        receiver = new HeadsetStateReceiver(new HeadsetStateReceiver.DeviceSearchListener() {
            @Override
            public void onBluetoothConnected(BluetoothDevice device) {
                listener.onHeadsetState(device, 2);
            }

            @Override
            public void onBluetoothDisConnected(BluetoothDevice device) {
                listener.onHeadsetState(device, 3);
            }

            @Override
            public void onBluetoothOff() {
                listener.onHeadsetState(null, 4);
            }
        });
        // Both actions are needed: the headset action carries per-device connection changes, and
        // the adapter action carries Bluetooth being switched off.
        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Clearing receiver makes a second call do nothing; Android throws IllegalArgumentException
     * when the same receiver is unregistered twice.
     */
    public void disconnected() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
