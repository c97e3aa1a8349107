package net.garmelor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.garmelor.app.AppContext;

/** Checks and requests the runtime permissions that the permission guide's cards name. */
public class PermissionUtil {
    private static final int REQUEST_CODE = 1001;

    public interface PermissionListener {
        void allGranted();

        void noAllGranted(int[] grantResults);
    }

    public static class PermissionTool {
        public static final String[] mainNeedPermissions10 = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] permissionBackGroundLocation = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
        public static final String[] permissionBLESCAN = {
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};

        private final PermissionListener listener;

        public PermissionTool(PermissionListener listener) {
            this.listener = listener;
        }

        public static String[] getMainPermission() {
            return mainNeedPermissions10;
        }

        public static boolean lackPermission(String[] permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(AppContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        }

        public static boolean lackBackGroundLocation(Context context) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && lackPermission(permissionBackGroundLocation);
        }

        public void checkAndRequestPermission(Activity activity, String[] permissions) {
            if (lackPermission(permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            } else {
                listener.allGranted();
            }
        }

        public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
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
