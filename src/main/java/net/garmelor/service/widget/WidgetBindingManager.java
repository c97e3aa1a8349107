/*
 * Binds app widgets to stored styles and loads those bindings for rendering. Database and
 * preference work runs on one background worker thread, while callbacks and widget refreshes run
 * on the main thread. Each widget has a revision counter that is bumped by every write, deletion
 * or forced reload. A RenderTarget records the revision it was loaded at, and isCurrent rejects it
 * once the counter moves or the widget's provider changes. Manual binds and launcher pin binds
 * both go through WidgetBindingPolicy inside a database transaction. A preference flag marks
 * widgets the user bound by hand, so a pin result cannot bind them even while they have no
 * binding.
 */
package net.garmelor.service.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetEntity;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetSizeEnum;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.service.widget.WidgetBindingPolicy.Result;
import net.garmelor.util.LogUtil;

public final class WidgetBindingManager {
  /**
   * A single thread, so tasks queued through execute run one at a time in submission order.
   */
  private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  /**
   * Volatile, so the double-checked lock in getInstance never hands another thread a partly built
   * instance.
   */
  private static volatile WidgetBindingManager instance;
  private final Context context;
  /**
   * Entries are created on demand and never removed here, so a deleted widget id keeps its last
   * counter value.
   */
  private final ConcurrentHashMap<Integer, java.util.concurrent.atomic.AtomicLong> revisions =
      new ConcurrentHashMap<>();
  /**
   * Keys are widget ids written as decimal strings; a true value marks a widget the user bound
   * manually.
   */
  private final SharedPreferences manualChoices;

  public static void post(Runnable task) {
    MAIN.post(task);
  }

  public static void execute(Runnable task) {
    WORKER.execute(task);
  }

  /**
   * The first caller's context decides which application context is kept; contexts passed later
   * are ignored.
   */
  public static WidgetBindingManager getInstance(Context context) {
    if (instance == null) {
      synchronized (WidgetBindingManager.class) {
        if (instance == null) {
          instance = new WidgetBindingManager(context);
        }
      }
    }
    return instance;
  }

  private WidgetBindingManager(Context context) {
    // Keeps the application context so the singleton does not hold on to an activity.
    this.context = context.getApplicationContext();
    manualChoices =
        this.context.getSharedPreferences("widget_manual_choices", Context.MODE_PRIVATE);
  }

  public static final class RenderTarget {
    public final int widgetId;
    public final ComponentName provider;
    public final AppWidgetStyle style;
    /**
     * The counter value captured when the load was issued; only isCurrent reads it.
     */
    private final long revision;
    public RenderTarget(int widgetId, ComponentName provider, AppWidgetStyle style, long revision) {
      this.widgetId = widgetId;
      this.provider = provider;
      this.style = style;
      this.revision = revision;
    }
  }
  public interface RenderCallback {
    void onLoaded(RenderTarget target);
  }

  /**
   * Returns the new value, so a load issued now carries a revision that every earlier target
   * lacks.
   */
  private long invalidate(int widgetId) {
    return counter(widgetId).incrementAndGet();
  }
  private long revision(int widgetId) {
    return counter(widgetId).get();
  }
  // One revision counter per widget; a write bumps it so stale render targets are detected.
  private java.util.concurrent.atomic.AtomicLong counter(int widgetId) {
    java.util.concurrent.atomic.AtomicLong value = revisions.get(widgetId);
    if (value != null) return value;
    java.util.concurrent.atomic.AtomicLong created = new java.util.concurrent.atomic.AtomicLong();
    // putIfAbsent makes two threads creating the same counter share whichever one was stored
    // first.
    java.util.concurrent.atomic.AtomicLong previous = revisions.putIfAbsent(widgetId, created);
    return previous == null ? created : previous;
  }
  /**
   * A target is stale if the counter moved after it was captured, if the widget id no longer
   * exists, or if the id now belongs to a different provider.
   */
  public boolean isCurrent(RenderTarget target) {
    AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(target.widgetId);
    return target.revision == revision(target.widgetId) && info != null && target.provider.equals(info.provider);
  }

  /**
   * The callback runs as the completion of the widget refresh, which happens in every case. It
   * gets true for BOUND or UNCHANGED, and false for CONFLICT, INVALID or any runtime exception.
   */
  public void bindManual(int widgetId, int styleId, BindCallback callback) {
    execute(
        () -> {
          boolean success = false;
          try {
            // The cast makes the lambda a Callable, so the transaction returns the policy result.
            Result result = AppDatabaseFactory.getInstance().runInTransaction((Callable<Result>) () -> runBindManual(widgetId, styleId));
            success = result == Result.BOUND || result == Result.UNCHANGED;
          } catch (RuntimeException e) {
            LogUtil.e(e.toString());
          }
          boolean bound = success;
          refresh(widgetId, () -> notifyBindComplete(callback, bound));
        });
  }

