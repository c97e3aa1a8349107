/*
 * Keeps one SystemConfig in memory; it is loaded lazily from its JSON in the app preferences, and
 * each save updates both copies.
 */
package net.garmelor.util;

import com.google.gson.Gson;

import net.garmelor.entity.SystemConfig;

/** Keeps the app's settings (SystemConfig) as JSON in the preferences. */
public final class SystemUtil {
    private static final String KEY_SYSTEM_CONFIG = "system_config";
    private static SystemConfig systemConfig;

    private SystemUtil() {
    }

    public static synchronized SystemConfig getCacheConfig() {
        // With nothing stored, "{}" parses to a config with default fields; synchronized keeps
        // concurrent first calls from parsing twice.
        if (systemConfig == null) {
            systemConfig = new Gson().fromJson((String) SPHelp.getAppParam(KEY_SYSTEM_CONFIG, "{}"), SystemConfig.class);
        }
        return systemConfig;
    }

    public static synchronized void cacheConfig(SystemConfig config) {
        systemConfig = config;
        SPHelp.setAppParam(KEY_SYSTEM_CONFIG, new Gson().toJson(config));
    }
}
