package net.garmelor.entity;

/** The flat pictures of a headset that the widgets draw, light or dark as the widget's theme. */
public class AppWidgetFlatImage implements IHeadsetImageItem {
    private final String image;

    public AppWidgetFlatImage(ThemeEnum themeEnum) {
        image = "android.resource://net.garmelor/drawable/flat_headset" + (themeEnum == ThemeEnum.DARK ? "_dark" : "");
    }

    private String part(String part) {
        return image.replace("flat_headset", "flat_headset_" + part);
    }

    @Override
    public String getLeftImage() {
        return part("left");
    }

    @Override
    public String getRightImage() {
        return part("right");
    }

    @Override
    public String getCaseImage() {
        return part("case");
    }

    @Override
    public String getDisplayImage() {
        return image;
    }

    public String getHeadsetImage() {
        return image;
    }
}
