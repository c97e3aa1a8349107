/*
 * Captures everything a pin request needs, namely the coordinator, an address string, the
 * AppWidgetManager, the target provider component and a start callback, so
 * WidgetInstallCoordinator.runRequestPin can be scheduled later as a Runnable.
 */
package net.garmelor.service.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

public final class InstallRunnable implements Runnable {
    public final WidgetInstallCoordinator coordinator;
    public final String address;
    public final AppWidgetManager appWidgetManager;
    public final ComponentName component;
    public final WidgetInstallCoordinator.StartCallback callback;

    public InstallRunnable(WidgetInstallCoordinator coordinator, String address, AppWidgetManager appWidgetManager,
            ComponentName component, WidgetInstallCoordinator.StartCallback callback) {
        this.coordinator = coordinator;
        this.address = address;
        this.appWidgetManager = appWidgetManager;
        this.component = component;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reading the final fields into locals changes nothing; the call still gets exactly the
        // constructor's values, in the order the static method expects.
        ComponentName component = this.component;
        WidgetInstallCoordinator coordinator = this.coordinator;
        AppWidgetManager appWidgetManager = this.appWidgetManager;
        WidgetInstallCoordinator.runRequestPin(coordinator, address, appWidgetManager, component, callback);
    }
}
