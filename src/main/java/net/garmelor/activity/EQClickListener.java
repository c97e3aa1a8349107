/*
 * Sends each click on the equalizer screen to the EQActivity static handler picked by an index set
 * once in the constructor, passing along the held activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class EQClickListener implements View.OnClickListener {
    /**
     * Indices 0 to 6 pick preset, save, back, reset, enable, band and apply in that order;
     * anything else reaches onCloseClick.
     */
    public final int index;

    public final EQActivity activity;

    public EQClickListener(EQActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                EQActivity.onPresetClick(activity, view);
                return;
            case 1:
                EQActivity.onSaveClick(activity, view);
                return;
            case 2:
                EQActivity.onBackClick(activity, view);
                return;
            case 3:
                EQActivity.onResetClick(activity, view);
                return;
            case 4:
                EQActivity.onEnableClick(activity, view);
                return;
            case 5:
                EQActivity.onBandClick(activity, view);
                return;
            case 6:
                EQActivity.onApplyClick(activity, view);
                return;
            // Index 7, 8 and -1 all arrive here.
            default:
                EQActivity.onCloseClick(activity, view);
                return;
        }
    }
}
