/*
 * Draws the four-ring widget into RemoteViews. Slot 0 always shows the phone's battery. For a
 * true-wireless headset the other three slots show the left bud, the right bud and the case;
 * otherwise they show one headset battery and two empty rings. Each ring is a bitmap from
 * BitmapDrawUtil built from the level, the charging flag and the style's theme.
 */
package net.garmelor.service.widget;

import android.content.Context;
import android.util.Pair;
import android.widget.RemoteViews;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.IHeadsetImageItem;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.util.BitmapDrawUtil;

/** The classic 2x2 widget: a battery ring each for the phone, the left bud, the right bud and the case. */
public class AppWidgetClassicSmall extends AppWidgetRenderer {
    /**
     * Each row is one slot: the view that gets the ring bitmap, the image view for the device
     * picture, and the battery text view. Row 0 is the phone.
     */
    private static final int[][] ITEMS = {
            {R.id.container, R.id.iv_img, R.id.tv_battery},
            {R.id.container2, R.id.iv_img2, R.id.tv_battery2},
            {R.id.container3, R.id.iv_img3, R.id.tv_battery3},
            {R.id.container4, R.id.iv_img4, R.id.tv_battery4}};
    private final BitmapDrawUtil bitmapDrawUtil;

    public AppWidgetClassicSmall(Context context) {
        super(context);
        bitmapDrawUtil = new BitmapDrawUtil(context);
    }

    @Override
    public RemoteViews updateWidgetStyle(AppWidgetStyle appWidgetStyle, HeadsetInfo headsetInfo, String aliasName,
                                         Pair<Integer, Boolean> phoneBattery) {
        RemoteViews remoteViews = createViews(appWidgetStyle);
        int color = textColor(appWidgetStyle);
        HeadsetDataConfig config = configOf(headsetInfo);
        // Flat images for the style's theme. Only the true-wireless branch uses them; a single
        // headset uses getDisplayImage instead.
        IHeadsetImageItem images = config.getHeadsetImageItem().getAppWidgetImageFlat(appWidgetStyle.getTheme());
        setItem(remoteViews, ITEMS[0], appWidgetStyle, phoneBattery.first, phoneBattery.second, color);
        // Slot 0's picture is always the phone drawable, night or light to match the theme.
        remoteViews.setImageViewResource(ITEMS[0][1], appWidgetStyle.getTheme() == ThemeEnum.DARK
                ? R.drawable.ic_widget_preview_night : R.drawable.ic_widget_preview_light);
        if (config.getHeadsetEnum().isTWS()) {
            // With no headset info the true-wireless slots still draw, each as an empty ring
            // through the null part.
            setItem(remoteViews, ITEMS[1], appWidgetStyle, headsetInfo == null ? null : headsetInfo.getLeft(), color);
            setItem(remoteViews, ITEMS[2], appWidgetStyle, headsetInfo == null ? null : headsetInfo.getRight(), color);
            setItem(remoteViews, ITEMS[3], appWidgetStyle, headsetInfo == null ? null : headsetInfo.getCaseDevice(), color);
            setImage(remoteViews, ITEMS[1][1], images.getLeftImage());
            setImage(remoteViews, ITEMS[2][1], images.getRightImage());
            setImage(remoteViews, ITEMS[3][1], images.getCaseImage());
        } else {
            setItem(remoteViews, ITEMS[1], appWidgetStyle, headsetInfo == null ? null : headsetInfo.getBatteryItem(), color);
            setImage(remoteViews, ITEMS[1][1], config.getHeadsetImageItem().getDisplayImage());
            // For a headset that is not true-wireless, slots 2 and 3 get a level-0 ring, and their
            // image views are left as they were.
            setItem(remoteViews, ITEMS[2], appWidgetStyle, null, color);
            setItem(remoteViews, ITEMS[3], appWidgetStyle, null, color);
        }
        return remoteViews;
    }

    private void setItem(RemoteViews remoteViews, int[] item, AppWidgetStyle appWidgetStyle, SingleItem part, int color) {
        // A part with unknown battery draws as level 0 and not charging. For example, a null part
        // gives an empty ring.
        boolean known = part != null && part.isBatteryAvailable();
        setItem(remoteViews, item, appWidgetStyle, known ? part.getBattery() : 0, known && part.isCharging(), color);
        // Overwrites the text that the overload set from the number with levelOf(part). The color
        // set there stays, because setTextViewText does not touch it.
        remoteViews.setTextViewText(item[2], levelOf(part));
    }

    private void setItem(RemoteViews remoteViews, int[] item, AppWidgetStyle appWidgetStyle, int level, boolean charging,
                         int color) {
        // The ring bitmap goes onto item[0], the container id, while item[1] keeps the device
        // picture.
        remoteViews.setImageViewBitmap(item[0], bitmapDrawUtil.drawCircle(level, charging, appWidgetStyle.getTheme()));
        setText(remoteViews, item[2], context.getString(R.string.battery_level, level), color);
    }
}
