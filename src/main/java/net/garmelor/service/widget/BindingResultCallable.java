/*
 * Defers one of two bind operations behind a Callable whose result comes back as a raw Object; the
 * mode chosen at construction decides which manager method runs.
 */
package net.garmelor.service.widget;

import java.util.concurrent.Callable;

public final class BindingResultCallable implements Callable {
    public final int mode;
    public final WidgetBindingManager manager;
    public final int appWidgetId;
    public final int extra;

    public BindingResultCallable(WidgetBindingManager manager, int appWidgetId, int extra, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.appWidgetId = appWidgetId;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        // Mode 0 runs runBindPin; every other value, not only 1, runs runBindManual, and both
        // receive extra as their second int argument.
        switch (mode) {
            case 0:
                return WidgetBindingManager.runBindPin(manager, appWidgetId, extra);
            default:
                return WidgetBindingManager.runBindManual(manager, appWidgetId, extra);
        }
    }
}
