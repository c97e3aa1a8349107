/*
 * Defers WidgetInstallCoordinator.runCompleteAndNotify with a captured address, force flag and
 * onDone Runnable, so the completion step runs on whatever executor or handler receives this
 * object.
 */
package net.garmelor.service.widget;

public final class InstallStepRunnable implements Runnable {
    public final WidgetInstallCoordinator coordinator;
    public final String address;
    public final boolean force;
    public final Runnable onDone;

    public InstallStepRunnable(WidgetInstallCoordinator coordinator, String address, boolean force, Runnable onDone) {
        this.coordinator = coordinator;
        this.address = address;
        this.force = force;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        WidgetInstallCoordinator.runCompleteAndNotify(coordinator, address, force, onDone);
    }
}
