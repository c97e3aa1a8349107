package net.garmelor.util;

import android.widget.ImageView;

import net.garmelor.R;
import net.garmelor.entity.SingleItem;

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

    /** The battery icon of a level: charging, low (below 20 %), half (below 60 %) or full. */
    public static int getBatteryImage(boolean charging, int battery) {
        if (charging) {
            return R.drawable.ic_battery_charging;
        }
        return battery < 20 ? R.drawable.ic_battery_low : battery < 60 ? R.drawable.ic_battery_half : R.drawable.ic_battery_full;
    }

    public static int getBatteryImage(SingleItem item) {
        return getBatteryImage(item.isCharging(), item.getBattery());
    }
}
