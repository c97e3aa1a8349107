/*
 * Mutable background settings for a widget. It starts with the default style, colour 0 and no
 * image path.
 */
package net.garmelor.entity;

import java.io.Serializable;

/** The background of a popular-style widget. */
public class PopularSetting implements Serializable {
    /**
     * Both a colour and an image path are kept; which one applies is decided by the code that
     * reads the style.
     */
    private BackgroundStyleEnum backgroundStyleEnum = BackgroundStyleEnum.DEFAULT;
    private int backgroundColor;
    /**
     * Null until set; nothing here checks that the path exists or that it matches the chosen
     * style.
     */
    private String backGroundImagePath;

    public BackgroundStyleEnum getBackgroundStyleEnum() {
        return backgroundStyleEnum;
    }

    public void setBackgroundStyleEnum(BackgroundStyleEnum backgroundStyleEnum) {
        this.backgroundStyleEnum = backgroundStyleEnum;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackGroundImagePath() {
        return backGroundImagePath;
    }

    public void setBackGroundImagePath(String backGroundImagePath) {
        this.backGroundImagePath = backGroundImagePath;
    }
}
