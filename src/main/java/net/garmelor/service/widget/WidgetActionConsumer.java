/*
 * Bridges an RxJava stream to NoiseWidgetActionReceiver.handleWidgetAction: the constructor
 * captures the action's timestamp, helper, widget and style ids, context, provider string, attempt
 * count and the broadcast's PendingResult, and accept adds the emitted Integer as the final
 * bind-result argument.
 */
package net.garmelor.service.widget;

import android.content.BroadcastReceiver;
import android.content.Context;

import io.reactivex.functions.Consumer;

import net.garmelor.service.AppWidgetHelper;

public final class WidgetActionConsumer implements Consumer<Integer> {
    public final long timestamp;
    public final AppWidgetHelper appWidgetHelper;
    public final int widgetId;
    public final Context context;
    public final int styleId;
    public final String provider;
    public final int attempt;
    public final BroadcastReceiver.PendingResult pendingResult;

    public WidgetActionConsumer(long timestamp, AppWidgetHelper appWidgetHelper, int widgetId,
            Context context, int styleId, String provider, int attempt,
            BroadcastReceiver.PendingResult pendingResult) {
        this.timestamp = timestamp;
        this.appWidgetHelper = appWidgetHelper;
        this.widgetId = widgetId;
        this.context = context;
        this.styleId = styleId;
        this.provider = provider;
        this.attempt = attempt;
        this.pendingResult = pendingResult;
    }

    /**
     * Each emission makes one handleWidgetAction call with the same captured values, so a stream
     * that emits twice passes the same PendingResult twice.
     */
    @Override
    public final void accept(Integer bindResult) {
        AppWidgetHelper appWidgetHelper = this.appWidgetHelper;
        String provider = this.provider;
        int attempt = this.attempt;
        NoiseWidgetActionReceiver.handleWidgetAction(timestamp, appWidgetHelper, widgetId, context,
                styleId, provider, attempt, pendingResult, bindResult);
    }
}
