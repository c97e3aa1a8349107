package net.garmelor.widget;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/** The popup's entrance animations. */
public class AnimationUtil {

    /** Fades a view in. */
    public static void alphaAnimation(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(500L).start();
    }

    /** Pops a view up from below. */
    public static void popupAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0f).setInterpolator(new OvershootInterpolator()).setDuration(500L).start();
    }
}
