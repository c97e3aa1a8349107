package net.garmelor.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the Bluetooth broadcasts a screen registers it for to its listener. */
public class HeadsetStateReceiver extends BroadcastReceiver {
    private final DeviceSearchListener listener;

    public HeadsetStateReceiver(DeviceSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (action == null) {
            return;
        }
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                listener.onBluetoothConnected(device);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                listener.onBluetoothDisConnected(device);
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    listener.onBluetoothConnected(device);
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    listener.onBluetoothDisConnected(device);
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (adapterState == BluetoothAdapter.STATE_ON) {
                    listener.onBluetoothOn();
                } else if (adapterState == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothOff();
                }
                break;
            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                listener.onHeadsetPairingRequest(device);
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                listener.onHeadsetBondStateChanged(device);
                break;
            case BluetoothDevice.ACTION_ALIAS_CHANGED:
            case BluetoothDevice.ACTION_NAME_CHANGED:
                listener.onNameChange(device);
                break;
            case "net.garmelor.bluetoothstate":
                // the headset watcher's state: 2 connected, 3 disconnected, 4 Bluetooth off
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

    /** The callbacks a screen overrides; the others do nothing. */
    public abstract static class DeviceSearchListener {
        public void onBluetoothConnected(BluetoothDevice device) {
        }

        public void onBluetoothDisConnected(BluetoothDevice device) {
        }

        public void onBluetoothOn() {
        }

        public void onBluetoothOff() {
        }

        public void onNameChange(BluetoothDevice device) {
        }

        public void onHeadsetBondStateChanged(BluetoothDevice device) {
        }

        public void onHeadsetPairingRequest(BluetoothDevice device) {
        }
    }
}
