/*
 * Sends touch events to ProRightActivity.onBannerTouch and returns its boolean result. A true
 * result marks the event as consumed, so it stops propagating.
 */
package net.garmelor.activity;

import android.view.MotionEvent;
import android.view.View;

public final class ProRightTouchListener implements View.OnTouchListener {
    public final ProRightActivity activity;

    public ProRightTouchListener(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ProRightActivity.onBannerTouch(activity, view, event);
    }
}
