/*
 * Selects a static ProRightActivity click handler by an index fixed at construction and calls it
 * with the held activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

public final class ProRightClickListener implements View.OnClickListener {
    /**
     * 0 reaches onBuyClick, 1 onRestoreClick, 2 onPrivacyClick and 3 onTermsClick; any other
     * value, such as 4 or -1, reaches onCloseClick.
     */
    public final int index;

    public final ProRightActivity activity;

    public ProRightClickListener(ProRightActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                ProRightActivity.onBuyClick(activity, view);
                return;
            case 1:
                ProRightActivity.onRestoreClick(activity, view);
                return;
            case 2:
                ProRightActivity.onPrivacyClick(activity, view);
                return;
            case 3:
                ProRightActivity.onTermsClick(activity, view);
                return;
            default:
                ProRightActivity.onCloseClick(activity, view);
                return;
        }
    }
}
