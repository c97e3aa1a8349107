package net.garmelor.service.widget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which noise widgets show a full render of which layout: their mode buttons may then be updated partially; any
 * other render of the widget invalidates that.
 */
public final class NoiseWidgetImageLoader {
    private static final Map<Integer, Integer> RENDERED_LAYOUTS = new ConcurrentHashMap<>();

    private NoiseWidgetImageLoader() {
    }

    static void markRendered(int appWidgetId, int layoutId) {
        RENDERED_LAYOUTS.put(appWidgetId, layoutId);
    }

    public static boolean hasCurrentRender(int appWidgetId, int layoutId) {
        Integer rendered = RENDERED_LAYOUTS.get(appWidgetId);
        return rendered != null && rendered == layoutId;
    }

    public static void invalidate(int appWidgetId) {
        RENDERED_LAYOUTS.remove(appWidgetId);
    }
}
