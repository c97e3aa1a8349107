/*
 * Static helpers the app calls for platform tasks: starting the voice assistant, the store page
 * and the background service; querying the app's tasks, the screen, the phone battery,
 * notifications and installed packages; and clearing the cache folders. The methods share no
 * state. Each works from the Context or Activity it is handed, except isScreenOn, which uses the
 * application context.
 */
package net.garmelor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.BatteryManager;
import android.util.Pair;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.garmelor.activity.MainActivity;
import net.garmelor.app.App;
import net.garmelor.app.AppContext;
import net.garmelor.service.BackgroundService;

public final class AppUtil {
    private AppUtil() {
    }

    public static void startAssistant(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start the
        // assistant; with no assistant installed, the failure is only logged.
        Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("AppUtil", "no voice assistant: " + e.getMessage());
        }
    }

    /** Opens the app's page in the app store, else on the web. */
    public static void startAppMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: link needs a store app; without one, ActivityNotFoundException leads to
            // the web page for the same package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Starts the third-party SDKs the app uses: the Matomo tracker. */
    public static void initThirdSDK(Context context) {
        ((App) context.getApplicationContext()).getTracker();
    }

    /**
     * Compares full class names against the root activity of each of the app's own tasks; returns
     * false when the service or task list is missing.
     */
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

    public static boolean isTabletDevice(Context context) {
        // The size bits of screenLayout run SMALL 1, NORMAL 2, LARGE 3 and XLARGE 4, so large and
        // extra-large screens count as tablets.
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

    public static void startService(Context context) {
        // The plain start asks for no rescan.
        startService(context, false);
    }

    /** Starts the headset watcher; rescan: look for the connected headset's battery again. */
    public static void startService(Context context, boolean rescan) {
        Intent intent = new Intent(context, BackgroundService.class)
                .putExtra("EXTRA_RESCAN", rescan);
        // From Android O on, a background start must use startForegroundService, after which the
        // system expects the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** The battery popup, to be started from outside an activity. */
    public static Intent getPopupIntent(Context context) {
        // NEW_TASK is required when the caller is a service or receiver rather than an activity.
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        // Returns false when no PowerManager is available; interactive means the screen is on and
        // usable.
        return powerManager != null && powerManager.isInteractive();
    }

    /** Whether the activity of that class is on top of one of the app's tasks. */
    public static boolean isActivityActive(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Unlike isActivityActiveInBase, this checks the top activity of each task, so an activity
        // covered by another returns false.
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null && className.equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int[] mergeArray(int[] first, int[] second) {
        // Example: [1, 2] and [3]: copyOf gives [1, 2, 0], then arraycopy writes 3 at index 2,
        // giving [1, 2, 3]. The input arrays are not modified.
        int[] merged = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /** The phone's battery level and whether it is charging, from the last battery broadcast. */
    public static Pair<Integer, Boolean> getSystemBattery(Context context) {
        // Registering a null receiver registers nothing and only returns the sticky battery
        // intent, or null.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Level is the raw EXTRA_LEVEL value; with no broadcast, the result is level 0 and not
        // charging.
        int level = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int status = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // Only the CHARGING status counts, so a full battery still on the charger reports false.
        return new Pair<>(level, status == BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /** Empties the app's cache folders (spoken-text files and the rest). */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; deleteChildren
        // accepts null.
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        // listFiles returns null for a plain file, which ends the recursion; the directory passed
        // in is emptied but kept.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory;
            // failed deletes are ignored.
            deleteChildren(child);
            child.delete();
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether an app with that package is installed. */
    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
