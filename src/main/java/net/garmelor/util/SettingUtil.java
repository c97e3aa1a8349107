package net.garmelor.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The phone settings the app depends on. */
public final class SettingUtil {
    private SettingUtil() {
    }

    /** Whether the user gave the app notification access (NotificationService may run). */
    public static boolean notificationsEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
