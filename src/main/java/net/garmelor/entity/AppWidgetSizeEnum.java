package net.garmelor.entity;

/** The two widget sizes the launcher offers: 2x2 and 4x2. */
public enum AppWidgetSizeEnum {
    APP_WIDGET_SIZE_SMALL, APP_WIDGET_SIZE_MIDDLE
}
