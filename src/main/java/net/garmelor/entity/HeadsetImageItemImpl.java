/*
 * Each getter returns the user's picture when it is non-empty and otherwise falls back to the
 * built-in picture set of headsetEnum. The model must be given through setHeadsetEnum before the
 * getters fall back to the right pictures; until then UNKNOWN's pictures are used.
 */
package net.garmelor.entity;

import android.text.TextUtils;

import java.io.Serializable;

/** The user's own pictures of a headset; each one not set falls back to the model's built-in picture. */
public class HeadsetImageItemImpl implements IHeadsetImageItem, Serializable {
    private final String leftImage;
    private final String rightImage;
    private final String caseImage;
    private final String displayImage;
    /**
     * Starts as UNKNOWN, and the setter maps null to UNKNOWN, so builtIn() has a constant to call
     * on.
     */
    private HeadsetEnum headsetEnum = HeadsetEnum.UNKNOWN;

    public HeadsetImageItemImpl(String leftImage, String rightImage, String caseImage, String displayImage) {
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.caseImage = caseImage;
        this.displayImage = displayImage;
    }

    public void setHeadsetEnum(HeadsetEnum headsetEnum) {
        this.headsetEnum = headsetEnum == null ? HeadsetEnum.UNKNOWN : headsetEnum;
    }

    private IHeadsetImageItem builtIn() {
        return headsetEnum.getHeadsetImageItem();
    }

    @Override
    public String getLeftImage() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // built-in left picture.
        return TextUtils.isEmpty(leftImage) ? builtIn().getLeftImage() : leftImage;
    }

    @Override
    public String getRightImage() {
        return TextUtils.isEmpty(rightImage) ? builtIn().getRightImage() : rightImage;
    }

    @Override
    public String getCaseImage() {
        return TextUtils.isEmpty(caseImage) ? builtIn().getCaseImage() : caseImage;
    }

    @Override
    public String getDisplayImage() {
        return TextUtils.isEmpty(displayImage) ? builtIn().getDisplayImage() : displayImage;
    }
}
