package net.garmelor.util;

import android.widget.ImageView;

import net.garmelor.R;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.StatusBarIconEnum;

/** Shows a bud's, the case's or the headset's battery: the level ring and the percentage. */
public class BatteryUtil {

    public static boolean hasValidBattery(SingleItem item) {
        return item != null && item.isBatteryAvailable() && item.getBattery() >= 0 && item.getBattery() <= 100;
    }

    public static String getBatteryText(SingleItem item) {
        return item.getBattery() + "%";
    }

    public static void batteryViewUpdate(ImageView imageView, SingleItem item) {
        int battery = hasValidBattery(item) ? item.getBattery() : 0;
        boolean charging = item != null && item.isCharging();
        imageView.setImageBitmap(new BitmapDrawUtil(imageView.getContext())
                .drawCircle(battery, charging, SystemUtil.getCacheConfig().getThemeEnum()));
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

    public static int getBatteryImage(SingleItem item) {
        return getBatteryImage(hasValidBattery(item), item.getBattery());
    }
}
