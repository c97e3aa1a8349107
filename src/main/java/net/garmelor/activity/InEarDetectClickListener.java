/*
 * Dispatches clicks on the in-ear detection settings screen to static InEarDetectSettingActivity
 * handlers, chosen by an index fixed in the constructor and called with the held activity and the
 * clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class InEarDetectClickListener implements View.OnClickListener {
    /**
     * 0 reaches the on handler, 1 off, 2 test and 3 back; any other value, for example 4, reaches
     * onInEarSaveClick.
     */
    public final int index;

    public final InEarDetectSettingActivity activity;

    public InEarDetectClickListener(InEarDetectSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                InEarDetectSettingActivity.onInEarOnClick(activity, view);
                return;
            case 1:
                InEarDetectSettingActivity.onInEarOffClick(activity, view);
                return;
            case 2:
                InEarDetectSettingActivity.onInEarTestClick(activity, view);
                return;
            case 3:
                InEarDetectSettingActivity.onInEarBackClick(activity, view);
                return;
            default:
                InEarDetectSettingActivity.onInEarSaveClick(activity, view);
                return;
        }
    }
}
