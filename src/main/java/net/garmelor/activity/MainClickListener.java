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
                MainActivity.finishFromViewState(mainActivity, view);
                return;
            case 1:
                MainActivity.startProActivity(mainActivity, view);
                return;
            case 2:
                MainActivity.onSettingClick(mainActivity, view);
                return;
            case 3:
                MainActivity.onDeviceNameClick(mainActivity, view);
                return;
            case 4:
                MainActivity.dismissHintAndRequestPermission(mainActivity, view);
                return;
            default:
                MainActivity.dismissHintDialog(mainActivity, view);
                return;
        }
    }
}
