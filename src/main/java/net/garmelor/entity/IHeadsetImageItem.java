package net.garmelor.entity;

/** The pictures of a headset, as image URIs. */
public interface IHeadsetImageItem {
    String getLeftImage();

    String getRightImage();

    String getCaseImage();

    String getDisplayImage();

    /** The flat pictures the widgets show for this headset. */
    default AppWidgetFlatImage getAppWidgetImageFlat(ThemeEnum themeEnum) {
        return new AppWidgetFlatImage(themeEnum);
    }
}
