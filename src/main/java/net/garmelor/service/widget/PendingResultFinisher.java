/*
 * Routes a broadcast's PendingResult to a per-provider handler chosen by an integer kind, so one
 * Runnable type can close out the asynchronous work of any of the widget receivers.
 */
package net.garmelor.service.widget;

import android.content.BroadcastReceiver;

public final class PendingResultFinisher implements Runnable {
    public final int kind;
    public final BroadcastReceiver.PendingResult result;

    public PendingResultFinisher(BroadcastReceiver.PendingResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 go to the middle provider and 2 and 3 to the small provider; 4, which
        // WidgetPinResultReceiver passes, and any other value only finish the result when it is
        // non-null.
        switch (kind) {
            case 0:
                MiddleAppWidgetCommonProvider.handleMiddleDefault(result);
                break;
            case 1:
                MiddleAppWidgetCommonProvider.handleMiddleAlternate(result);
                break;
            case 2:
                SmallAppWidgetCommonProvider.handleSmallDefault(result);
                break;
            case 3:
                SmallAppWidgetCommonProvider.handleSmallAlternate(result);
                break;
            default:
                WidgetPinResultReceiver.finishPendingResult(result);
        }
    }
}
