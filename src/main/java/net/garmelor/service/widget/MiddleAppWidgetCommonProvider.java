package net.garmelor.service.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import net.garmelor.service.AppWidgetHelper;

/** The 4x2 widgets: each shows the saved style bound to it, or the empty view that opens the saved list. */
public class MiddleAppWidgetCommonProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetHelper.systemRefreshAppWidget(context, appWidgetIds, new PendingResultFinisher(goAsync(), 0));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetBindingManager.getInstance(context).deleteWidgets(appWidgetIds, new PendingResultFinisher(goAsync(), 1));
    }

    /** The update's renders are done. */
    public static void handleMiddleDefault(PendingResult pendingResult) {
        WidgetPinResultReceiver.finishPendingResult(pendingResult);
    }

    /** The deleted widgets' bindings are gone. */
    public static void handleMiddleAlternate(PendingResult pendingResult) {
        WidgetPinResultReceiver.finishPendingResult(pendingResult);
    }
}
