package net.garmelor.activity;

import android.view.View;

public final class WidgetSettingClickListener implements View.OnClickListener {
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
                WidgetSettingActivity2.editClassicOnClick(activity, view);
                return;
            case 1:
                WidgetSettingActivity2.editPopularOnClick(activity, view);
                return;
            case 2:
                WidgetSettingActivity2.editNoiseOnClick(activity, view);
                return;
            case 3:
                WidgetSettingActivity2.closeOnClick(activity, view);
                return;
            default:
                WidgetSettingActivity2.openSavedListOnClick(activity, view);
                return;
        }
    }
}
