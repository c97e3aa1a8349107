/*
 * Runs a launcher pin request for a style. requestInstall returns an id at once and checks support
 * and the style's provider on the binding manager's worker. It then stores the request and asks
 * the launcher on the main thread; the StartCallback hears ACCEPTED, UNSUPPORTED or FAILED on the
 * main thread. complete later binds the new widget id to the stored style, deletes the request and
 * tells each Listener whether the bind held.
 */
package net.garmelor.service.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.util.LogUtil;

/** Owns one pin request from availability through Launcher confirmation. */
public final class WidgetInstallCoordinator {
  static final String ACTION_PIN_RESULT = "net.garmelor.action.WIDGET_PIN_RESULT";
  public interface StartCallback { void onResult(StartResult result); }
  public enum StartResult { ACCEPTED, UNSUPPORTED, FAILED }
  public interface Listener { void onFinished(String requestId, boolean completed); }

  private static volatile WidgetInstallCoordinator instance;
  private final Context context;
  private final WidgetInstallRequestStore requests;
  /**
   * Copy-on-write, so listeners can be added or removed while notifyFinished iterates.
   */
  private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

  private WidgetInstallCoordinator(Context context) {
    this.context = context.getApplicationContext();
    requests = new WidgetInstallRequestStore(
        this.context.getSharedPreferences("widget_pin_requests", Context.MODE_PRIVATE));
  }

  public static WidgetInstallCoordinator getInstance(Context context) {
    if (instance == null) synchronized (WidgetInstallCoordinator.class) {
      if (instance == null) instance = new WidgetInstallCoordinator(context);
    }
    return instance;
  }
  public void addListener(Listener listener) { listeners.add(listener); }
  public void removeListener(Listener listener) { listeners.remove(listener); }

  public String requestInstall(int styleId, StartCallback callback) {
    String requestId = UUID.randomUUID().toString();
    WidgetBindingManager.execute(() -> runRequestInstall(callback, styleId, requestId));
    return requestId;
  }

  private void runRequestInstall(StartCallback callback, int styleId, String requestId) {
    try {
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      // requestPinAppWidget exists from API 26, and the launcher may still not support it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isRequestPinAppWidgetSupported()) {
        WidgetBindingManager.post(() -> callback.onResult(StartResult.UNSUPPORTED));
        return;
      }
      AppWidgetStyle style = AppDatabaseFactory.getInstance().getAppWidgetStyleDao().queryById(styleId);
      ComponentName provider = style == null || style.getWidgetType() == null ? null
          : WidgetBindingManager.providerForSize(context, style.getWidgetType().getAppWidgetSizeEnum());
      // The request is stored before the launcher is asked, so it exists by the time a result can
      // arrive; a failed put aborts the start.
      if (provider == null
          || !requests.put(requestId, styleId, provider.flattenToString(), System.currentTimeMillis())) {
        failStart(requestId, callback);
        return;
      }
      WidgetBindingManager.post(() -> runRequestPin(requestId, manager, provider, callback));
    } catch (RuntimeException e) {
      LogUtil.e(e.toString());
      failStart(requestId, callback);
    }
  }

  private void runRequestPin(String requestId, AppWidgetManager manager, ComponentName provider,
      StartCallback callback) {
    try {
      if (manager.requestPinAppWidget(provider, null, createSuccessCallback(context, requestId))) {
        // ACCEPTED only means the launcher took the request; the bind happens later through
        // complete.
        callback.onResult(StartResult.ACCEPTED);
      } else failStart(requestId, callback);
    } catch (RuntimeException e) {
      LogUtil.e(e.toString());
      failStart(requestId, callback);
    }
  }

  private void failStart(String requestId, StartCallback callback) {
    // The removal hops to the worker, so every store call here runs on that thread; FAILED is then
    // posted to the main thread.
    WidgetBindingManager.execute(() -> runFailStart(requestId, callback));
  }
  private void runFailStart(String requestId, StartCallback callback) {
    requests.remove(requestId);
    WidgetBindingManager.post(() -> callback.onResult(StartResult.FAILED));
  }

  public void complete(String requestId, int appWidgetId, Runnable afterAttempt) {
    WidgetBindingManager.execute(() -> runCompleteBind(requestId, appWidgetId, afterAttempt));
  }

  private void runCompleteBind(String requestId, int appWidgetId, Runnable afterAttempt) {
    // Once handed to the refresh callback, afterAttempt runs there instead of here.
    boolean handedOff = false;
    try {
      // A null request ends quietly: no listener is told, and afterAttempt runs in the finally
      // block.
      WidgetInstallRequestStore.Request request = requests.get(requestId, System.currentTimeMillis());
      if (request == null) return;
      // Gives INVALID if the widget id does not exist or belongs to a provider other than the one
      // stored for the request.
      WidgetBindingPolicy.Result result = WidgetBindingManager.getInstance(context).bindPinOnWorker(
          appWidgetId, request.styleId, request.provider);
      // The request is used once, whatever the result.
      requests.remove(requestId);
      boolean completed = result == WidgetBindingPolicy.Result.BOUND
          || result == WidgetBindingPolicy.Result.UNCHANGED;
      // Listeners hear only after the widget refresh completes, and afterAttempt runs after them.
      WidgetBindingManager.getInstance(context).refresh(
          appWidgetId, () -> runCompleteAndNotify(requestId, completed, afterAttempt));
      handedOff = true;
    } catch (RuntimeException e) {
      LogUtil.e(e.toString());
      requests.remove(requestId);
      WidgetBindingManager.post(() -> runNotifyFailed(requestId));
    } finally {
      if (!handedOff) afterAttempt.run();
    }
  }

  private void runNotifyFailed(String requestId) { notifyFinished(requestId, false); }
  private void runCompleteAndNotify(String requestId, boolean completed, Runnable continuation) {
    try {
      notifyFinished(requestId, completed);
    } finally {
      continuation.run();
    }
  }

  private void notifyFinished(String requestId, boolean completed) {
    for (Listener listener : listeners) {
      // A listener that throws is logged and does not stop the others.
      try { listener.onFinished(requestId, completed); }
      catch (RuntimeException e) { LogUtil.e(e.toString()); }
    }
  }

  public static PendingIntent createSuccessCallback(Context context, String requestId) {
    // Request code 0 is shared, but each request's data URI differs, so separate requests do not
    // collapse into one PendingIntent. On API 31 and up it must be mutable so the system can add
    // the new widget id; because | binds tighter than ?:, that case gets FLAG_MUTABLE together
    // with FLAG_UPDATE_CURRENT.
    return PendingIntent.getBroadcast(
        context, 0,
        new Intent(context, WidgetPinResultReceiver.class).setAction(ACTION_PIN_RESULT)
            .setData(new Uri.Builder().scheme("garmelor").authority("widget-pin")
                .appendPath(requestId).build()),
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE
            | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
