/*
 * Hands the result of a style database write back to SaveWidgetListPresenter, along with the
 * presenter and style captured at construction. The type code must match the value the write
 * produces.
 */
package net.garmelor.presenter;

import net.garmelor.db.entity.AppWidgetStyle;

public final class StyleIdSuccessCallback implements OnSubscribeSuccess {
    public final int type;
    public final SaveWidgetListPresenter presenter;
    public final AppWidgetStyle style;

    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                // Type 0 expects the Long produced by an insert.
                SaveWidgetListPresenter.onStyleInserted(this.presenter, this.style, (Long) obj);
                return;
            // Every other type expects the Integer produced by an update, so a Long here would
            // fail the cast.
            default:
                SaveWidgetListPresenter.onStyleUpdated(this.presenter, this.style, (Integer) obj);
                return;
        }
    }

    public StyleIdSuccessCallback(SaveWidgetListPresenter saveWidgetListPresenter, AppWidgetStyle appWidgetStyle, int i) {
        this.type = i;
        this.presenter = saveWidgetListPresenter;
        this.style = appWidgetStyle;
    }
}
