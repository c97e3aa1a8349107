/*
 * Defers one of two AppWidgetHelper calls as a Runnable: kind 0 updates all widgets, and any other
 * kind value refreshes the noise controls.
 */
package net.garmelor.service;

public final class AppWidgetUpdateTask implements Runnable {
    public final int kind;
    public final AppWidgetHelper helper;
    public AppWidgetUpdateTask(AppWidgetHelper appWidgetHelper, int kind) {
        this.kind = kind;
        this.helper = appWidgetHelper;
    }
    @Override
    public final void run() {
      switch (this.kind) {
        case 0:
          helper.updateAllAppWidget();
          return;
        default:
          helper.refreshNoiseControls();
          return;
      }
    }
}
