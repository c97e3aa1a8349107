/*
 * Forwards a click to one of six MainActivity handlers, chosen by the index fixed at construction,
 * so one listener class can serve several views.
 */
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
        // Indices 0 to 4 map to fixed handlers; any other value, including a negative one, ends in
        // dismissHintDialog.
        switch (index) {
            case 0:
                activity.finishOnCheckViewState(view);
                break;
            case 1:
                activity.openProUpgrade(view);
                break;
            case 2:
                activity.onSettingClick(view);
                break;
            case 3:
                activity.onDeviceNameClick(view);
                break;
            case 4:
                activity.onHintPermissionClick(view);
                break;
            default:
                activity.dismissHintDialog(view);
                break;
        }
    }
}
