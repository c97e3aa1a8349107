/*
 * Dispatches clicks on the headset type screen to one of eight static HeadsetTypeActivity
 * handlers, selected by an index fixed when the listener is built. The held activity and the
 * clicked view are passed through unchanged.
 */
package net.garmelor.activity;

import android.view.View;

public final class HeadsetTypeClickListener implements View.OnClickListener {
    /**
     * Cases 0 to 6 are back, save, select, reset, delete, rename and share. Index 7, or any value
     * outside 0 to 6, reaches onTypeDefaultClick.
     */
    public final int index;

    public final HeadsetTypeActivity activity;

    public HeadsetTypeClickListener(HeadsetTypeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                HeadsetTypeActivity.onTypeBackClick(activity, view);
                return;
            case 1:
                HeadsetTypeActivity.onTypeSaveClick(activity, view);
                return;
            case 2:
                HeadsetTypeActivity.onTypeSelectClick(activity, view);
                return;
            case 3:
                HeadsetTypeActivity.onTypeResetClick(activity, view);
                return;
            case 4:
                HeadsetTypeActivity.onTypeDeleteClick(activity, view);
                return;
            case 5:
                HeadsetTypeActivity.onTypeRenameClick(activity, view);
                return;
            case 6:
                HeadsetTypeActivity.onTypeShareClick(activity, view);
                return;
            default:
                HeadsetTypeActivity.onTypeDefaultClick(activity, view);
                return;
        }
    }
}
