/*
 * Routes clicks on the supported device list to SupportDeviceListActivity: index 0 calls
 * onSupportDeviceBackClick, and any other index calls onSupportDeviceSelectClick. Each call gets
 * the held activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class SupportDeviceClickListener implements View.OnClickListener {
    public final int index;

    public final SupportDeviceListActivity activity;

    public SupportDeviceClickListener(SupportDeviceListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                SupportDeviceListActivity.onSupportDeviceBackClick(activity, view);
                return;
            default:
                SupportDeviceListActivity.onSupportDeviceSelectClick(activity, view);
                return;
        }
    }
}
