/*
 * Keeps usage counters in the cached SystemConfig to decide when a rating prompt may show. Each
 * method loads the shared config lazily on first use, changes one counter or flag, and saves the
 * whole config back.
 */
package net.garmelor.util;

import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.UserCount;

public class CountUtil {
    /**
     * Loaded once by whichever method runs first, then never reloaded by this class.
     */
    private static SystemConfig systemConfig;
    private static UserCount userCount;

    /**
     * True only when the user has not rated, install and last rate times are both more than 7 days
     * (604,800,000 ms) back, and the auto-popup count is above 10.
     */
    public static boolean canShow() {
        boolean show = false;
        if (userCount == null) {
            systemConfig = SystemUtil.getCacheConfig();
            userCount = systemConfig.getUserCount();
        }
        if (!userCount.isRate && System.currentTimeMillis() - userCount.getInstallTime() > 7L * 24 * 60 * 60 * 1000
                && System.currentTimeMillis() - userCount.getLastRateTime() > 7L * 24 * 60 * 60 * 1000) {
            if (userCount.getAutoPopupTime() > 10) show = true;
        }
        return show;
    }

    public static void countAppStartTime() {
        if (userCount == null) {
            systemConfig = SystemUtil.getCacheConfig();
            userCount = systemConfig.getUserCount();
        }
        // Install time is recorded only on the first counted start.
        if (userCount.getInstallTime() == 0) {
            userCount.setInstallTime(System.currentTimeMillis());
        }
        userCount.incrementStartAppTime();
        SystemUtil.cacheConfig(systemConfig);
    }

    public static void countAutoPopupTime() {
        if (userCount == null) {
            systemConfig = SystemUtil.getCacheConfig();
            userCount = systemConfig.getUserCount();
        }
        userCount.incrementAutoPopupTime();
        SystemUtil.cacheConfig(systemConfig);
    }

    public static void rate() {
        if (userCount == null) {
            systemConfig = SystemUtil.getCacheConfig();
            userCount = systemConfig.getUserCount();
        }
        userCount.setRate(true);
        SystemUtil.cacheConfig(systemConfig);
    }

    public static void updateLastRateTime() {
        if (userCount == null) {
            systemConfig = SystemUtil.getCacheConfig();
            userCount = systemConfig.getUserCount();
        }
        userCount.setLastRateTime(System.currentTimeMillis());
        SystemUtil.cacheConfig(systemConfig);
    }
}
