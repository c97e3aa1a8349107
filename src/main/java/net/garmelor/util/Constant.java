package net.garmelor.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class Constant {
    /** The purchase last synced with the server (set by GooglePayHelper, sent by DataManager.getUserInfo). */
    public static String purchaseToken = "";
    public static String orderId = "";
    public static String packageName = "";
    public static String productId = "";
    public static String productType = "";

    /** A headset the watcher follows is connected. */
    public static boolean isConnected;
    /** Set while a media key comes from the app itself; KeyEventManager then passes it on unchanged. */
    public static boolean sAppControl;
    /** The connected headset gave no battery in time. */
    public static boolean outOfTime;

    /**
     * The API server's base URL: the setting garmelor.baseUrl (a system property), by default the API
     * server stand-in on this machine (stubs/apiserver).
     */
    public static String getBaseUrl() {
        return System.getProperty("garmelor.baseUrl", "http://127.0.0.1:8080/");
    }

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
