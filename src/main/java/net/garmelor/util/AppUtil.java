package net.garmelor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class AppUtil {
    private AppUtil() {
    }

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Hides the app's tasks from the recent-apps list, or shows them again. */
    public static void checkAndRemoveRecent(Activity activity, boolean hide) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager == null ? null : activityManager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                task.setExcludeFromRecents(hide);
            }
        }
    }

    /** Whether one of the app's tasks was started from the given activity. */
    public static boolean isActivityActiveInBase(Activity activity, String className) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager == null ? null : activityManager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                ComponentName base = task.getTaskInfo().baseActivity;
                if (base != null && className.equals(base.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the headset watcher (BackgroundService) in the foreground. */
    public static void startService(Context context) {
        ContextCompat.startForegroundService(context,
                new Intent().setClassName(context, "net.garmelor.service.BackgroundService"));
    }
}
