/*
 * Delivers a start outcome to a WidgetInstallCoordinator.StartCallback as a Runnable, with the
 * outcome picked by an integer mode.
 */
package net.garmelor.service.widget;

public final class StartCallbackRunnable implements Runnable {
    public final int mode;
    public final WidgetInstallCoordinator.StartCallback callback;

    public StartCallbackRunnable(int mode, WidgetInstallCoordinator.StartCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 reports unsupported; any other value reports failure, so an unexpected mode is
        // treated as a failure.
        switch (mode) {
            case 0:
                WidgetInstallCoordinator.reportUnsupported(callback);
                break;
            default:
                WidgetInstallCoordinator.reportFailed(callback);
        }
    }
}
