/*
 * Fills the 4x2 popular layout with one large headset picture and the name. A TWS headset then
 * gets the left, right and case levels, and any other headset gets one overall level. Like the
 * other renderers, it relies on the shared helpers for the background, text color, configuration
 * and level text.
 */
package net.garmelor.service.widget;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.HeadsetInfo;

/** The 4x2 popular widget: the headset's picture and name, with the left, right and case levels. */
public class AppWidgetPopularMiddle extends AppWidgetRenderer {

    public AppWidgetPopularMiddle(Context context) {
        super(context);
    }

    @Override
    public RemoteViews updateWidgetStyle(AppWidgetStyle appWidgetStyle, HeadsetInfo headsetInfo, String aliasName,
                                         Pair<Integer, Boolean> phoneBattery) {
        RemoteViews remoteViews = createViews(appWidgetStyle);
        int color = textColor(appWidgetStyle);
        // configOf never returns null, so the TWS check and the picture lookup can be chained
        // without a null check, even with no headset connected.
        boolean tws = configOf(headsetInfo).getHeadsetEnum().isTWS();
        setText(remoteViews, R.id.tvHeadsetAnimationBatteryTR, nameOf(headsetInfo, aliasName), color);
        // The display picture comes from the same fallback configuration as the TWS flag, so with
        // no headset it shows the last connected one.
        setImage(remoteViews, R.id.ivHeadset, configOf(headsetInfo).getHeadsetImageItem().getDisplayImage());
        if (tws) {
            setText(remoteViews, R.id.tvBatteryLeft, levelOf(headsetInfo == null ? null : headsetInfo.getLeft()), color);
            setText(remoteViews, R.id.tvBatteryTextCase, levelOf(headsetInfo == null ? null : headsetInfo.getRight()), color);
            setText(remoteViews, R.id.tvBatteryCase, levelOf(headsetInfo == null ? null : headsetInfo.getCaseDevice()), color);
        } else {
            setText(remoteViews, R.id.tvBatteryLeft, levelOf(headsetInfo == null ? null : headsetInfo.getBatteryItem()), color);
        }
        // Hiding with INVISIBLE keeps the right and case slots' space in the layout for a
        // single-unit headset.
        remoteViews.setViewVisibility(R.id.llBatteryRight, tws ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.llBatteryCase, tws ? View.VISIBLE : View.INVISIBLE);
        return remoteViews;
    }
}
