/*
 * Wraps one of two widget refresh calls as a Runnable so it can be posted or scheduled for later.
 * The constructor used fixes kind, and run() dispatches on it, casting helper back to the type
 * that constructor received.
 */
package net.garmelor.service;

import net.garmelor.service.widget.WidgetBindingManager;

public final class AppWidgetTask implements Runnable {
    public final int kind;
    public final Object helper;
    public final int index;
    public final boolean flag;
    public final Runnable callback;
    public AppWidgetTask(AppWidgetHelper appWidgetHelper, int index, boolean flag, Runnable runnable) {
    // Kind 0 selects AppWidgetHelper.refreshWidgetOf in run(), and the cast there relies on helper
    // having come from this constructor.
    this.kind = 0;
    this.helper = appWidgetHelper;
    this.index = index;
    this.flag = flag;
    this.callback = runnable;
    }
    public AppWidgetTask(WidgetBindingManager widgetBindingManager, boolean flag, int index, Runnable runnable) {


    this.kind = 1;
    this.helper = widgetBindingManager;
    this.flag = flag;
    this.index = index;
    this.callback = runnable;
    }


    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                AppWidgetHelper.refreshWidgetOf((AppWidgetHelper) helper, index, flag, callback);
                return;
            default:
                WidgetBindingManager.runRefresh((WidgetBindingManager) helper, flag, this.index, callback);
                return;
        }
    }
}
