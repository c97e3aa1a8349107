/*
 * Dispatches clicks on the control setting screen to static handlers on ControlSettingActivity,
 * chosen by an index fixed at construction. Each control gets its own instance, and the stored
 * activity is handed to the handler together with the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class ControlSettingClickListener implements View.OnClickListener {
    /**
     * Valid cases are 0 to 9; every other value, such as 10 or -3, falls to the default apply
     * handler.
     */
    public final int index;

    public final ControlSettingActivity activity;

    public ControlSettingClickListener(ControlSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns at once, so exactly one handler runs per click.
        switch (index) {
            case 0:
                ControlSettingActivity.onLeftTapClick(activity, view);
                return;
            case 1:
                ControlSettingActivity.onRightTapClick(activity, view);
                return;
            case 2:
                ControlSettingActivity.onLeftLongPressClick(activity, view);
                return;
            case 3:
                ControlSettingActivity.onRightLongPressClick(activity, view);
                return;
            case 4:
                ControlSettingActivity.onLeftDoubleTapClick(activity, view);
                return;
            case 5:
                ControlSettingActivity.onRightDoubleTapClick(activity, view);
                return;
            case 6:
                ControlSettingActivity.onLeftSwipeClick(activity, view);
                return;
            case 7:
                ControlSettingActivity.onRightSwipeClick(activity, view);
                return;
            case 8:
                ControlSettingActivity.onNoiseClick(activity, view);
                return;
            case 9:
                ControlSettingActivity.onBackClick(activity, view);
                return;
            // An index outside 0 to 9 triggers apply here rather than throwing.
            default:
                ControlSettingActivity.onApplyClick(activity, view);
                return;
        }
    }
}
