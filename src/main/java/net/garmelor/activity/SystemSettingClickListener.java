/*
 * Dispatches clicks on the system settings screen to eleven static SystemSettingActivity methods,
 * chosen by an index fixed at construction. The show and select steps use separate indices: 2 and
 * 4 for the first activity, 3 and 5 for the theme, and 6 and 7 for the language.
 */
package net.garmelor.activity;

import android.view.View;

public final class SystemSettingClickListener implements View.OnClickListener {
    /**
     * Index 0 reaches onBackClicked, 1 onCancelCacheHint, 8 onClearCacheClicked and 9
     * toggleSuperPopupCustom; any other value, such as 10, reaches onClearCacheConfirmed.
     */
    public final int index;

    public final SystemSettingActivity activity;

    public SystemSettingClickListener(SystemSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                SystemSettingActivity.onBackClicked(activity, view);
                return;
            case 1:
                SystemSettingActivity.onCancelCacheHint(activity, view);
                return;
            case 2:
                SystemSettingActivity.showFirstActivityDialog(activity, view);
                return;
            case 3:
                SystemSettingActivity.showThemeDialog(activity, view);
                return;
            case 4:
                SystemSettingActivity.onFirstActivitySelected(activity, view);
                return;
            case 5:
                SystemSettingActivity.onThemeSelected(activity, view);
                return;
            case 6:
                SystemSettingActivity.showLanguageDialog(activity, view);
                return;
            case 7:
                SystemSettingActivity.onLanguageSelected(activity, view);
                return;
            case 8:
                SystemSettingActivity.onClearCacheClicked(activity, view);
                return;
            case 9:
                SystemSettingActivity.toggleSuperPopupCustom(activity, view);
                return;
            default:
                SystemSettingActivity.onClearCacheConfirmed(activity, view);
                return;
        }
    }
}
