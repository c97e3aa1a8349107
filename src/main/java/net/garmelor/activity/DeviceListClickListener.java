/*
 * Maps an index fixed at construction to one of five static DeviceListActivity click handlers and
 * calls it with the stored activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class DeviceListClickListener implements View.OnClickListener {
    /**
     * 0 reaches onDeviceClick, 1 onScanClick, 2 onRefreshClick and 3 onConnectClick; any other
     * value, for example 4 or 42, reaches onDisconnectClick.
     */
    public final int index;

    public final DeviceListActivity activity;

    public DeviceListClickListener(DeviceListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                DeviceListActivity.onDeviceClick(activity, view);
                return;
            case 1:
                DeviceListActivity.onScanClick(activity, view);
                return;
            case 2:
                DeviceListActivity.onRefreshClick(activity, view);
                return;
            case 3:
                DeviceListActivity.onConnectClick(activity, view);
                return;
            default:
                DeviceListActivity.onDisconnectClick(activity, view);
                return;
        }
    }
}
