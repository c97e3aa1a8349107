/*
 * Receives the pin-result broadcast, takes the request token from the intent's data URI, and hands
 * it with the new widget id to WidgetInstallCoordinator.complete. goAsync keeps the broadcast
 * open, and a PendingResultFinisher of kind 4 goes along so completion can finish it.
 */
package net.garmelor.service.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class WidgetPinResultReceiver extends BroadcastReceiver {
    private static void finishIfPresent(PendingResult pendingResult) {
        if (pendingResult != null) {
            pendingResult.finish();
        }
    }

    public static void finishPendingResult(PendingResult pendingResult) {
        finishIfPresent(pendingResult);
    }

    public static String tokenFrom(Intent intent) {
        // Only the pin-result action is accepted; anything else yields null, and onReceive then
        // ignores the broadcast.
        if (intent == null || !"net.garmelor.action.WIDGET_PIN_RESULT".equals(intent.getAction())) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null || !"garmelor".equals(data.getScheme())
                || !"widget-pin".equals(data.getAuthority())
                || data.getPathSegments().size() != 1) {
            return null;
        }
        return data.getLastPathSegment();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = tokenFrom(intent);
        if (token == null) {
            return;
        }
        // A missing extra becomes 0, which is still passed on to complete.
        int appWidgetId = intent.getIntExtra("appWidgetId", 0);
        // goAsync has to run before the hand-off; the broadcast stays open until the finisher
        // calls finish.
        PendingResult pendingResult = goAsync();
        WidgetInstallCoordinator.getInstance(context).complete(
                token, appWidgetId, new PendingResultFinisher(pendingResult, 4));
    }
}
