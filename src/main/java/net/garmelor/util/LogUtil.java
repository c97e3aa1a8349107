/*
 * Writes debug and error messages to Android's log, under the app's fixed tag unless the caller
 * passes its own.
 */
package net.garmelor.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "Garmelor";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
