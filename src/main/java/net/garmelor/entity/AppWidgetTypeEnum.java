/*
 * Lists every widget type with its launcher size and layout. The static arrays group the types two
 * ways: by family (classic, popular, noise) and by size (small, middle).
 */
package net.garmelor.entity;

import net.garmelor.R;

/** The home-screen widget types: their size and the layout that shows them. */
public enum AppWidgetTypeEnum {
    WIDGET_CLASSIC_CIRCLE_2x2(AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL, R.layout.widget_classic_circle_2x2),
    WIDGET_CLASSIC_CIRCLE_4x2(AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE, R.layout.widget_classic_circle_4x2),
    WIDGET_POPULAR_HEADSET_2X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL, R.layout.widget_popular_headset_2x2),
    WIDGET_POPULAR_HEADSET_4X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE, R.layout.widget_popular_headset_4x2),
    WIDGET_POPULAR_LIST_4X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE, R.layout.widget_popular_list_4x2),
    WIDGET_NOISE_2X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL, R.layout.widget_noise_2x2),
    WIDGET_NOISE_4X2(AppWidgetSizeEnum.APP_WIDGET_SIZE_MIDDLE, R.layout.widget_noise_4x2);

    /**
     * Each constant is in exactly one family array. small holds every SMALL type and middle every
     * MIDDLE one, so a new constant must be added to one array of each kind.
     */
    public static final AppWidgetTypeEnum[] classic = {WIDGET_CLASSIC_CIRCLE_2x2, WIDGET_CLASSIC_CIRCLE_4x2};
    public static final AppWidgetTypeEnum[] popular = {WIDGET_POPULAR_HEADSET_2X2, WIDGET_POPULAR_HEADSET_4X2, WIDGET_POPULAR_LIST_4X2};
    public static final AppWidgetTypeEnum[] noise = {WIDGET_NOISE_2X2, WIDGET_NOISE_4X2};
    public static final AppWidgetTypeEnum[] small = {WIDGET_CLASSIC_CIRCLE_2x2, WIDGET_POPULAR_HEADSET_2X2, WIDGET_NOISE_2X2};
    public static final AppWidgetTypeEnum[] middle = {WIDGET_CLASSIC_CIRCLE_4x2, WIDGET_POPULAR_HEADSET_4X2, WIDGET_POPULAR_LIST_4X2, WIDGET_NOISE_4X2};

    private final AppWidgetSizeEnum appWidgetSizeEnum;
    private final int layoutId;

    AppWidgetTypeEnum(AppWidgetSizeEnum appWidgetSizeEnum, int layoutId) {
        this.appWidgetSizeEnum = appWidgetSizeEnum;
        this.layoutId = layoutId;
    }

    public AppWidgetSizeEnum getAppWidgetSizeEnum() {
        return appWidgetSizeEnum;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
