/*
 * Pure binding rules over an abstract Backend. bind validates the widget and style, keeps an
 * identical binding, and either writes or refuses a change. readValid returns a widget's style
 * only while it still matches the widget's size, and deletes the binding otherwise.
 */
package net.garmelor.service.widget;

import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetSizeEnum;

final class WidgetBindingPolicy {
  public interface Backend {
    Integer binding(int appWidgetId);
    AppWidgetStyle style(int styleId);
    AppWidgetSizeEnum size(int appWidgetId);
    void save(int appWidgetId, int styleId);
    void remove(int appWidgetId);
  }
  public enum Result { BOUND, UNCHANGED, CONFLICT, INVALID }
  public WidgetBindingPolicy() {}

  public static Result bind(Backend backend, int appWidgetId, int styleId, boolean pinResult) {
    if (appWidgetId <= 0 || styleId <= 0 || !matches(backend.style(styleId), backend.size(appWidgetId))) {
      return Result.INVALID;
    }
    Integer current = backend.binding(appWidgetId);
    if (current != null && current == styleId) return Result.UNCHANGED;
    // Example: widget 7 is bound to style 2 and style 5 is requested. A pin result returns
    // CONFLICT, while a manual bind overwrites the binding with 5 and returns BOUND.
    if (pinResult && current != null) return Result.CONFLICT;
    backend.save(appWidgetId, styleId);
    return Result.BOUND;
  }

  public static AppWidgetStyle readValid(Backend backend, int appWidgetId) {
    Integer styleId = backend.binding(appWidgetId);
    if (styleId == null) return null;
    AppWidgetStyle style = backend.style(styleId);
    if (!matches(style, backend.size(appWidgetId))) {
      backend.remove(appWidgetId);
      return null;
    }
    style.setAppWidgetId(appWidgetId);
    return style;
  }

  private static boolean matches(AppWidgetStyle style, AppWidgetSizeEnum actual) {
    // A missing size, a missing style or a style without a widget type never matches.
    return actual != null && style != null && style.getWidgetType() != null
        && style.getWidgetType().getAppWidgetSizeEnum() == actual;
  }
}
