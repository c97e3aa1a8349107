/*
 * Mutable popup settings with defaults for a first run: auto popup on, the animation style, off on
 * the lock screen and in landscape, a close delay of 1, a corner radius of 20, the name at the top
 * and no audio stream. Every value except roundRadius has a setter.
 */
package net.garmelor.entity;

/** The battery popup's settings. */
public class PopupConfig {
    /**
     * Starts true, so a new config pops up without the user turning it on.
     */
    private boolean autoPopup = true;
    private PopupEnum popupEnum = PopupEnum.ANIMATION;
    private boolean popupLockScreen;
    private boolean popupHorizontalScreen;
    /**
     * Defaults to 1. The unit is decided where the value is read, and the setter enforces no
     * range.
     */
    private int popupDelayClose = 1;
    /**
     * There is no setter, so through this class it stays at 20.
     */
    private int roundRadius = 20;
    private NamePositionEnum namePosition = NamePositionEnum.NAME_TOP;
    private AudioStreamEnum audioStreamEnum = AudioStreamEnum.NONE;

    public boolean isAutoPopup() {
        return autoPopup;
    }

    public void setAutoPopup(boolean autoPopup) {
        this.autoPopup = autoPopup;
    }

    public PopupEnum getPopupEnum() {
        return popupEnum;
    }

    public void setPopupEnum(PopupEnum popupEnum) {
        this.popupEnum = popupEnum;
    }

    public boolean isPopupLockScreen() {
        return popupLockScreen;
    }

    public void setPopupLockScreen(boolean popupLockScreen) {
        this.popupLockScreen = popupLockScreen;
    }

    public boolean isPopupHorizontalScreen() {
        return popupHorizontalScreen;
    }

    public void setPopupHorizontalScreen(boolean popupHorizontalScreen) {
        this.popupHorizontalScreen = popupHorizontalScreen;
    }

    public int getPopupDelayClose() {
        return popupDelayClose;
    }

    public void setPopupDelayClose(int popupDelayClose) {
        this.popupDelayClose = popupDelayClose;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public NamePositionEnum getNamePosition() {
        return namePosition;
    }

    public void setNamePosition(NamePositionEnum namePosition) {
        this.namePosition = namePosition;
    }

    public AudioStreamEnum getAudioStreamEnum() {
        return audioStreamEnum;
    }

    public void setAudioStreamEnum(AudioStreamEnum audioStreamEnum) {
        this.audioStreamEnum = audioStreamEnum;
    }
}
