/*
 * Holds a manager, widget id, slot and callback so the manual bind can be posted wherever a plain
 * Runnable is accepted; run forwards all four values unchanged to
 * WidgetBindingManager.bindManualOnWorker.
 */
package net.garmelor.service.widget;

public final class BindRunnable implements Runnable {
    public final WidgetBindingManager manager;
    public final int appWidgetId;
    public final int slot;
    public final WidgetBindingManager.BindCallback callback;

    public BindRunnable(WidgetBindingManager manager, int appWidgetId, int slot,
            WidgetBindingManager.BindCallback callback) {
        this.manager = manager;
        this.appWidgetId = appWidgetId;
        this.slot = slot;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // run takes no arguments, so every value the bind needs is fixed when the object is built.
        WidgetBindingManager.bindManualOnWorker(manager, appWidgetId, slot, callback);
    }
}
