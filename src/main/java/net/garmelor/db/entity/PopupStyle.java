package net.garmelor.db.entity;

import java.io.Serializable;

import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetImageItemImpl;
import net.garmelor.entity.IAnimationInfo;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;

/** A popup style: its theme, background and animation, and the headset pictures or animation it shows. */
public class PopupStyle implements Serializable {
    private PopupEnum popupEnum = PopupEnum.CUSTOM;
    private ThemeEnum theme = ThemeEnum.LIGHT;
    private CustomPopupImageInfo backgroundInfo;
    private CustomPopupImageInfo popupAnimationInfo;
    private IAnimationInfo headsetAnimationImage;
    private HeadsetImageItemImpl headsetImageItem;
    private int styleLevel;
    private boolean superPopup;

    public PopupEnum getPopupEnum() {
        return popupEnum;
    }

    public void setPopupEnum(PopupEnum popupEnum) {
        this.popupEnum = popupEnum;
    }

    public ThemeEnum getTheme() {
        return theme;
    }

    public void setTheme(ThemeEnum theme) {
        this.theme = theme;
    }

    public CustomPopupImageInfo getBackgroundInfo() {
        return backgroundInfo;
    }

    public void setBackgroundInfo(CustomPopupImageInfo backgroundInfo) {
        this.backgroundInfo = backgroundInfo;
    }

    public CustomPopupImageInfo getPopupAnimationInfo() {
        return popupAnimationInfo;
    }

    public void setPopupAnimationInfo(CustomPopupImageInfo popupAnimationInfo) {
        this.popupAnimationInfo = popupAnimationInfo;
    }

    public IAnimationInfo getHeadsetAnimationImage() {
        return headsetAnimationImage;
    }

    public void setHeadsetAnimationImage(IAnimationInfo headsetAnimationImage) {
        this.headsetAnimationImage = headsetAnimationImage;
    }

    public HeadsetImageItemImpl getHeadsetImageItem() {
        return headsetImageItem;
    }

    public void setHeadsetImageItem(HeadsetImageItemImpl headsetImageItem) {
        this.headsetImageItem = headsetImageItem;
    }

    /** The headset the style is shown for: its own pictures fall back to that model's. */
    public void setHeadsetEnum(HeadsetEnum headsetEnum) {
        if (headsetImageItem != null) {
            headsetImageItem.setHeadsetEnum(headsetEnum);
        }
    }

    public boolean isHeadsetAnimation() {
        return headsetAnimationImage != null;
    }

    /** A super popup brings its own headset pictures or animation instead of the model's. */
    public boolean isSuperPopup() {
        return superPopup;
    }

    public void setSuperPopup(boolean superPopup) {
        this.superPopup = superPopup;
    }

    public int getStyleLevel() {
        return styleLevel;
    }

    public void setStyleLevel(int styleLevel) {
        this.styleLevel = styleLevel;
    }

    /** A free style needs no Pro membership. */
    public boolean isFree() {
        return styleLevel == 0;
    }
}
