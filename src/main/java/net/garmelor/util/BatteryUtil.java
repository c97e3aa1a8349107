package net.garmelor.util;

import net.garmelor.R;
import net.garmelor.entity.StatusBarIconEnum;

/** Battery pictures for a level in percent. */
public final class BatteryUtil {
    private BatteryUtil() {
    }

    /** The status-bar icon of the chosen style; the notification shows the level through the icon's level. */
    public static int getBatterIcon(StatusBarIconEnum statusBarIconEnum, int battery) {
        return (statusBarIconEnum == null ? StatusBarIconEnum.BATTERY : statusBarIconEnum).getIconRes();
    }

    /** The battery bar picture: low (20% or less), middle, or full (80% or more). */
    public static int getBatteryImage(boolean available, int battery) {
        if (!available || battery <= 20) {
            return R.drawable.ic_battery_low;
        }
        return battery >= 80 ? R.drawable.ic_battery_full : R.drawable.ic_battery_middle;
    }
}
