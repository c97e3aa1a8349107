/*
 * Loading view told when a widget style has loaded and when saving has finished.
 */
package net.garmelor.view;

import net.garmelor.db.entity.AppWidgetStyle;

/** The widget style editor. */
public interface IWidgetEditView extends ILoadingView {
    void onStyleLoaded(AppWidgetStyle appWidgetStyle);

    void onStyleSaved();
}
