/*
 * Delivers the result of a style load, insert or update to WidgetEditPresenter's static handlers
 * for the presenter captured at construction. The type code fixes the expected value: 0 an
 * AppWidgetStyle, 1 a Long, and any other code an Integer.
 */
package net.garmelor.presenter;

import net.garmelor.db.entity.AppWidgetStyle;

public final class WidgetEditSuccessCallback implements OnSubscribeSuccess {
    public final int type;
    public final WidgetEditPresenter presenter;

    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                WidgetEditPresenter.onStyleLoaded(this.presenter, (AppWidgetStyle) obj);
                return;
            case 1:
                WidgetEditPresenter.onStyleInserted(this.presenter, (Long) obj);
                return;
            // Reached for every code except 0 and 1, which treats the value as an update count.
            default:
                WidgetEditPresenter.onStyleUpdated(this.presenter, (Integer) obj);
                return;
        }
    }

    public WidgetEditSuccessCallback(WidgetEditPresenter widgetEditPresenter, int i) {
        this.type = i;
        this.presenter = widgetEditPresenter;
    }
}
