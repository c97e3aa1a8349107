/*
 * Defers one of several operations on a single widget entity until call runs. The int type passed
 * to the constructor picks the static save, update or style query method, and call returns
 * whatever that method returns.
 */
package net.garmelor.presenter;

import java.util.concurrent.Callable;

import net.garmelor.db.entity.AppWidgetEntity;
import net.garmelor.service.AppWidgetHelper;

public final class EntityStyleCallable implements Callable {
    public final int type;
    public final AppWidgetEntity entity;

    public final Object call() {
        switch (this.type) {
            case 0:
                return SaveWidgetListPresenter.saveWidgetEntity(this.entity);
            case 1:
                return SaveWidgetListPresenter.updateWidgetEntity(this.entity);
            case 2:
                return WidgetEditPresenter.queryEntityStyle(this.entity);
            // Any type other than 0, 1 or 2 lands here, so an unexpected code still runs the
            // helper's style query.
            default:
                return AppWidgetHelper.queryWidgetStyle(this.entity);
        }
    }

    public EntityStyleCallable(AppWidgetEntity appWidgetEntity, int i) {
        this.type = i;
        this.entity = appWidgetEntity;
    }
}
