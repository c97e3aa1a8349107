/*
 * One listener class serves three buttons, chosen by index: 0 routes to onDiscoveryCloseClick, 1
 * to onAddHeadsetCloseClick and any other value to onAddHeadsetPairClick, each a static method
 * that is passed the manager and the clicked view.
 */
package net.garmelor.widget;

import android.view.View;

public final class HeadsetClickListener implements View.OnClickListener {
    public final int index;

    public final AddHeadsetViewManager manager;

    public HeadsetClickListener(AddHeadsetViewManager manager, int index) {
        this.index = index;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                AddHeadsetViewManager.onDiscoveryCloseClick(manager, view);
                return;
            case 1:
                AddHeadsetViewManager.onAddHeadsetCloseClick(manager, view);
                return;
            default:
                AddHeadsetViewManager.onAddHeadsetPairClick(manager, view);
                return;
        }
    }
}
