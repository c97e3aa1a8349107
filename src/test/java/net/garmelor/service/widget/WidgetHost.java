package net.garmelor.service.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import java.util.concurrent.Callable;

import net.garmelor.app.AppContext;
import net.garmelor.util.SPHelp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The launcher for the widget tests: Robolectric's AppWidgetManager with the app's two providers installed. */
public final class WidgetHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    public final ShadowAppWidgetManager shadow = shadowOf(manager);
    /**
     * The ids that place hands out start here and rise by one per widget.
     */
    private int nextId = 100;

    public WidgetHost() {
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // Both providers are installed so that binding and getAppWidgetIds know their components.
        // SPHelp and AppContext are set up before any provider broadcast arrives.
        for (Class<?> provider : new Class<?>[]{SmallAppWidgetCommonProvider.class, MiddleAppWidgetCommonProvider.class}) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(app, provider);
            shadow.addInstalledProvider(info);
        }
    }

    /** Places a widget of the provider on the home screen, as the launcher does: bind, then update. */
    public int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        int id = nextId++;
        shadow.bindAppWidgetId(id, new ComponentName(app, provider));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The view exists only once the provider has pushed RemoteViews for this id, so returning
        // earlier could hand back an id with no view.
        waitFor(() -> shadow.getViewFor(id) != null);
        return id;
    }

    /** Runs a database call off the main thread, as Room wants. */
    public static <T> T db(Callable<T> call) throws Exception {
        // Each call gets a fresh single-thread executor. Shutdown sits in finally so the thread
        // ends even when the call throws; get rethrows that exception wrapped in
        // ExecutionException.
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    /** Runs the main looper while the app's worker threads finish, until done holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Ten seconds of wall-clock time, not looper time, bound the wait.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs callbacks that worker threads posted, and the short
            // sleep gives those threads time to post them.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
