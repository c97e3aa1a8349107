package net.garmelor.util;

/** Records the app's usage events (category, action, name) for its analytics. */
public class MatomoLogUtil {
    private static final String TAG = "MatomoLogUtil";

    public static void even(String category, String action, String name) {
        LogUtil.d(TAG, "event category=" + category + " action=" + action + " name=" + name);
    }
}
