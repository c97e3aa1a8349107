/*
 * Routes clicks on the press control settings screen to twelve static PressControlSettingActivity
 * handlers, passing the held activity and the clicked view. Each view gets its own instance whose
 * index is fixed at construction.
 */
package net.garmelor.activity;

import android.view.View;

public final class PressControlClickListener implements View.OnClickListener {
    /**
     * 0 left press, 1 right press, 2 left long press, 3 right long press, 4 back, 5 switch, 6
     * reset, 7 save, 8 edit, 9 done, 10 cancel; any other value reaches onDefaultClick.
     */
    public final int index;

    public final PressControlSettingActivity activity;

    public PressControlClickListener(PressControlSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every case returns at once, so one click runs exactly one handler and the switch never
        // falls through.
        switch (index) {
            case 0:
                PressControlSettingActivity.onLeftPressClick(activity, view);
                return;
            case 1:
                PressControlSettingActivity.onRightPressClick(activity, view);
                return;
            case 2:
                PressControlSettingActivity.onLeftLongPressClick(activity, view);
                return;
            case 3:
                PressControlSettingActivity.onRightLongPressClick(activity, view);
                return;
            case 4:
                PressControlSettingActivity.onBackClick(activity, view);
                return;
            case 5:
                PressControlSettingActivity.onSwitchClick(activity, view);
                return;
            case 6:
                PressControlSettingActivity.onResetClick(activity, view);
                return;
            case 7:
                PressControlSettingActivity.onSaveClick(activity, view);
                return;
            case 8:
                PressControlSettingActivity.onEditClick(activity, view);
                return;
            case 9:
                PressControlSettingActivity.onDoneClick(activity, view);
                return;
            case 10:
                PressControlSettingActivity.onCancelClick(activity, view);
                return;
            default:
                PressControlSettingActivity.onDefaultClick(activity, view);
                return;
        }
    }
}
