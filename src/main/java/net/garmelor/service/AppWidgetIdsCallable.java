/*
 * Wraps a widget id array as a Callable whose call picks one of three static entity queries by
 * kind and returns that query's result.
 */
package net.garmelor.service;

import java.util.concurrent.Callable;

import net.garmelor.service.widget.MiddleAppWidgetCommonProvider;
import net.garmelor.service.widget.SmallAppWidgetCommonProvider;

public final class AppWidgetIdsCallable implements Callable {
    public final int kind;
    public final int[] appWidgetIds;

    public AppWidgetIdsCallable(int[] appWidgetIds, int kind) {
        this.kind = kind;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public final Object call() {
        // Kind 0 uses AppWidgetHelper and kind 1 the middle provider; any other value, negatives
        // included, falls to the small provider.
        switch (kind) {
            case 0: {
                return AppWidgetHelper.queryAppWidgetEntities(this.appWidgetIds);
            }
            case 1: {
                return MiddleAppWidgetCommonProvider.queryAppWidgetEntities(this.appWidgetIds);
            }
            default: {
                return SmallAppWidgetCommonProvider.queryAppWidgetEntities(this.appWidgetIds);
            }
        }
    }
}
