/*
 * Wraps one of several insert, update or lookup operations on a single AppWidgetStyle as a
 * Callable, with the type code selecting which static method runs. Codes 0 to 3 each map to their
 * own call.
 */
package net.garmelor.presenter;

import java.util.concurrent.Callable;

import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.service.AppWidgetHelper;

public final class StyleQueryCallable implements Callable {
    public final int type;
    public final AppWidgetStyle style;

    public final Object call() {
        switch (this.type) {
            case 0:
                return SaveWidgetListPresenter.insertStyle(this.style);
            case 1:
                return WidgetEditPresenter.insertStyle(this.style);
            case 2:
                return WidgetEditPresenter.updateStyle(this.style);
            case 3:
                return AppWidgetHelper.queryWidgetsByStyleId(this.style);
            // Any code other than 0 to 3 runs the lookup by style rather than by style id.
            default:
                return AppWidgetHelper.queryWidgetsByStyle(this.style);
        }
    }

    public StyleQueryCallable(AppWidgetStyle appWidgetStyle, int i) {
        this.type = i;
        this.style = appWidgetStyle;
    }
}
