/*
 * Identifies the phone maker from Build fields and reads system properties by reflection, so the
 * app can decide whether to guide the user to a vendor's background pop-up permission.
 * isBackgroundStartAllowed queries an app-op only on Xiaomi-family phones. Huawei-family phones
 * report UNKNOWN, and every other maker counts as allowed. The start methods open the vendor's
 * permission manager or the app's standard details page with startActivityForResult, so the
 * caller's activity gets its request code back.
 */
package net.garmelor.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/** Vendor ROM checks and the vendors' own background pop-up permission pages. */
public final class SystemPermissionHandler {
    /** Xiaomi's app-op for starting activities from the background. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * UNKNOWN is for makers whose state the app cannot read.
     */
    public enum BackgroundPopupPermissionState {
        ALLOWED, DENIED, UNKNOWN
    }

    private SystemPermissionHandler() {
    }

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            // A name matches either the maker or the brand, ignoring case, so a phone counts when
            // either field carries one of the names.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isVIVO() {
        return isManufacturer("vivo", "iqoo");
    }

    public static boolean isOPPO() {
        return isManufacturer("oppo", "oneplus", "realme");
    }

    public static boolean isHarmonyOS() {
        // True only when the property has a non-empty value.
        return getSystemProperty("hw_sc.build.platform.version") != null;
    }

    /** A system property, or null when it is unset or unreadable. */
    public static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not public SDK API, so it is reached reflectively;
            // any failure there yields null.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value is folded into null, so callers test only for null.
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /** Huawei keeps its background pop-up permission to itself: it is known only elsewhere. */
    public static BackgroundPopupPermissionState getHWBackgroundStartState(Context context) {
        return isHuawei() ? BackgroundPopupPermissionState.UNKNOWN : BackgroundPopupPermissionState.ALLOWED;
    }

    /**
     * True exactly on Huawei-family phones, where the state is UNKNOWN.
     */
    public static boolean needsHuaweiPopupManualGuide(Context context) {
        return getHWBackgroundStartState(context) != BackgroundPopupPermissionState.ALLOWED;
    }

    public static boolean isBackgroundStartAllowed(Context context) {
        if (!isXiaomi()) {
            return true;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The checkOpNoThrow overload taking an int op code is not public API, so it is looked
            // up reflectively.
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Integer mode = (Integer) checkOp.invoke(appOps, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; a denied, ignored or default mode returns false.
            return mode != null && mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // If the query fails, the start is assumed allowed rather than blocking the app.
            return true;
        }
    }

    public static boolean startHuaweiPermissionSetting(Activity activity, int requestCode) {
        Intent intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        // Returns false and starts nothing when this vendor screen is absent, leaving the caller
        // to choose another page, such as goPermissionSetting.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static void goPermissionSetting(Activity activity, int requestCode) {
        // Opens the system's details page for this app, named by a package: Uri.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
