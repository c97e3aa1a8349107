/*
 * Binds one HeadsetDataConfig to a click, so the HeadsetTypeActivity handler knows which config
 * the clicked view belongs to. Index 0 calls onConfigEditClick and any other index calls
 * onConfigDeleteClick.
 */
package net.garmelor.activity;

import android.view.View;

import net.garmelor.entity.HeadsetDataConfig;

public final class HeadsetTypeConfigClickListener implements View.OnClickListener {
    public final int index;

    public final HeadsetTypeActivity activity;

    /**
     * Held by reference for the listener's lifetime and passed to whichever handler runs.
     */
    public final HeadsetDataConfig config;

    public HeadsetTypeConfigClickListener(HeadsetTypeActivity activity, HeadsetDataConfig config, int index) {
        this.index = index;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                HeadsetTypeActivity.onConfigEditClick(activity, config, view);
                return;
            default:
                HeadsetTypeActivity.onConfigDeleteClick(activity, config, view);
                return;
        }
    }
}
