/*
 * Fills the 4x2 list layout with one row per bud and one for the case, or only the left row when
 * the headset is not TWS. The shared renderer helpers build the background, pick the theme text
 * color, resolve the headset configuration and format each level; this class only decides which
 * views get which picture and text. All three rows show the same name. With no headset, the
 * pictures still come from whichever configuration configOf falls back to, while the levels read
 * "--".
 */
package net.garmelor.service.widget;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.IHeadsetImageItem;

/** The 4x2 list widget: a row each for the left bud, the right bud and the case, with picture, name and level. */
public class AppWidgetPopularList extends AppWidgetRenderer {

    public AppWidgetPopularList(Context context) {
        super(context);
    }

    @Override
    public RemoteViews updateWidgetStyle(AppWidgetStyle appWidgetStyle, HeadsetInfo headsetInfo, String aliasName,
                                         Pair<Integer, Boolean> phoneBattery) {
        RemoteViews remoteViews = createViews(appWidgetStyle);
        int color = textColor(appWidgetStyle);
        HeadsetDataConfig config = configOf(headsetInfo);
        IHeadsetImageItem images = config.getHeadsetImageItem();
        String name = nameOf(headsetInfo, aliasName);
        // The TWS flag decides which images and levels are set here and, further down, whether the
        // right and case rows are shown at all.
        boolean tws = config.getHeadsetEnum().isTWS();
        setText(remoteViews, R.id.tvLeftName, name, color);
        if (tws) {
            setImage(remoteViews, R.id.podLeftImg, images.getLeftImage());
            setImage(remoteViews, R.id.podRightImg, images.getRightImage());
            setImage(remoteViews, R.id.podCaseImg, images.getCaseImage());
            setText(remoteViews, R.id.tvRightName, name, color);
            setText(remoteViews, R.id.tvCaseName, name, color);
            setText(remoteViews, R.id.tvBatteryLeft, levelOf(headsetInfo == null ? null : headsetInfo.getLeft()), color);
            // The right bud's level goes into tvBatteryTextCase, and the case's level goes into
            // tvBatteryCase on the next line.
            setText(remoteViews, R.id.tvBatteryTextCase, levelOf(headsetInfo == null ? null : headsetInfo.getRight()), color);
            setText(remoteViews, R.id.tvBatteryCase, levelOf(headsetInfo == null ? null : headsetInfo.getCaseDevice()), color);
        } else {
            // A single-unit headset shows its one display picture and its overall battery item in
            // the left row.
            setImage(remoteViews, R.id.podLeftImg, images.getDisplayImage());
            setText(remoteViews, R.id.tvBatteryLeft, levelOf(headsetInfo == null ? null : headsetInfo.getBatteryItem()), color);
        }
        // INVISIBLE rather than GONE keeps the hidden rows' space, so the left row stays in place
        // in the layout.
        remoteViews.setViewVisibility(R.id.podRight, tws ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.podCase, tws ? View.VISIBLE : View.INVISIBLE);
        return remoteViews;
    }
}
