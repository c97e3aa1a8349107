/*
 * Each constant builds its four picture URIs from its own name, so renaming a constant changes
 * which drawables it points to.
 */
package net.garmelor.entity;

import java.util.Locale;

/** The built-in pictures of each headset family: drawables named <family>_left, _right, _case and _display. */
public enum HeadsetImageItemEnum implements IHeadsetImageItem {
    AIRPODS, AIRPODS3, AIRPODS4, AIRPODSMAX, AIRPODSMAX_USBC, AIRPODSPRO, AIRPODSPRO2, AIRPODSPRO3,
    BEATSFITPRO, BEATSFLEX, BEATSSOLO3, BEATSSOLO4, BEATSSOLOBUDS, BEATSSOLOPRO, BEATSSTUDIO3, BEATSSTUDIOBUDS,
    BEATSSTUDIOBUDSPLUS, BEATSX, HEADSETCOMMON, HEADSETCOMMONTWS, POWERBEATS3, POWERBEATS4, POWERBEATSPRO;

    private String image(String part) {
        return "android.resource://net.garmelor/drawable/" + name().toLowerCase(Locale.ROOT) + "_" + part;
    }

    @Override
    public String getLeftImage() {
        return image("left");
    }

    @Override
    public String getRightImage() {
        return image("right");
    }

    @Override
    public String getCaseImage() {
        return image("case");
    }

    @Override
    public String getDisplayImage() {
        return image("display");
    }
}
