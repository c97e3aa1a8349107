/*
 * Keeps the app's home-screen widgets drawn from the current headset, its alias name and the phone
 * battery level. A single shared instance is set up lazily by initComponent, which builds one
 * renderer per widget style and listens for battery broadcasts. A refresh takes widget ids to
 * WidgetBindingManager.loadForRender, whose callback reaches renderTarget, then either
 * renderAppWidgetStyle (full RemoteViews from the matching renderer) or updateEmptyView (an
 * add-widget placeholder). Refreshes keyed by style id first query the database on an io thread
 * and then redraw on the main thread. Until mContext is set, refresh calls draw nothing.
 */
package net.garmelor.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.RemoteViews;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicInteger;

import net.garmelor.R;
import net.garmelor.activity.SaveWidgetListActivity;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetEntity;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetSizeEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.service.widget.AppWidgetClassicMiddle;
import net.garmelor.service.widget.AppWidgetClassicSmall;
import net.garmelor.service.widget.AppWidgetNoiseMiddle;
import net.garmelor.service.widget.AppWidgetNoiseSmall;
import net.garmelor.service.widget.AppWidgetPopularList;
import net.garmelor.service.widget.AppWidgetPopularMiddle;
import net.garmelor.service.widget.AppWidgetPopularSmall;
import net.garmelor.service.widget.MiddleAppWidgetCommonProvider;
import net.garmelor.service.widget.NoiseWidgetImageLoader;
import net.garmelor.service.widget.NoiseWidgetStateCoordinator;
import net.garmelor.service.widget.SmallAppWidgetCommonProvider;
import net.garmelor.service.widget.WidgetBindingManager;
import net.garmelor.util.AppUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.LogUtil;

/**
 * Every field below instance and mainHandler is written on the main thread: the methods that
 * change them check the looper first and re-post themselves to mainHandler when called from
 * another thread.
 */
public class AppWidgetHelper {
    /**
     * volatile is needed by the double-checked locking in getInstance, so a thread that reads a
     * non-null value also sees a fully built object.
     */
    private static volatile AppWidgetHelper instance;
    /**
     * Bound to the main looper; off-main-thread calls post their work here instead of touching
     * widgets or fields directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context set once by initComponent; methods treat null as not yet initialized and
     * skip drawing.
     */
    private Context mContext;
    private AppWidgetManager appWidgetManager;
    private AppWidgetClassicSmall appWidgetClassicSmall;
    private AppWidgetPopularMiddle appWidgetPopularMiddle;
    private AppWidgetNoiseMiddle appWidgetNoiseMiddle;
    private AppWidgetPopularList appWidgetPopularList;
    private AppWidgetNoiseSmall appWidgetNoiseSmall;
    private AppWidgetClassicMiddle appWidgetClassicMiddle;
    private AppWidgetPopularSmall appWidgetPopularSmall;
    /**
     * Headset from the last updateWidget(HeadsetInfo, String); the alias-only updateWidget sets it
     * back to null, and every renderer receives it as is.
     */
    private HeadsetInfo lastHeadsetInfo;
    private String aliasName;
    /**
     * first is the level from EXTRA_LEVEL (0 when absent), second is true only for
     * BATTERY_STATUS_CHARGING; filled from AppUtil.getSystemBattery when no broadcast has arrived
     * yet.
     */
    private Pair<Integer, Boolean> currentPhoneBattery;
    /**
     * Bumped by each refreshNoiseControls pass. Callbacks carry the value they started with, so if
     * two passes tag 1 and 2, late callbacks tagged 1 are dropped by applyNoiseControls.
     */
    private long noiseRefreshSequence;

    public static void logWidgetQueryError(Throwable e) {
        logError(e);
    }

    public static void refreshNoiseControlsFor(AppWidgetHelper helper, long sequence, WidgetBindingManager bindingManager,
            int appWidgetId, WidgetBindingManager.RenderTarget target) {
        helper.applyNoiseControls(sequence, bindingManager, appWidgetId, target);
    }

    /**
     * Example: a counter made for 3 widgets fires onAllRefreshed on the third call only, when
     * decrementAndGet reaches 0.
     */
    public static void countDownRefresh(AtomicInteger remainingRefreshCount, Runnable onAllRefreshed) {
        onWidgetRefreshed(remainingRefreshCount, onAllRefreshed);
    }

    public static void initComponentOf(AppWidgetHelper helper, Context context) {
        helper.runInitComponent(context);
    }

