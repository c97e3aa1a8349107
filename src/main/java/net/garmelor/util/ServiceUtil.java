package net.garmelor.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationManagerCompat;

/** Keeps the app's notification reader bound while the user allows it to read notifications. */
public final class ServiceUtil {
    private ServiceUtil() {
    }

    public static void checkAndStartNotifyService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            NotificationListenerService.requestRebind(new ComponentName(context, "net.garmelor.service.NotificationService"));
        }
    }
}
