/*
 * Turns a click into a direct call on one of four instance methods of the stored
 * PermissionGuideActivity, passing the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for the click handlers of {@link PermissionGuideActivity}.
public final class PermissionGuideClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Used as the receiver of each call, so a null activity throws NullPointerException when
     * clicked.
     */
    public final PermissionGuideActivity activity;

    public PermissionGuideClickListener(PermissionGuideActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 calls handleSubmitClick, 1 handleCancelClick, 2 handleNextClick, and 3 or any other
        // value handleSkipClick.
        switch (selector) {
            case 0: activity.handleSubmitClick(v); return;
            case 1: activity.handleCancelClick(v); return;
            case 2: activity.handleNextClick(v); return;
            default: activity.handleSkipClick(v); return;
        }
    }
}
