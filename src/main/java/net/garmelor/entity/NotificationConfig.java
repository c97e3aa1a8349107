/*
 * Mutable notification settings. A new config starts with the icon layout and the battery
 * status-bar icon.
 */
package net.garmelor.entity;

/** The status notification's settings: its layout and its status-bar icon. */
public class NotificationConfig {
    private LayoutStyleEnum layoutStyleEnum = LayoutStyleEnum.ICON;
    private StatusBarIconEnum statusBarIconEnum = StatusBarIconEnum.BATTERY;

    public LayoutStyleEnum getLayoutStyleEnum() {
        return layoutStyleEnum;
    }

    /**
     * There is no null check here, so a null set here is returned as is by the getter.
     */
    public void setLayoutStyleEnum(LayoutStyleEnum layoutStyleEnum) {
        this.layoutStyleEnum = layoutStyleEnum;
    }

    public StatusBarIconEnum getStatusBarIconEnum() {
        return statusBarIconEnum;
    }

    public void setStatusBarIconEnum(StatusBarIconEnum statusBarIconEnum) {
        this.statusBarIconEnum = statusBarIconEnum;
    }
}
