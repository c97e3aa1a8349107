package net.garmelor.util;

public class Constant {
    /** The purchase last synced with the server (set by GooglePayHelper, sent by DataManager.getUserInfo). */
    public static String purchaseToken = "";
    public static String orderId = "";
    public static String packageName = "";
    public static String productId = "";
    public static String productType = "";

    /**
     * The API server's base URL: the setting garmelor.baseUrl (a system property), by default the API
     * server stand-in on this machine (stubs/apiserver).
     */
    public static String getBaseUrl() {
        return System.getProperty("garmelor.baseUrl", "http://127.0.0.1:8080/");
    }
}
