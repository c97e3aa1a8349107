/*
 * Routes clicks on the widget settings screen to static WidgetSettingActivity2 methods, selected
 * by an index fixed at construction and called with the held activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class WidgetSettingClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 launch editing from the classic, popular and noise entries, and 3 reaches
     * callCloseFromClick; any other value, such as 4, reaches callOpenSaveList.
     */
    public final int index;

    public final WidgetSettingActivity2 activity;

    public WidgetSettingClickListener(WidgetSettingActivity2 activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                WidgetSettingActivity2.callLaunchEditFromClassic(activity, view);
                return;
            case 1:
                WidgetSettingActivity2.callLaunchEditFromPopular(activity, view);
                return;
            case 2:
                WidgetSettingActivity2.callLaunchEditFromNoise(activity, view);
                return;
            case 3:
                WidgetSettingActivity2.callCloseFromClick(activity, view);
                return;
            default:
                WidgetSettingActivity2.callOpenSaveList(activity, view);
                return;
        }
    }
}
