/*
 * Lists the Pro rights as constants. Each one binds an image, a name and a description string
 * resource, plus a tips resource and a URL resource.
 */
package net.garmelor.entity;

import net.garmelor.R;

/** A Pro right, with its description and, where there is one, a page that explains it. */
public enum RightEnum {
    /**
     * A value of 0 is not a valid Android resource id, so callers must check tipsRes and urlRes
     * for 0 before loading them. Every constant here passes 0 for both, and CUSTOM_POPUP reuses
     * its name string as its description.
     */
    CUSTOM_POPUP(R.drawable.ic_empty_pro, R.string.pro_right_popup, R.string.pro_right_popup, 0, 0),
    NOTIFICATION_STYLE(R.drawable.ic_empty_pro, R.string.pro_right_notification, R.string.pro_notification_style, 0, 0),
    EQ_SHARE(R.drawable.ic_empty_pro, R.string.pro_right_eq, R.string.pro_eq_import, 0, 0),
    TTS_ALL_APPS(R.drawable.ic_empty_pro, R.string.pro_right_tts, R.string.tts_app_pro_only, 0, 0);

    private final int imgRes;
    private final int nameRes;
    private final int describeRes;
    private final int tipsRes;
    private final int urlRes;

    RightEnum(int imgRes, int nameRes, int describeRes, int tipsRes, int urlRes) {
        this.imgRes = imgRes;
        this.nameRes = nameRes;
        this.describeRes = describeRes;
        this.tipsRes = tipsRes;
        this.urlRes = urlRes;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getDescribeRes() {
        return describeRes;
    }

    public int getTipsRes() {
        return tipsRes;
    }

    public int getUrlRes() {
        return urlRes;
    }
}
