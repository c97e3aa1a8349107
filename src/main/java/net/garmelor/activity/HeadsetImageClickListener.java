/*
 * Forwards clicks on the headset image settings screen to instance methods of
 * HeadsetImageSettingActivity, choosing the method by an index fixed at construction. Unlike most
 * listeners here, it calls the activity's own methods instead of static helpers, so no activity
 * argument is passed.
 */
package net.garmelor.activity;

import android.view.View;

public final class HeadsetImageClickListener implements View.OnClickListener {
    /**
     * 0 to 2 cover delete cancel, replace and confirm; 3 to 6 cover the headset, left, right and
     * case images; every other value reaches handleBackClick.
     */
    public final int index;

    public final HeadsetImageSettingActivity activity;

    public HeadsetImageClickListener(HeadsetImageSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                activity.handleDeleteCancelClick(view);
                return;
            case 1:
                activity.handleDeleteReplaceClick(view);
                return;
            case 2:
                activity.handleDeleteConfirmClick(view);
                return;
            case 3:
                activity.handleHeadsetImageClick(view);
                return;
            case 4:
                activity.handleLeftImageClick(view);
                return;
            case 5:
                activity.handleRightImageClick(view);
                return;
            case 6:
                activity.handleCaseImageClick(view);
                return;
            default:
                activity.handleBackClick(view);
                return;
        }
    }
}
