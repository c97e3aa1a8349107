/*
 * Builds and posts the ongoing status notification from a headset snapshot. init must run once
 * before sendNotify, clear or getNotification, since it sets the context and notification manager
 * those use and creates the channel. getNotification picks the title and the status-bar icon
 * level, from lowestBattery, and the text, from batteryText and append. Unless the style is TEXT,
 * it also fills a custom layout through setPart, once for each of the left, right and case slots.
 * setPart may start an image load that targets notification ID.
 */
package net.garmelor.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import net.garmelor.R;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.IHeadsetImageItem;
import net.garmelor.entity.LayoutStyleEnum;
import net.garmelor.entity.SingleItem;
import net.garmelor.util.AppUtil;
import net.garmelor.util.BatteryUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.SystemUtil;

/**
 * The headset watcher's status notification: while no headset is connected it only says that the app is watching;
 * with a headset it shows the left, right and case battery in the chosen layout style, and tapping it opens the
 * battery popup.
 */
public class NotificationHelper {
    /**
     * clear posts under this id, and setPart's image loads target it too.
     */
    public static final int ID = 1001;
    private static final String CHANNEL_ID = "headset_status";
    /**
     * Created lazily and shared; it stays unusable until init has set context and
     * notificationManager.
     */
    private static NotificationHelper instance;
    private Context context;
    private NotificationManager notificationManager;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Keeps the application context, so the singleton holds no activity. The channel is only
     * created on Android O and newer, where notifications require one. Returns this so it can be
     * chained after getInstance.
     */
    public NotificationHelper init(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_status), NotificationManager.IMPORTANCE_LOW));
        }
        return this;
    }

    public Notification getNotification(HeadsetInfo info, String aliasName) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false);
        // A null snapshot gives the plain watching notification; clear relies on this.
        if (info == null) {
            return builder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notification_watching)).build();
        }
        // Title order: a non-empty alias, then the model's name, then the app name. For example,
        // alias "" with a known model gives the model name.
        String title = !TextUtils.isEmpty(aliasName) ? aliasName
                : info.getDeviceType() != null ? info.getDeviceType().getHeadsetName() : context.getString(R.string.app_name);
        // the chosen status-bar icon, its level the lowest battery shown
        builder.setSmallIcon(BatteryUtil.getBatterIcon(SystemUtil.getCacheConfig().getNotificationConfig().getStatusBarIconEnum(),
                lowestBattery(info)), lowestBattery(info));
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuild replaces the same tap intent
        // rather than adding new ones.
        PendingIntent popup = PendingIntent.getActivity(context, 0, AppUtil.getPopupIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(title).setContentText(batteryText(info)).setContentIntent(popup);
        LayoutStyleEnum style = SystemUtil.getCacheConfig().getNotificationConfig().getLayoutStyleEnum();
        // The TEXT style ends with the standard title and text only.
        if (style == LayoutStyleEnum.TEXT) {
            return builder.build();
        }
        // ICON: each part's picture, battery bar and percentage; TEXT_ICON: the bars and percentages
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_battery);
        // Built before the slots are filled, so the Notification object can be handed to the image
        // loader along with ID.
        Notification notification = builder.setCustomContentView(views).build();
        IHeadsetImageItem images = info.getDeviceType() != null ? info.getDeviceType().getHeadsetImageItem() : null;
        // Pictures are shown only in the ICON style and only when the model supplies images. A
        // headset counts as single when only the master battery is reported, or when the model is
        // not TWS.
        boolean icon = style == LayoutStyleEnum.ICON && images != null, single = isSingle(info);
        // For a single headset the left slot shows the whole headset's battery with the display
        // image, and passing null for the right slot hides it.
        setPart(views, notification, R.id.ivLeft, R.id.ivBatteryLeft, R.id.tvBatteryTextLeft,
                single ? info.getBatteryItem() : info.getLeft(),
                images == null ? null : single ? images.getDisplayImage() : images.getLeftImage(), icon);
        setPart(views, notification, R.id.ivRight, R.id.ivBatteryRight, R.id.tvBatteryTextRight,
                single ? null : info.getRight(), images == null ? null : images.getRightImage(), icon);
        setPart(views, notification, R.id.ivCase, R.id.ivBatteryCase, R.id.tvBatteryTextCase,
                info.getCaseDevice(), images == null ? null : images.getCaseImage(), icon);
        return notification;
    }

    private void setPart(RemoteViews views, Notification notification, int picture, int bar, int text, SingleItem item,
                         String image, boolean icon) {
        // A slot without an item, or with an unavailable battery, hides its picture, bar and text.
        // The picture is also hidden whenever pictures are off.
        int visibility = item != null && item.isBatteryAvailable() ? View.VISIBLE : View.GONE;
        views.setViewVisibility(picture, icon ? visibility : View.GONE);
        views.setViewVisibility(bar, visibility);
        views.setViewVisibility(text, visibility);
        if (visibility == View.GONE) {
            return;
        }
        // The bar uses hasValidBattery, so 15 gives low, 50 middle and 85 full; a reading outside
        // 0 to 100 gives low.
        views.setImageViewResource(bar, BatteryUtil.getBatteryImage(item));
        views.setTextViewText(text, BatteryUtil.getBatteryText(item));
        if (icon) {
            ImageLoadUtil.loadRemoteImageUriNotification(views, picture, image, ID, notification);
        }
    }

    public void sendNotify(int id, HeadsetInfo info, String aliasName) {
        notificationManager.notify(id, getNotification(info, aliasName));
    }

    /** Back to the notification without a headset. */
    public void clear() {
        // Reposts instead of cancelling, so the ongoing notification stays as the watching one.
        notificationManager.notify(ID, getNotification(null, ""));
    }

    /**
     * Joins the parts with two spaces. For example, left 80 and right 60 charging give the left
     * string, two spaces, the right string and the charging word.
     */
    private String batteryText(HeadsetInfo info) {
        StringBuilder text = new StringBuilder();
        if (isSingle(info)) {
            append(text, R.string.notification_battery_headset, info.getBatteryItem());
        } else {
            append(text, R.string.notification_battery_left, info.getLeft());
            append(text, R.string.notification_battery_right, info.getRight());
        }
        append(text, R.string.notification_battery_case, info.getCaseDevice());
        return text.toString();
    }

    private boolean isSingle(HeadsetInfo info) {
        // && binds before ||, so an unknown model counts as single only when just the master
        // battery is reported.
        return info.isOnlyMasterBattery() || info.getDeviceType() != null && !info.getDeviceType().getHeadsetEnum().isTWS();
    }

    private int lowestBattery(HeadsetInfo info) {
        // Starting at 100 means that with no available battery the icon level is 100. For example,
        // left 45, right 70 and case 20 give 20.
        int lowest = 100;
        for (SingleItem item : new SingleItem[]{info.getLeft(), info.getRight(), info.getCaseDevice(), info.getBatteryItem()}) {
            if (item != null && item.isBatteryAvailable()) {
                lowest = Math.min(lowest, item.getBattery());
            }
        }
        return lowest;
    }

    private void append(StringBuilder text, int format, SingleItem item) {
        if (item == null || !item.isBatteryAvailable()) {
            return;
        }
        // The separator goes only between parts, never before the first.
        if (text.length() > 0) {
            text.append("  ");
        }
        text.append(context.getString(format, item.getBattery()));
        if (item.isCharging()) {
            text.append(' ').append(context.getString(R.string.notification_charging));
        }
    }
}
