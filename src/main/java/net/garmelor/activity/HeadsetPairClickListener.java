/*
 * Picks one of four static HeadsetPairListActivity click handlers by an index set in the
 * constructor and calls it with the held activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class HeadsetPairClickListener implements View.OnClickListener {
    /**
     * 0 reaches onPairClick, 1 onUnpairClick and 2 onBackClick; any other value, such as 3 or -1,
     * reaches onRefreshClick.
     */
    public final int index;

    public final HeadsetPairListActivity activity;

    public HeadsetPairClickListener(HeadsetPairListActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                HeadsetPairListActivity.onPairClick(activity, view);
                return;
            case 1:
                HeadsetPairListActivity.onUnpairClick(activity, view);
                return;
            case 2:
                HeadsetPairListActivity.onBackClick(activity, view);
                return;
            default:
                HeadsetPairListActivity.onRefreshClick(activity, view);
                return;
        }
    }
}
