package net.garmelor.activity;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {

    public final int index;
    public final MainActivity activity;

    public ActivityClickListener(final MainActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (index) {
            case 0:
                MainActivity.finishOnCheckViewState(activity, view);
                break;
            case 1:
                MainActivity.openProUpgrade(activity, view);
                break;
            case 2:
                MainActivity.onSettingClick(activity, view);
                break;
            case 3:
                MainActivity.onDeviceNameClick(activity, view);
                break;
            case 4:
                MainActivity.onHintPermissionClick(activity, view);
                break;
            default:
                MainActivity.dismissHintDialog(activity, view);
                break;
        }
    }
}
