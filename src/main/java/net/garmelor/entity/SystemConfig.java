/*
 * Groups the app-wide preferences into one object, with nested config objects for the popup,
 * notification, usage counts, EQ and TTS. The field initializers give a new config its defaults:
 * system theme and language, the popup as the first screen, the case always shown and the
 * permission tip on. Getters return the nested objects themselves, so any change made through them
 * alters this config directly.
 */
package net.garmelor.entity;

/** The app's own settings, kept as JSON by SystemUtil. */
public class SystemConfig {
    /**
     * Both enums default to FOLLOW_SYSTEM, but the setters accept null, so a value that has been
     * set can no longer be assumed non-null.
     */
    private ThemeEnum themeEnum = ThemeEnum.FOLLOW_SYSTEM;
    private LanguageEnum languageEnum = LanguageEnum.FOLLOW_SYSTEM;
    private FirstActivityEnum firstActivity = FirstActivityEnum.POPUP;
    private PopupConfig popupConfig = new PopupConfig();
    private NotificationConfig notificationConfig = new NotificationConfig();
    /**
     * Defaults to true, unlike the other plain flags, which start false.
     */
    private boolean caseAlwaysShow = true;
    private boolean superPopupCustom;
    private boolean hideFromRecent;
    private boolean noRemindPopup;
    private int noRemindCode;
    /**
     * Starts at 0, and its setter stores any int without checking a range.
     */
    private int musicVolume;
    private UserCount userCount = new UserCount();
    /**
     * Starts true, so the badge shows until this flag is cleared.
     */
    private boolean permissionTip = true;
    private EQConfig eqConfig = new EQConfig();
    private boolean keepSilence;
    private TTSConfig ttsConfig = new TTSConfig();

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    public LanguageEnum getLanguageEnum() {
        return languageEnum;
    }

    public void setLanguageEnum(LanguageEnum languageEnum) {
        this.languageEnum = languageEnum;
    }

    public FirstActivityEnum getFirstActivity() {
        return firstActivity;
    }

    public void setFirstActivity(FirstActivityEnum firstActivity) {
        this.firstActivity = firstActivity;
    }

    public PopupConfig getPopupConfig() {
        return popupConfig;
    }

    public void setPopupConfig(PopupConfig popupConfig) {
        this.popupConfig = popupConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public boolean isCaseAlwaysShow() {
        return caseAlwaysShow;
    }

    public void setCaseAlwaysShow(boolean caseAlwaysShow) {
        this.caseAlwaysShow = caseAlwaysShow;
    }

    public boolean isSuperPopupCustom() {
        return superPopupCustom;
    }

    public void setSuperPopupCustom(boolean superPopupCustom) {
        this.superPopupCustom = superPopupCustom;
    }

    public boolean isHideFromRecent() {
        return hideFromRecent;
    }

    public boolean getNoRemindPopup() {
        return noRemindPopup;
    }

    public void setNoRemindPopup(boolean noRemindPopup) {
        this.noRemindPopup = noRemindPopup;
    }

    public int getNoRemindCode() {
        return noRemindCode;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public UserCount getUserCount() {
        return userCount;
    }

    /** Whether the keep-alive checklist still shows its badge. */
    public boolean isPermissionTip() {
        return permissionTip;
    }

    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    public EQConfig getEqConfig() {
        return eqConfig;
    }

    public boolean isKeepSilence() {
        return keepSilence;
    }

    public void setKeepSilence(boolean keepSilence) {
        this.keepSilence = keepSilence;
    }

    public TTSConfig getTtsConfig() {
        return ttsConfig;
    }
}
