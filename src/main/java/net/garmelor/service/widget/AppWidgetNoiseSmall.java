/*
 * Draws the noise widget into RemoteViews and builds its mode buttons, each of which sends a
 * broadcast to NoiseWidgetActionReceiver carrying the mode to set. A full render fills in the
 * name, level, picture and buttons, then tells NoiseWidgetImageLoader the widget was drawn with
 * this layout. createControlUpdate rebuilds only the buttons. Button labels come from
 * NoiseControlManager and the highlighted mode from NoiseWidgetStateCoordinator, both for the
 * resolved headset.
 */
package net.garmelor.service.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.RemoteViews;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.NoiseControlManager;

/** The 2x2 noise widget: the headset's picture, name and level, and a button for each listening mode it offers. */
public class AppWidgetNoiseSmall extends AppWidgetRenderer {
    /**
     * The click intents carry this action and extra, so the receiving side must read the same
     * strings.
     */
    static final String ACTION_SET_MODE = "net.garmelor.action.NOISE_WIDGET_MODE";
    static final String EXTRA_MODE = "mode";
    private static final int[] BUTTONS = {R.id.tvNoiseMode1, R.id.tvNoiseMode2, R.id.tvNoiseMode3};
    /**
     * Indexed by the mode number from uiModeForButtonPosition, so that method must return 0 to 3.
     * The three buttons show three of the four modes.
     */
    private static final int[] MODE_NAMES = {R.string.noise_off, R.string.anc, R.string.auto, R.string.noise_transparency};

    public AppWidgetNoiseSmall(Context context) {
        super(context);
    }

    /** The headset the noise buttons control: the connected one, else the last connected one. */
    public static HeadsetDataConfig resolveHeadset(HeadsetInfo headsetInfo) {
        return headsetInfo != null ? headsetInfo.getDeviceType() : HeadsetUtil.getLastConnectHeadset();
    }

    @Override
    public RemoteViews updateWidgetStyle(AppWidgetStyle appWidgetStyle, HeadsetInfo headsetInfo, String aliasName,
                                         Pair<Integer, Boolean> phoneBattery) {
        RemoteViews remoteViews = createViews(appWidgetStyle);
        int color = textColor(appWidgetStyle);
        setText(remoteViews, R.id.tvHeadsetAnimationBatteryTR, nameOf(headsetInfo, aliasName), color);
        setText(remoteViews, R.id.tvBatteryHeadset, levelOf(headsetInfo == null ? null : headsetInfo.getBatteryItem()), color);
        setImage(remoteViews, R.id.ivHeadset, configOf(headsetInfo).getHeadsetImageItem().getDisplayImage());
        setControls(remoteViews, appWidgetStyle, resolveHeadset(headsetInfo));
        // Recorded only after the views are built, so a failure above leaves this widget unmarked.
        NoiseWidgetImageLoader.markRendered(appWidgetStyle.getAppWidgetId(), appWidgetStyle.getWidgetType().getLayoutId());
        return remoteViews;
    }

    /** Only the mode buttons, for a partial update of a widget already showing this style. */
    public RemoteViews createControlUpdate(AppWidgetStyle appWidgetStyle, HeadsetDataConfig headset) {
        // A bare RemoteViews on the same layout that carries only the button settings, suited to a
        // partial update that leaves the other views unchanged.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), appWidgetStyle.getWidgetType().getLayoutId());
        setControls(remoteViews, appWidgetStyle, headset);
        return remoteViews;
    }

    private void setControls(RemoteViews remoteViews, AppWidgetStyle appWidgetStyle, HeadsetDataConfig headset) {
        HeadsetEnum headsetEnum = headset == null ? null : headset.getHeadsetEnum();
        // -1 matches no mode, so with no headset no button is highlighted. The labels then come
        // from uiModeForButtonPosition with a null enum.
        int selected = headset == null ? -1 : NoiseWidgetStateCoordinator.getInstance(context).selectedModeFor(headset);
        for (int position = 0; position < BUTTONS.length; position++) {
            int mode = NoiseControlManager.uiModeForButtonPosition(position, headsetEnum);
            remoteViews.setTextViewText(BUTTONS[position], context.getString(MODE_NAMES[mode]));
            remoteViews.setTextColor(BUTTONS[position], mode == selected
                    ? context.getResources().getColor(R.color.themeColor) : textColor(appWidgetStyle));
            Intent intent = new Intent(context, NoiseWidgetActionReceiver.class).setAction(ACTION_SET_MODE)
                    .putExtra(EXTRA_MODE, mode);
            // The request code widgetId * 3 + position gives every button of every widget its own
            // code; for example, widget 7 at position 2 gives 23. A shared code would let
            // FLAG_UPDATE_CURRENT overwrite another button's mode extra.
            remoteViews.setOnClickPendingIntent(BUTTONS[position], PendingIntent.getBroadcast(context,
                    appWidgetStyle.getAppWidgetId() * BUTTONS.length + position, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
