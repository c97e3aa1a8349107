/*
 * Binds a helper, a timestamp, a binding manager and a widget id to a WidgetBindingManager render
 * callback. When a render target loads, refreshNoiseControlsFor receives that target with these
 * values, and the timestamp used is the one fixed at construction, not the load time.
 */
package net.garmelor.service;

import net.garmelor.service.widget.WidgetBindingManager;

public final class WidgetRenderForwarder implements WidgetBindingManager.RenderCallback {
    public final AppWidgetHelper helper;
    public final long timestamp;
    public final WidgetBindingManager bindingManager;
    public final int appWidgetId;

    public WidgetRenderForwarder(AppWidgetHelper helper, long timestamp, WidgetBindingManager bindingManager, int appWidgetId) {
        this.helper = helper;
        this.timestamp = timestamp;
        this.bindingManager = bindingManager;
        this.appWidgetId = appWidgetId;
    }

    @Override // net.garmelor.service.widget.WidgetBindingManager.RenderCallback
    public final void onLoaded(WidgetBindingManager.RenderTarget target) {
        AppWidgetHelper.refreshNoiseControlsFor(this.helper, this.timestamp, this.bindingManager, this.appWidgetId, target);
    }
}
