package net.garmelor.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

/** A Bluetooth device found or paired, with its connection state (-1 found, 0 not connected, 1 connecting, 2 connected). */
public class BluetoothItem {
    private BluetoothDevice bluetoothDevice;
    private int connectState;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }
}
