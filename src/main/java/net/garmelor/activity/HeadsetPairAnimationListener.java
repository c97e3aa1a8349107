/*
 * Relays each frame of a ValueAnimator to HeadsetPairListActivity.onPairAnimationUpdate together
 * with the held activity, which receives the animator and its current value.
 */
package net.garmelor.activity;

import android.animation.ValueAnimator;

public final class HeadsetPairAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final HeadsetPairListActivity activity;

    public HeadsetPairAnimationListener(HeadsetPairListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        HeadsetPairListActivity.onPairAnimationUpdate(activity, animator);
    }
}
