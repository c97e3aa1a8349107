/*
 * Base for the home-screen widget renderers: each subclass turns a saved style and the current
 * headset state into a RemoteViews by calling these helpers. createViews must come first, because
 * it makes the RemoteViews from the style's layout and paints the background. textColor, configOf,
 * nameOf and levelOf then supply the values, and setText and setImage apply them. The only state
 * is the Context, used for resources and the package name.
 */
package net.garmelor.service.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.BackgroundStyleEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.PopularSetting;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.util.HeadsetUtil;

/** What every widget renderer shares: the style's layout and background, the headset's name and levels. */
public abstract class AppWidgetRenderer {
    protected final Context context;

    AppWidgetRenderer(Context context) {
        this.context = context;
    }

    /** The renderer of a widget type, for the app's own previews of a style. */
    public static AppWidgetRenderer forType(Context context, AppWidgetTypeEnum widgetType) {
        // A null type throws NullPointerException in the switch; every type not listed falls to
        // the noise 4x2 renderer.
        switch (widgetType) {
            case WIDGET_CLASSIC_CIRCLE_2x2:
                return new AppWidgetClassicSmall(context);
            case WIDGET_CLASSIC_CIRCLE_4x2:
                return new AppWidgetClassicMiddle(context);
            case WIDGET_POPULAR_HEADSET_2X2:
                return new AppWidgetPopularSmall(context);
            case WIDGET_POPULAR_HEADSET_4X2:
                return new AppWidgetPopularMiddle(context);
            case WIDGET_POPULAR_LIST_4X2:
                return new AppWidgetPopularList(context);
            case WIDGET_NOISE_2X2:
                return new AppWidgetNoiseSmall(context);
            default:
                return new AppWidgetNoiseMiddle(context);
        }
    }

    /** The widget for this style showing the connected headset (null when none) and the phone's battery. */
    public abstract RemoteViews updateWidgetStyle(AppWidgetStyle appWidgetStyle, HeadsetInfo headsetInfo, String aliasName,
                                                  Pair<Integer, Boolean> phoneBattery);

    protected RemoteViews createViews(AppWidgetStyle appWidgetStyle) {
        // The layout comes from the style's widget type, so the renderer used must match that
        // type's view ids.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), appWidgetStyle.getWidgetType().getLayoutId());
        PopularSetting setting = appWidgetStyle.getPopularSettings();
        // Background precedence is a non-empty image path, then a non-zero custom color, then the
        // theme default; a color of 0 counts as unset.
        if (setting != null && setting.getBackgroundStyleEnum() == BackgroundStyleEnum.IMAGE
                && !TextUtils.isEmpty(setting.getBackGroundImagePath())) {
            remoteViews.setImageViewUri(R.id.ivBg, Uri.parse(setting.getBackGroundImagePath()));
        } else if (setting != null && setting.getBackgroundStyleEnum() == BackgroundStyleEnum.COLOR
                && setting.getBackgroundColor() != 0) {
            remoteViews.setInt(R.id.ivBg, "setBackgroundColor", setting.getBackgroundColor());
        } else {
            // Any theme other than DARK, null included, gets the light background.
            remoteViews.setInt(R.id.ivBg, "setBackgroundColor", context.getResources().getColor(
                    appWidgetStyle.getTheme() == ThemeEnum.DARK ? R.color.widget_bg_dark : R.color.widget_bg_light));
        }
        return remoteViews;
    }

    protected int textColor(AppWidgetStyle appWidgetStyle) {
        // As with the background, any theme but DARK gets the light text color.
        return context.getResources().getColor(
                appWidgetStyle.getTheme() == ThemeEnum.DARK ? R.color.widget_text_dark : R.color.primary_text_light);
    }

    /** The connected headset's configuration, else the last connected one, else an unknown headset. */
    protected static HeadsetDataConfig configOf(HeadsetInfo headsetInfo) {
        HeadsetDataConfig config = headsetInfo != null ? headsetInfo.getDeviceType() : HeadsetUtil.getLastConnectHeadset();
        // This fallback is also reached when a connected headset has no device type, so callers
        // never receive null.
        return config != null ? config : new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
    }

    protected String nameOf(HeadsetInfo headsetInfo, String aliasName) {
        if (headsetInfo == null) {
            // With no headset, the alias is ignored.
            return context.getString(R.string.no_headset);
        }
        // A non-empty alias wins over the configured headset name; an empty alias counts as none.
        return !TextUtils.isEmpty(aliasName) ? aliasName : headsetInfo.getDeviceType().getHeadsetName();
    }

    /** "75%", or "--" while the level is unknown or no headset is connected. */
    protected String levelOf(SingleItem item) {
        // The number goes into the battery_level format string as is, and only when the item marks
        // it available.
        return item != null && item.isBatteryAvailable() ? context.getString(R.string.battery_level, item.getBattery()) : "--";
    }

    protected void setText(RemoteViews remoteViews, int viewId, String text, int color) {
        remoteViews.setTextViewText(viewId, text);
        // Text and color are set together, so each text view follows the style's theme.
        remoteViews.setTextColor(viewId, color);
    }

    protected static void setImage(RemoteViews remoteViews, int viewId, String uri) {
        // A null or empty URI leaves the layout's own picture in place.
        if (!TextUtils.isEmpty(uri)) {
            remoteViews.setImageViewUri(viewId, Uri.parse(uri));
        }
    }
}
