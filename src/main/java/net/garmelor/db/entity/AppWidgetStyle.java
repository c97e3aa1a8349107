package net.garmelor.db.entity;

import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.ThemeEnum;

/** A home-screen widget's style: its type and theme. */
public class AppWidgetStyle {
    private AppWidgetTypeEnum widgetType;
    private ThemeEnum theme;

    public AppWidgetTypeEnum getWidgetType() {
        return widgetType;
    }

    public ThemeEnum getTheme() {
        return theme;
    }
}
