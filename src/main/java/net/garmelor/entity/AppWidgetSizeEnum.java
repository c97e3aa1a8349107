package net.garmelor.entity;

/** A home-screen widget's size: 2x2 or 4x2 cells. */
public enum AppWidgetSizeEnum {
    APP_WIDGET_SIZE_SMALL, APP_WIDGET_SIZE_MIDDLE
}
