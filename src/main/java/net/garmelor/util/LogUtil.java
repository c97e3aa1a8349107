package net.garmelor.util;

import android.util.Log;

/** The app's debug log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
