/*
 * Packs a deferred BackgroundService action into a Runnable so it can be posted and run later,
 * with the kind number choosing which static BackgroundService method receives the service.
 */
package net.garmelor.service;

public final class BackgroundServiceTask implements Runnable {
    public final int kind;
    public final BackgroundService service;

    public BackgroundServiceTask(BackgroundService backgroundService, int kind) {
        this.kind = kind;
        this.service = backgroundService;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BackgroundService.clearScanPairModeIn30Second(this.service);
                break;
            case 1:
                BackgroundService.runOutOfTimeCheck(this.service);
                break;
            case 2:
                BackgroundService.resetConversationAwarenessVolume(this.service);
                break;
            case 3:
                BackgroundService.clearLastScanClose(this.service);
                break;
            case 4:
                BackgroundService.runSetVolume(this.service);
                break;
            // Every kind outside 0 through 4, including negative values, falls through to the
            // headset connect-state check.
            default:
                BackgroundService.runCheckHeadsetConnectState(this.service);
                break;
        }
    }
}
