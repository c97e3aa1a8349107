package net.garmelor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** A time in milliseconds as a date, e.g. 2026-12-10. */
    public static String timeStamp2Date(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The time of day, e.g. 09:41. */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Today as month, day and weekday, e.g. Thursday, December 10. */
    public static String getMonthDayWeekUS() {
        return new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date());
    }
}
