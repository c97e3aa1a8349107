package net.garmelor.activity;

import android.view.View;

public final class HeadsetImageClickListener implements View.OnClickListener {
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
                HeadsetImageSettingActivity.handleLeftImageClick(activity, view);
                return;
            case 1:
                HeadsetImageSettingActivity.handleRightImageClick(activity, view);
                return;
            case 2:
                HeadsetImageSettingActivity.handleDeleteConfirmClick(activity, view);
                return;
            case 3:
                HeadsetImageSettingActivity.handleDeleteReplaceClick(activity, view);
                return;
            case 4:
                HeadsetImageSettingActivity.handleLeftImageAlternateClick(activity, view);
                return;
            case 5:
                HeadsetImageSettingActivity.handleRightImageAlternateClick(activity, view);
                return;
            case 6:
                HeadsetImageSettingActivity.handleCaseImageClick(activity, view);
                return;
            default:
                HeadsetImageSettingActivity.handleBackClick(activity, view);
                return;
        }
    }
}