  private Result runBindManual(int widgetId, int styleId) {
    // With pinResult false, a manual choice replaces an existing binding of a different style
    // instead of returning CONFLICT.
    Result result = WidgetBindingPolicy.bind(backend, widgetId, styleId, false);
    if (result == Result.BOUND || result == Result.UNCHANGED) {
      // commit writes synchronously and reports failure; throwing here ends the transaction with
      // an exception, so bindManual reports false.
      if (!manualChoices.edit().putBoolean(String.valueOf(widgetId), true).commit()) {
        throw new IllegalStateException("Cannot persist widget choice");
      }
    }
    return result;
  }
  public void loadForRender(int widgetId, boolean invalidateFirst, RenderCallback callback) {
    loadForRender(widgetId, invalidateFirst, callback, () -> {});
  }

  public void loadForRender(int widgetId, boolean invalidateFirst, RenderCallback callback, Runnable complete) {
    // The revision is read or bumped on the calling thread before queuing, so any write queued
    // afterwards makes this load stale. With invalidateFirst set, targets already handed out stop
    // being current.
    long revision = invalidateFirst ? invalidate(widgetId) : revision(widgetId);
    execute(() -> runLoadForRender(widgetId, complete, revision, callback));
  }

  /**
   * Blocks the calling thread for the transaction. The widget must exist and its provider's
   * flattened name must equal providerId; otherwise the result is INVALID and the database is not
   * touched.
   */
  public Result bindPinOnWorker(int widgetId, int styleId, String providerId) {
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    AppWidgetProviderInfo information = manager.getAppWidgetInfo(widgetId);
    if (information == null || !information.provider.flattenToString().equals(providerId)) {
      return Result.INVALID;
    }
    return AppDatabaseFactory.getInstance().runInTransaction((Callable<Result>) () -> runBindPin(widgetId, styleId));
  }

  private Result runBindPin(int widgetId, int styleId) {
    // A widget flagged as manually chosen but currently unbound is refused. Any existing binding
    // is left to the policy, which with pinResult true returns CONFLICT for a different style.
    if (manualChoices.getBoolean(String.valueOf(widgetId), false) && backend.binding(widgetId) == null)
      return Result.CONFLICT;
    return WidgetBindingPolicy.bind(backend, widgetId, styleId, true);
  }

  public void deleteWidgets(int[] ids) {
    deleteWidgets(ids, () -> {});
  }
  public void deleteWidgets(int[] ids, Runnable complete) {
    // The copy keeps later changes to the caller's array from affecting the delete. Counters are
    // bumped right away, so renders already in flight are stale before the rows are gone.
    int[] snapshot = ids.clone();
    for (int id : snapshot) invalidate(id);
    execute(() -> runDeleteWidgets(snapshot, complete));
  }

  private void runDeleteWidgets(int[] ids, Runnable complete) {
    try {
      AppDatabaseFactory.getInstance().getAppWidgetEntityDao().deleteAppWidgetById(ids);
      SharedPreferences.Editor editor = manualChoices.edit();
      for (int id : ids) editor.remove(String.valueOf(id));
      editor.commit();
    } catch (RuntimeException e) {
      LogUtil.e(e.toString());
    } finally {
      // complete is posted to the main thread whether or not the delete succeeded.
      post(complete);
    }
  }

  public static AppWidgetSizeEnum sizeForWidget(Context context, int appWidgetId) {
    AppWidgetProviderInfo information =
        AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
    return information == null ? null : sizeForProvider(context, information.provider);
  }

  public static AppWidgetSizeEnum sizeForProvider(Context context, ComponentName provider) {
    // Any provider other than the two known components gives null.
    if (providerForSize(context, AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL).equals(provider)) {
      return AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL;
    }
    if (providerForSize(context, AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE).equals(provider)) {
      return AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE;
    }
    return null;
  }

  /**
   * Only SMALL and MIDDLE map to a provider; any other size, or null, gives null.
   */
  public static ComponentName providerForSize(Context context, AppWidgetSizeEnum size) {
    if (size == AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL) {
      return new ComponentName(context, SmallAppWidgetCommonProvider.class);
    }
    if (size == AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE) {
      return new ComponentName(context, MiddleAppWidgetCommonProvider.class);
    }
    return null;
  }

  /**
   * The public refresh always forces a rebuild; the render path uses false.
   */
  public void refresh(int widgetId, Runnable finished) {
    refresh(widgetId, true, finished);
  }

