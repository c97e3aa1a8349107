/*
 * Fills the 2x2 popular layout with the headset's picture, its name and one overall battery level,
 * whatever the headset type.
 */
package net.garmelor.service.widget;

import android.content.Context;
import android.util.Pair;
import android.widget.RemoteViews;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.HeadsetInfo;

/** The 2x2 popular widget: the headset's picture, name and one battery level. */
public class AppWidgetPopularSmall extends AppWidgetRenderer {

    public AppWidgetPopularSmall(Context context) {
        super(context);
    }

    @Override
    public RemoteViews updateWidgetStyle(AppWidgetStyle appWidgetStyle, HeadsetInfo headsetInfo, String aliasName,
                                         Pair<Integer, Boolean> phoneBattery) {
        RemoteViews remoteViews = createViews(appWidgetStyle);
        int color = textColor(appWidgetStyle);
        setText(remoteViews, R.id.tvHeadsetAnimationBatteryTR, nameOf(headsetInfo, aliasName), color);
        // Even a TWS headset shows only its overall battery item here, not the per-bud levels.
        setText(remoteViews, R.id.tvBatteryHeadset, levelOf(headsetInfo == null ? null : headsetInfo.getBatteryItem()), color);
        // With no headset connected, the picture is that of the configuration configOf falls back
        // to.
        setImage(remoteViews, R.id.ivHeadset, configOf(headsetInfo).getHeadsetImageItem().getDisplayImage());
        return remoteViews;
    }
}
