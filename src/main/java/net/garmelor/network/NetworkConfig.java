/*
 * Keeps the server base URL in one static field; getBaseUrl returns null until setBaseUrl has run.
 */
package net.garmelor.network;

public class NetworkConfig {
    private static String baseUrl;

    /** Set by App.onCreate from Constant.getBaseUrl(). */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
