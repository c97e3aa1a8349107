/*
 * PermissionTool holds one listener. checkAndRequestPermission asks only for the permissions still
 * missing and, when none are missing, calls allGranted at once. Otherwise the activity's
 * permission result has to be passed to onRequestPermissionResult, which then reports allGranted
 * or noAllGranted. The static helpers only check the grant state through the application context
 * and request nothing.
 */
package net.garmelor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.app.AppContext;

/** Asks the system for runtime permissions and reports whether all were granted. */
public final class PermissionUtil {
    /**
     * Tags the requests made here; onRequestPermissionResult ignores results with any other code,
     * so the activity's other requests pass it by.
     */
    private static final int REQUEST_CODE = 1000;

    private PermissionUtil() {
    }

    public interface PermissionListener {
        void allGranted();

        void noAllGranted(int[] grantResults);
    }

    public static final class PermissionTool {
        /**
         * Empty before Android 12, so there lackPermission gives false and
         * checkAndRequestPermission calls allGranted without asking.
         */
        public static final String[] permissionBLESCAN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[0];
        public static final String[] permissionBackGroundLocation = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        public static final String[] mainNeedPermissions10 = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        private final PermissionListener listener;

        public PermissionTool(PermissionListener listener) {
            this.listener = listener;
        }

        public static String[] getMainPermission() {
            return mainNeedPermissions10;
        }

        /**
         * True at the first permission not granted; an empty array gives false.
         */
        public static boolean lackPermission(String[] permissions) {
            Context context = AppContext.getContext();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        }

        public static boolean lackBackGroundLocation(Context context) {
            // Before Android 10 there is no background location permission, so it is never lacking
            // there.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && lackPermission(permissionBackGroundLocation);
        }

        /**
         * Requests only the missing ones: with fine location granted and coarse not, the request
         * holds coarse alone, and the listener hears later through onRequestPermissionResult.
         */
        public void checkAndRequestPermission(Activity activity, String[] permissions) {
            List<String> lacking = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    lacking.add(permission);
                }
            }
            if (lacking.isEmpty()) {
                listener.allGranted();
            } else {
                ActivityCompat.requestPermissions(activity, lacking.toArray(new String[0]), REQUEST_CODE);
            }
        }

        public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the request is cancelled, counts as not granted.
            if (grantResults.length == 0) {
                listener.noAllGranted(grantResults);
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listener.noAllGranted(grantResults);
                    return;
                }
            }
            listener.allGranted();
        }
    }
}
