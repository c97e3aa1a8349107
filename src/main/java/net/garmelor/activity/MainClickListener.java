package net.garmelor.activity;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                mainActivity.finishOnCheckViewState(view);
                return;
            case 1:
                mainActivity.openProUpgrade(view);
                return;
            case 2:
                mainActivity.onSettingClick(view);
                return;
            case 3:
                mainActivity.onDeviceNameClick(view);
                return;
            case 4:
                mainActivity.onHintPermissionClick(view);
                return;
            default:
                mainActivity.dismissHintDialog(view);
                return;
        }
    }
}