  private void refresh(int widgetId, boolean forceRebuild, Runnable finished) {
    post(() -> runRefresh(forceRebuild, widgetId, finished));
  }

  private AppWidgetStyle loadValidStyle(int widgetId) {
    // May delete a binding whose style is gone or no longer fits the widget's size, which also
    // bumps the revision.
    return WidgetBindingPolicy.readValid(backend, widgetId);
  }

  private void dispatchRender(RenderTarget target, int widgetId, RenderCallback callback, Runnable complete) {
    // A stale target is not rendered. The load is reissued at the current revision and complete is
    // passed along, so it runs when the retry ends.
    if (!isCurrent(target)) {
      loadForRender(widgetId, false, callback, complete);
      return;
    }
    try {
      // complete runs even if the callback throws.
      callback.onLoaded(target);
    } finally {
      complete.run();
    }
  }

  private void runLoadForRender(
      int widgetId, Runnable complete, long revision, RenderCallback callback) {
    try {
      AppWidgetStyle style =
          AppDatabaseFactory.getInstance()
              .runInTransaction((Callable<AppWidgetStyle>) () -> loadValidStyle(widgetId));
      AppWidgetProviderInfo information =
          AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
      // A widget that no longer exists, or belongs to neither known provider, is skipped: complete
      // runs and the callback does not.
      if (information == null || sizeForProvider(context, information.provider) == null) {
        post(complete);
        return;
      }
      // Example: the load captured revision 3, then readValid found the stored style no longer
      // fits and removed the binding, so the counter is now 4. Because style is null and 3 != 4,
      // the widget is refreshed without a rebuild instead of receiving an empty target.
      if (style == null && revision != revision(widgetId)) {
        refresh(widgetId, false, complete);
        return;
      }
      // A null style with an unchanged revision still yields a target for a widget that simply has
      // no binding.
      RenderTarget target = new RenderTarget(widgetId, information.provider, style, revision);
      // Delivery moves to the main thread, where dispatchRender checks isCurrent again because
      // writes may have landed since the load.
      post(() -> dispatchRender(target, widgetId, callback, complete));
    } catch (RuntimeException e) {
      LogUtil.e(e.toString());
      // complete still runs on failure, so the caller is not left waiting.
      post(complete);
    }
  }

  /**
   * A static entry that runs the refresh on the caller's thread, without the main-thread post that
   * refresh adds.
   */
  public static void runRefresh(WidgetBindingManager manager, boolean forceRebuild, int widgetId, Runnable finished) {
    manager.runRefresh(forceRebuild, widgetId, finished);
  }

  private void runRefresh(boolean forceRebuild, int widgetId, Runnable finished) {
    try {
      AppWidgetHelper helper = AppWidgetHelper.getInstance();
      helper.initComponent(context);
      if (forceRebuild) {
        helper.refreshWidget(widgetId, finished);
      } else {
        helper.refreshWidget(widgetId, false, finished);
      }
    } catch (RuntimeException e) {
      LogUtil.e(e.toString());
      // On failure, finished is run here so bind callbacks and render completions are not lost.
      finished.run();
    }
  }

  public interface BindCallback {
    void onComplete(boolean bound);
  }
  private static void notifyBindComplete(BindCallback callback, boolean bound) {
    callback.onComplete(bound);
  }

  /**
   * A database-backed Backend for the policy. save and remove bump the widget's revision, so any
   * target built before the write is no longer current.
   */
  private final WidgetBindingPolicy.Backend backend =
      new WidgetBindingPolicy.Backend() {
        @Override public Integer binding(int appWidgetId) {
          AppWidgetEntity binding =
              AppDatabaseFactory.getInstance().getAppWidgetEntityDao().queryById(appWidgetId);
          // null means unbound; otherwise this is the bound style id.
          return binding == null ? null : binding.getStyleId();
        }
        @Override public AppWidgetStyle style(int style) {
          return AppDatabaseFactory.getInstance().getAppWidgetStyleDao().queryById(style);
        }
        @Override public AppWidgetSizeEnum size(int appWidgetId) {
          return sizeForWidget(context, appWidgetId);
        }
        @Override public void save(int appWidgetId, int style) {
          AppDatabaseFactory.getInstance()
              .getAppWidgetEntityDao()
              .insert(new AppWidgetEntity(appWidgetId, style));
          invalidate(appWidgetId);
        }
        @Override public void remove(int appWidgetId) {
          AppDatabaseFactory.getInstance().getAppWidgetEntityDao().deleteAppWidgetById(appWidgetId);
          invalidate(appWidgetId);
        }
      };
}
