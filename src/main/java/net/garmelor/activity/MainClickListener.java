/*
 * Routes a click to one of six MainActivity handlers, chosen by the integer code fixed at
 * construction, so one listener class can serve several views.
 */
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
        // Codes 0 to 4 pick fixed handlers; any other value, such as 5 or -1, falls to
        // dismissHintDialog.
        switch (action) {
            case 0:
                activity.finishOnCheckViewState(view);
                return;
            case 1:
                activity.openProUpgrade(view);
                return;
            case 2:
                activity.onSettingClick(view);
                return;
            case 3:
                activity.onDeviceNameClick(view);
                return;
            case 4:
                activity.onHintPermissionClick(view);
                return;
            default:
                activity.dismissHintDialog(view);
                return;
        }
    }
}