    /**
     * No-op completion used by refreshWidget(int) when the caller needs no callback.
     */
    public static void ignoreRefreshDone() {
        onRefreshDone();
    }

    public static void renderStyle(AppWidgetHelper helper, AppWidgetStyle appWidgetStyle) {
        helper.renderAppWidgetStyle(appWidgetStyle);
    }

    public static void updateStyleOf(AppWidgetHelper helper, AppWidgetStyle appWidgetStyle) {
        helper.runUpdateAppWidgetStyle(appWidgetStyle);
    }

    public static void refreshWidgetOf(AppWidgetHelper helper, int appWidgetId, boolean forceRefresh, Runnable afterRefresh) {
        helper.runRefreshWidget(appWidgetId, forceRefresh, afterRefresh);
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static AppWidgetHelper getInstance() {
        if (instance == null) {
            synchronized (AppWidgetHelper.class) {
                if (instance == null) {
                    instance = new AppWidgetHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the DAO query on the calling thread; refreshWidgetsUsingStyle calls it on the io
     * scheduler.
     */
    public static AppWidgetEntity[] queryWidgetsByStyle(int styleId) {
        return loadWidgetsByStyle(styleId);
    }

    public static void updateWidgetOf(AppWidgetHelper helper, HeadsetInfo headsetInfo, String aliasName) {
        helper.runUpdateWidget(headsetInfo, aliasName);
    }

    public static void renderTargetOf(AppWidgetHelper helper, WidgetBindingManager bindingManager, int appWidgetId,
            WidgetBindingManager.RenderTarget target) {
        helper.renderTarget(bindingManager, appWidgetId, target);
    }

    public static void clearWidgetOf(AppWidgetHelper helper, String aliasName) {
        helper.runUpdateWidgetAlias(aliasName);
    }

    public static void refreshWidgetsOf(AppWidgetHelper helper, AppWidgetEntity[] appWidgetEntities) {
        helper.refreshWidgets(appWidgetEntities);
    }

    private void runInitComponent(Context context) {
        initComponent(context);
    }

    // Partially updates a noise widget's controls if this refresh is still the latest one
    private void applyNoiseControls(long sequence, WidgetBindingManager bindingManager, int appWidgetId,
            WidgetBindingManager.RenderTarget target) {
        // Skips work when a newer refresh pass has started or the binding no longer holds this
        // target for the widget.
        if (sequence == noiseRefreshSequence && bindingManager.isCurrent(target)) {
            AppWidgetStyle appWidgetStyle = target.style;
            if (appWidgetStyle != null) {
                AppWidgetNoiseSmall noiseWidget;
                // Only the two noise layouts support a control-only update; every other widget
                // type returns here.
                switch (appWidgetStyle.getWidgetType()) {
                    case WIDGET_NOISE_2X2:
                        noiseWidget = appWidgetNoiseSmall;
                        break;
                    case WIDGET_NOISE_4X2:
                        noiseWidget = appWidgetNoiseMiddle;
                        break;
                    default:
                        return;
                }
                // A partial update only changes views of an existing layout, so it is sent only
                // once the loader reports a full render of this widget with this layout id.
                if (NoiseWidgetImageLoader.hasCurrentRender(appWidgetId, appWidgetStyle.getWidgetType().getLayoutId())) {
                    RemoteViews remoteViews = noiseWidget.createControlUpdate(appWidgetStyle, getCurrentNoiseHeadset());
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                }
            }
        }
    }

    private static void onRefreshDone() {}

    private void runRefreshWidget(int appWidgetId, boolean forceRefresh, Runnable afterRefresh) {
        refreshWidget(appWidgetId, forceRefresh, afterRefresh);
    }

    // Renders the bound style, or the empty view when the widget has no style
    private void renderTarget(WidgetBindingManager bindingManager, int appWidgetId, WidgetBindingManager.RenderTarget target) {
        // Ignores targets the binding manager no longer considers current, so a slow load cannot
        // overwrite a newer one.
        if (bindingManager.isCurrent(target)) {
            AppWidgetStyle appWidgetStyle = target.style;
            if (appWidgetStyle != null) {
                renderAppWidgetStyle(appWidgetStyle);
                return;
            }
            // No style is bound: the placeholder is drawn at the widget's size, and nothing is
            // drawn when the size cannot be determined.
            AppWidgetSizeEnum sizeEnum = WidgetBindingManager.sizeForWidget(mContext, appWidgetId);
            if (sizeEnum != null) {
                updateEmptyView(mContext, sizeEnum, appWidgetId);
            }
        }
    }

    private static AppWidgetEntity[] loadWidgetsByStyle(int styleId) {
        return AppDatabaseFactory.getInstance().getAppWidgetEntityDao().queryAppWidgetByStyleId(styleId);
    }

    private void refreshWidgets(AppWidgetEntity[] appWidgetEntities) {
        // Each entity gets a forced refresh with a no-op completion.
        for (AppWidgetEntity appWidgetEntity : appWidgetEntities) {
            refreshWidget(appWidgetEntity.getAppWidgetId());
        }
    }

    private static void logError(Throwable e) {
        LogUtil.e(e.toString());
    }

    private void runUpdateAppWidgetStyle(AppWidgetStyle appWidgetStyle) {
        updateAppWidgetStyle(appWidgetStyle);
    }

    private static void onWidgetRefreshed(AtomicInteger remainingRefreshCount, Runnable onAllRefreshed) {
        // decrementAndGet is atomic, so exactly one caller sees 0 and runs the callback once.
        if (remainingRefreshCount.decrementAndGet() == 0) {
            onAllRefreshed.run();
        }
    }

    private void runUpdateWidget(HeadsetInfo headsetInfo, String aliasName) {
        updateWidget(headsetInfo, aliasName);
    }

    private void runUpdateWidgetAlias(String aliasName) {
        updateWidget(aliasName);
    }

    public static void systemRefreshAppWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetSizeEnum sizeEnum, int[] appWidgetIds) {
        // Initialization comes first; without it mContext is null and each refreshWidget call
        // would return without drawing.
        AppWidgetHelper.getInstance().initComponent(context.getApplicationContext());
        AppWidgetHelper.getInstance().updateAppWidgetStyle(appWidgetIds);

    }

    public static void systemRefreshAppWidget(Context context, int[] appWidgetIds, Runnable runnable) {
        AppWidgetHelper instance = AppWidgetHelper.getInstance();
        instance.initComponent(context.getApplicationContext());
        // With no ids the counter could never reach 0, so the callback runs at once.
        if (appWidgetIds.length == 0) {
            runnable.run();
            return;
        }
        // Starts at the number of ids and is handed to every per-widget completion task.
        AtomicInteger completedRefreshCount = new AtomicInteger(appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            instance.refreshWidget(appWidgetId, new ServiceTaskRunnable(2, completedRefreshCount, runnable));
        }
    }

    private void updateAppWidgetStyle(int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            refreshWidget(appWidgetId);
        }
    }

    public HeadsetDataConfig getCurrentNoiseHeadset() {
        return AppWidgetNoiseSmall.resolveHeadset(lastHeadsetInfo);
    }

    /**
     * When called off the main thread it re-posts itself. A second call on the main thread only
     * restarts the noise coordinator, so renderers and the battery receiver are created once.
     */
    public void initComponent(Context context) {
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ServiceTaskRunnable(0, this, appContext));
            return;
        }
        if (mContext != null) {
            NoiseWidgetStateCoordinator.getInstance(mContext).start();
            return;
        }
        // Setting mContext first is what makes later calls take the early return above.
        mContext = appContext;
        appWidgetManager = AppWidgetManager.getInstance(appContext);
        appWidgetClassicMiddle = new AppWidgetClassicMiddle(appContext);
        appWidgetClassicSmall = new AppWidgetClassicSmall(appContext);
        appWidgetPopularSmall = new AppWidgetPopularSmall(appContext);
        appWidgetNoiseSmall = new AppWidgetNoiseSmall(appContext);
        appWidgetPopularMiddle = new AppWidgetPopularMiddle(appContext);
        appWidgetNoiseMiddle = new AppWidgetNoiseMiddle(appContext);
        appWidgetPopularList = new AppWidgetPopularList(appContext);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // state right after registering; each change redraws all widgets.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // A full battery counts as not charging, since only the exact charging status sets
                // true.
                currentPhoneBattery = new Pair<>(level, state == BatteryManager.BATTERY_STATUS_CHARGING);
                updateAllAppWidget();
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        NoiseWidgetStateCoordinator.getInstance(mContext).start();
    }

    /**
     * Redraws only the noise controls of small and middle widgets, off the full render path, by
     * tagging each load with a fresh sequence number.
     */
    public void refreshNoiseControls() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new AppWidgetUpdateTask(this, 1));
            return;
        }
        if (mContext == null || appWidgetManager == null) {
            return;
        }
        // Pre-increment, so the first pass uses 1 and every later pass a larger value.
        long sequence = ++noiseRefreshSequence;
        WidgetBindingManager bindingManager = WidgetBindingManager.getInstance(mContext);
        int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, SmallAppWidgetCommonProvider.class));
        int[] middleWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, MiddleAppWidgetCommonProvider.class));
        for (int appWidgetId : AppUtil.mergeArray(smallWidgetIds, middleWidgetIds)) {
            // forceRefresh false lets the binding manager reuse already loaded bindings for this
            // lighter pass.
            bindingManager.loadForRender(appWidgetId, false, new WidgetRenderForwarder(this, sequence, bindingManager, appWidgetId));
        }
    }

    public void refreshWidget(int appWidgetId) {
        refreshWidget(appWidgetId, AppWidgetHelper::ignoreRefreshDone);
    }

    public void refreshWidget(int appWidgetId, Runnable afterRefresh) {
        refreshWidget(appWidgetId, true, afterRefresh);
    }

    /**
     * Main entry for one widget; the id reaches renderTarget through the binding manager's
     * callback.
     */
    public void refreshWidget(int appWidgetId, boolean forceRefresh, Runnable afterRefresh) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new AppWidgetTask(this, appWidgetId, forceRefresh, afterRefresh));
            return;
        }
        // afterRefresh still runs when nothing is drawn, so countdowns such as the one in
        // systemRefreshAppWidget still finish.
        if (mContext == null || appWidgetId <= 0) {
            afterRefresh.run();
            return;
        }
        WidgetBindingManager bindingManager = WidgetBindingManager.getInstance(mContext);
        bindingManager.loadForRender(appWidgetId, forceRefresh, target -> renderTargetOf(this, bindingManager, appWidgetId, target), afterRefresh);
    }

    /**
     * The database lookup runs off the main thread; see refreshWidgetsUsingStyle.
     */
    public void updateALlAppWidgetEmptyView(AppWidgetStyle appWidgetStyle) {
        //查询所有样式一样的widgets并刷新
        refreshWidgetsUsingStyle(appWidgetStyle.getStyleId());
    }

    /**
     * Redraws every small and middle widget; called after battery changes and headset or alias
     * updates.
     */
    public void updateAllAppWidget() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new AppWidgetUpdateTask(this, 0));
            return;
        }
        // Before initComponent there is no manager to list widget ids, so nothing happens.
        if (mContext == null || appWidgetManager == null) {
            return;
        }
        int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, SmallAppWidgetCommonProvider.class));
        int[] middleWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, MiddleAppWidgetCommonProvider.class));
        updateAppWidgetStyle(AppUtil.mergeArray(smallWidgetIds, middleWidgetIds));
    }


    public void updateAllAppWidgetByStyle(AppWidgetStyle appWidgetStyle) {
        //查询所有样式一样的widgets， 更新图片
        refreshWidgetsUsingStyle(appWidgetStyle.getStyleId());
    }

    /**
     * Redraws only the widget whose id is stored in the style; null is ignored.
     */
    public void updateAppWidgetStyle(AppWidgetStyle appWidgetStyle) {
        if (appWidgetStyle != null) {
            refreshWidget(appWidgetStyle.getAppWidgetId());
        }
    }

    /**
     * Draws the add-widget placeholder on each given id. A tap opens SaveWidgetListActivity with
     * the size, last headset and widget id.
     */
    public void updateEmptyView(Context context, AppWidgetSizeEnum sizeEnum, int... resetIds) {
        if (context == null) {
            return;
        }
        // Default layout, kept for sizes other than SMALL and MIDDLE.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2_empty);

        switch (sizeEnum) {
            case APP_WIDGET_SIZE_SMALL:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2_empty);
                break;
            case APP_WIDGET_SIZE_MIDDLE:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x2_empty);
                break;
            default:
                break;
        }
        // Falls back to an UNKNOWN headset so the extra is never null.
        HeadsetDataConfig headsetDataConfig = HeadsetUtil.getLastConnectHeadset() != null ? HeadsetUtil.getLastConnectHeadset() : new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
        Intent addAppWidgetIntent = new Intent(context, SaveWidgetListActivity.class);
        addAppWidgetIntent.putExtra("appWidgetSizeEnum", sizeEnum);
        addAppWidgetIntent.putExtra("HeadsetConfig", headsetDataConfig);
        addAppWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same Intent and RemoteViews are reused; the appWidgetId extra and click intent are
        // replaced before each update.
        for (int i = 0; i < resetIds.length; i++) {
            // Clears any cached noise render for this id, since the widget now shows the
            // placeholder.
            NoiseWidgetImageLoader.invalidate(resetIds[i]);
            addAppWidgetIntent.putExtra("appWidgetId", resetIds[i]);
            // The widget id is the request code, so each widget gets its own PendingIntent;
            // FLAG_UPDATE_CURRENT makes the stored intent carry this id's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, resetIds[i], addAppWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.layer_add_widget, pendingIntent);
            AppWidgetManager.getInstance(context).updateAppWidget(resetIds[i], remoteViews);
        }

    }

    /**
     * Clears the remembered headset, tells the noise coordinator the target changed and redraws
     * all widgets.
     */
    public void updateWidget(String aliasName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ServiceTaskRunnable(1, this, aliasName));
            return;
        }
        lastHeadsetInfo = null;
        if (mContext != null) {
            NoiseWidgetStateCoordinator.getInstance(mContext).onTargetChanged();
        }
        updateAllAppWidget();

    }

    /**
     * Stores headset and alias before redrawing, since renderAppWidgetStyle reads both fields.
     */
    public void updateWidget(HeadsetInfo headsetInfo, String aliasName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> updateWidgetOf(this, headsetInfo, aliasName));
            return;
        }
        lastHeadsetInfo = headsetInfo;
        this.aliasName = aliasName;
        if (mContext != null) {
            NoiseWidgetStateCoordinator.getInstance(mContext).onTargetChanged();
        }
        updateAllAppWidget();
    }

    public void updateWidgetStyle(AppWidgetEntity appWidgetEntity) {
        //更新指定widgets
        refreshWidget(appWidgetEntity.getAppWidgetId());
    }

    /**
     * The query runs on an io thread and the results are redrawn on the main thread; a failed
     * query is only logged.
     */
    private void refreshWidgetsUsingStyle(int styleId) {
        Single.fromCallable(
                        () -> queryWidgetsByStyle(styleId))
                .subscribeOn(
                        Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        appWidgetEntities -> refreshWidgetsOf(this, appWidgetEntities),
                        AppWidgetHelper::logWidgetQueryError);
    }

    /**
     * Full redraw of one widget. The widget type picks the renderer, and each renderer gets the
     * same headset, alias and battery state.
     */
    private void renderAppWidgetStyle(AppWidgetStyle appWidgetStyle) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(
                    new ServiceTaskRunnable(3,
                            this, appWidgetStyle));
            return;
        }
        if (mContext == null || appWidgetStyle == null || appWidgetStyle.getAppWidgetId() <= 0) {
            return;
        }
        // Clears the noise loader's render record first; applyNoiseControls sends no partial
        // update until the loader records a new render.
        NoiseWidgetImageLoader.invalidate(appWidgetStyle.getAppWidgetId());
        // Fallback for widget types with no case below: they get the empty 2x2 layout.
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_2x2_empty);
        // The first render before any battery broadcast reads the battery state directly and keeps
        // it.
        if (currentPhoneBattery == null) {
            currentPhoneBattery = AppUtil.getSystemBattery(mContext);
        }
        switch (appWidgetStyle.getWidgetType()) {
            case WIDGET_NOISE_2X2:
                remoteViews = appWidgetNoiseSmall.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            case WIDGET_NOISE_4X2:
                remoteViews = appWidgetNoiseMiddle.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            case WIDGET_CLASSIC_CIRCLE_4x2:
                remoteViews = appWidgetClassicMiddle.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            case WIDGET_CLASSIC_CIRCLE_2x2:
                remoteViews = appWidgetClassicSmall.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            case WIDGET_POPULAR_HEADSET_2X2:
                remoteViews = appWidgetPopularSmall.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            case WIDGET_POPULAR_HEADSET_4X2:
                remoteViews = appWidgetPopularMiddle.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            case WIDGET_POPULAR_LIST_4X2:
                remoteViews = appWidgetPopularList.updateWidgetStyle(appWidgetStyle, lastHeadsetInfo, aliasName, currentPhoneBattery);
                break;
            default:
                break;
        }
        // Replaces the whole widget with the built views, as opposed to the partial update in
        // applyNoiseControls.
        appWidgetManager.updateAppWidget(appWidgetStyle.getAppWidgetId(), remoteViews);
    }

}
