/*
 * Dispatches clicks on the popup style settings screen to twelve static PopupStyleSettingActivity
 * handlers, using an index fixed in the constructor to choose one and passing on the held activity
 * and the clicked view. One class with a switch serves every control on the screen, so each view
 * gets its own instance with its own index.
 */
package net.garmelor.activity;

import android.view.View;

public final class PopupStyleClickListener implements View.OnClickListener {
    /**
     * 0 size, 1 color, 2 back, 3 switch, 4 reset, 5 preview, 6 save, 7 shape, 8 opacity, 9
     * position, 10 animation; any value above 10 or below 0 reaches onDismissClick.
     */
    public final int index;

    public final PopupStyleSettingActivity activity;

    public PopupStyleClickListener(PopupStyleSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                PopupStyleSettingActivity.onSizeClick(activity, view);
                return;
            case 1:
                PopupStyleSettingActivity.onColorClick(activity, view);
                return;
            case 2:
                PopupStyleSettingActivity.onBackClick(activity, view);
                return;
            case 3:
                PopupStyleSettingActivity.onSwitchClick(activity, view);
                return;
            case 4:
                PopupStyleSettingActivity.onResetClick(activity, view);
                return;
            case 5:
                PopupStyleSettingActivity.onPreviewClick(activity, view);
                return;
            case 6:
                PopupStyleSettingActivity.onSaveClick(activity, view);
                return;
            case 7:
                PopupStyleSettingActivity.onShapeClick(activity, view);
                return;
            case 8:
                PopupStyleSettingActivity.onOpacityClick(activity, view);
                return;
            case 9:
                PopupStyleSettingActivity.onPositionClick(activity, view);
                return;
            case 10:
                PopupStyleSettingActivity.onAnimationClick(activity, view);
                return;
            // Indices 11, 12 and -1 all land here.
            default:
                PopupStyleSettingActivity.onDismissClick(activity, view);
                return;
        }
    }
}
