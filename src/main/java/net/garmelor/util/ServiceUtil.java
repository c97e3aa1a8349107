package net.garmelor.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import net.garmelor.service.NotificationService;

/** Keeps the app's services running. */
public final class ServiceUtil {
    private ServiceUtil() {
    }

    /** Asks the system to bind NotificationService again when the user gave notification access. */
    public static void checkAndStartNotifyService(Context context) {
        if (SettingUtil.notificationsEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationService.class));
        }
    }
}
