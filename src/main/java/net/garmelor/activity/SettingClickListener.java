/*
 * Picks one of five static SettingActivity2 handlers by an index fixed at construction and calls
 * it with the held activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * 0 reaches onProfileClick, 1 onNotificationClick, 2 onAboutClick and 3 onLogoutClick; any
     * other index, such as 4, reaches onFeedbackClick.
     */
    public final int index;

    public final SettingActivity2 activity;

    public SettingClickListener(SettingActivity2 activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                SettingActivity2.onProfileClick(activity, view);
                return;
            case 1:
                SettingActivity2.onNotificationClick(activity, view);
                return;
            case 2:
                SettingActivity2.onAboutClick(activity, view);
                return;
            case 3:
                SettingActivity2.onLogoutClick(activity, view);
                return;
            default:
                SettingActivity2.onFeedbackClick(activity, view);
                return;
        }
    }
}
