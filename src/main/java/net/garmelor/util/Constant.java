package net.garmelor.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class Constant {

    /** An AirPods headset, told by its name. */
    @SuppressLint("MissingPermission")
    public static boolean isAirPods(BluetoothDevice device) {
        try {
            return device.getName() != null && device.getName().toLowerCase().contains("airpods");
        } catch (SecurityException e) {
            return false;
        }
    }
}
