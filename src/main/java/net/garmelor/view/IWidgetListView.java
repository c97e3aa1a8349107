package net.garmelor.view;

import java.util.List;

import net.garmelor.db.entity.AppWidgetStyle;

/** The saved widget styles of one size. */
public interface IWidgetListView extends ILoadingView {
    void getWidgetStyleListSuccess(List<AppWidgetStyle> appWidgetStyleList);

    void deleteWidgetStyleSuccess(AppWidgetStyle appWidgetStyle);
}
