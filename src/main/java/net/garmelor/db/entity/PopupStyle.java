/*
 * Holds one popup style both as a Room entity row and as a Serializable value that can be passed
 * whole between screens. Most members are plain accessors. The derived checks read stored fields
 * directly: a zero styleLevel means the style is free, a non-null headsetStyleEnum makes it a
 * super popup, and the ANIMATION value of that enum marks a headset animation. setHeadsetEnum has
 * no field of its own and writes through to the headset image item.
 */
package net.garmelor.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.HeadsetAnimationImage;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetImageItemImpl;
import net.garmelor.entity.HeadsetStyleEnum;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;

/** A popup style: the two built-in ones (static, animation) and the user's custom ones, which Room stores. */
@Entity
public class PopupStyle implements Serializable {
    /**
     * With autoGenerate, Room treats 0 as unset and assigns a new id on insert, so a freshly built
     * style keeps 0 until it is stored.
     */
    @PrimaryKey(autoGenerate = true)
    private int styleId;
    /**
     * These defaults apply to any style built by either constructor; Room overwrites them with the
     * stored values when it reads a row.
     */
    private ThemeEnum theme = ThemeEnum.LIGHT;
    private PopupEnum popupEnum = PopupEnum.CUSTOM;
    private String name;
    private String creator;
    private String creatorId;
    private String describe;
    /** The popup's background: a picture, GIF or video. */
    private CustomPopupImageInfo backgroundInfo = new CustomPopupImageInfo();
    /** A video played when the popup opens. */
    private CustomPopupImageInfo popupAnimationInfo = new CustomPopupImageInfo();
    /** Set when the style shows the user's own headset pictures (a "super popup"). */
    private HeadsetStyleEnum headsetStyleEnum;
    private String shareCode;
    private boolean select;
    private int roundRadius;
    /** 2 for styles with a GIF, a video or an opening animation (a Pro feature). */
    private int styleLevel;
    private int textColor;
    private int popupState;
    private HeadsetAnimationImage headsetAnimationImage;
    private HeadsetImageItemImpl headsetImageItem;

    /**
     * Room builds rows through this no-arg constructor, because the other constructor is hidden
     * from it.
     */
    public PopupStyle() {
    }

    @Ignore
    public PopupStyle(PopupEnum popupEnum, String name) {
        this.popupEnum = popupEnum;
        this.name = name;
    }

    /**
     * Returns the raw name with no fallback, so a style saved without a name shows null.
     */
    public String getDisplayName() {
        return name;
    }

    /**
     * Only level 0 counts as free. Any other value, including a negative one, makes the style
     * non-free.
     */
    public boolean isFree() {
        return styleLevel == 0;
    }

    /**
     * Any headset style value counts, not only ANIMATION. An animation style is therefore also a
     * super popup.
     */
    public boolean isSuperPopup() {
        return headsetStyleEnum != null;
    }

    public boolean isHeadsetAnimation() {
        return headsetStyleEnum == HeadsetStyleEnum.ANIMATION;
    }

    /** The model the preview shows; the user's pictures fall back to its pictures. */
    public void setHeadsetEnum(HeadsetEnum headsetEnum) {
        // Without a headset image item the model is dropped rather than kept for later. Setting an
        // item afterwards does not pick it up.
        if (headsetImageItem != null) {
            headsetImageItem.setHeadsetEnum(headsetEnum);
        }
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public ThemeEnum getTheme() {
        return theme;
    }

    public void setTheme(ThemeEnum theme) {
        this.theme = theme;
    }

    public PopupEnum getPopupEnum() {
        return popupEnum;
    }

    public void setPopupEnum(PopupEnum popupEnum) {
        this.popupEnum = popupEnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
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

    public HeadsetStyleEnum getHeadsetStyleEnum() {
        return headsetStyleEnum;
    }

    public void setHeadsetStyleEnum(HeadsetStyleEnum headsetStyleEnum) {
        this.headsetStyleEnum = headsetStyleEnum;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getStyleLevel() {
        return styleLevel;
    }

    public void setStyleLevel(int styleLevel) {
        this.styleLevel = styleLevel;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getPopupState() {
        return popupState;
    }

    public void setPopupState(int popupState) {
        this.popupState = popupState;
    }

    public HeadsetAnimationImage getHeadsetAnimationImage() {
        return headsetAnimationImage;
    }

    public void setHeadsetAnimationImage(HeadsetAnimationImage headsetAnimationImage) {
        this.headsetAnimationImage = headsetAnimationImage;
    }

    public HeadsetImageItemImpl getHeadsetImageItem() {
        return headsetImageItem;
    }

    public void setHeadsetImageItem(HeadsetImageItemImpl headsetImageItem) {
        this.headsetImageItem = headsetImageItem;
    }
}
