package net.garmelor.entity;

/** The home-screen widget types whose pictures ImageLoadUtil masks, with their size. */
public enum AppWidgetTypeEnum {
    WIDGET_POPULAR_HEADSET_4X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE),
    WIDGET_POPULAR_LIST_4X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE);

    private final AppWidgetSizeEnum appWidgetSizeEnum;

    AppWidgetTypeEnum(AppWidgetSizeEnum appWidgetSizeEnum) {
        this.appWidgetSizeEnum = appWidgetSizeEnum;
    }

    public AppWidgetSizeEnum getAppWidgetSizeEnum() {
        return appWidgetSizeEnum;
    }
}
