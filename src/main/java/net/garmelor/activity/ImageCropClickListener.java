/*
 * Routes clicks on the crop screen to ImageCropActivity's static handlers: index 0 calls
 * onCropConfirmClick, and every other index calls onCropCancelClick.
 */
package net.garmelor.activity;

import android.view.View;

public final class ImageCropClickListener implements View.OnClickListener {
    public final int index;

    public final ImageCropActivity activity;

    public ImageCropClickListener(ImageCropActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Two-way split, so an unexpected index becomes cancel rather than an error.
        switch (index) {
            case 0:
                ImageCropActivity.onCropConfirmClick(activity, view);
                return;
            default:
                ImageCropActivity.onCropCancelClick(activity, view);
                return;
        }
    }
}
