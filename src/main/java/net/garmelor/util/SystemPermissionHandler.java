package net.garmelor.util;

import android.os.Build;

import java.lang.reflect.Method;

/** Phone-maker specifics that decide which settings and permissions apply. */
public final class SystemPermissionHandler {
    private SystemPermissionHandler() {
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    /** A system property (android.os.SystemProperties), or null when it cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
