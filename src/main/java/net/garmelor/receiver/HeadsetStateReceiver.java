/*
 * Hands each matching broadcast to the one DeviceSearchListener given at construction. The
 * receiver keeps no state between broadcasts; the listener decides what each event means.
 */
package net.garmelor.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the Bluetooth broadcasts a screen or the watcher registers for into DeviceSearchListener calls: headset
 * profile and ACL connections, Bluetooth on and off, bonding, pairing requests, a changed name, and the watcher's own
 * state broadcast (net.garmelor.bluetoothstate: 2 connected, 3 disconnected, 4 Bluetooth off).
 */
public class HeadsetStateReceiver extends BroadcastReceiver {
    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs.
     */
    public abstract static class DeviceSearchListener {
        public void onBluetoothConnected(BluetoothDevice device) {
        }

        public void onBluetoothDisConnected(BluetoothDevice device) {
        }

        public void onNameChange(BluetoothDevice device) {
        }

        public void onHeadsetBondStateChanged(BluetoothDevice device) {
        }

        public void onHeadsetPairingRequest(BluetoothDevice device) {
        }

        public void onBluetoothOn() {
        }

        public void onBluetoothOff() {
        }
    }

    private final DeviceSearchListener listener;

    public HeadsetStateReceiver(DeviceSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action has nothing to match, so it is ignored.
        if (action == null) {
            return;
        }
        // Read for every action. When the broadcast carries no device extra this is null, and it
        // is passed on unchanged.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                listener.onBluetoothConnected(device);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                listener.onBluetoothDisConnected(device);
                break;
            // ACL links and the headset profile both report connects and disconnects, so one
            // device can produce two onBluetoothConnected calls.
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                // A missing state defaults to disconnected and so reports a disconnect. The
                // in-between connecting and disconnecting states make no call.
                int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                if (profileState == BluetoothProfile.STATE_CONNECTED) {
                    listener.onBluetoothConnected(device);
                } else if (profileState == BluetoothProfile.STATE_DISCONNECTED) {
                    listener.onBluetoothDisConnected(device);
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Defaulting to ERROR matches neither branch, so a missing state and the
                // turning-on and turning-off states are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    listener.onBluetoothOn();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothOff();
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                listener.onHeadsetBondStateChanged(device);
                break;
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                listener.onHeadsetPairingRequest(device);
                break;
            case BluetoothDevice.ACTION_ALIAS_CHANGED:
            // An alias change and a name change share one callback.
            case BluetoothDevice.ACTION_NAME_CHANGED:
                listener.onNameChange(device);
                break;
            case "net.garmelor.bluetoothstate":
                // A missing state reads as 0 and, like any value other than 2, 3 or 4, makes no
                // call.
                int watcherState = intent.getIntExtra("state", 0);
                if (watcherState == 2) {
                    listener.onBluetoothConnected(device);
                } else if (watcherState == 3) {
                    listener.onBluetoothDisConnected(device);
                } else if (watcherState == 4) {
                    listener.onBluetoothOff();
                }
                break;
            default:
                break;
        }
    }
}
