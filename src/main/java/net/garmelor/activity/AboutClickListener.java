/*
 * Routes a click to one of nine static AboutActivity handlers chosen by an integer fixed at
 * construction, passing the stored activity and the clicked view through unchanged. Several
 * instances can share one activity and differ only in selector, so one class serves many views.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link AboutActivity#bindListeners} lambdas.
public final class AboutClickListener implements View.OnClickListener {
    /**
     * Read on every click; values 0 to 7 run the handler with the same suffix.
     */
    public final int selector;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any selector outside 0 to 7, such as 8, 42 or -1, takes the default and runs handler 8
        // instead of being ignored.
        switch (selector) {
            case 0: AboutActivity.lambda$bindListeners$0(activity, v); return;
            case 1: AboutActivity.lambda$bindListeners$1(activity, v); return;
            case 2: AboutActivity.lambda$bindListeners$2(activity, v); return;
            case 3: AboutActivity.lambda$bindListeners$3(activity, v); return;
            case 4: AboutActivity.lambda$bindListeners$4(activity, v); return;
            case 5: AboutActivity.lambda$bindListeners$5(activity, v); return;
            case 6: AboutActivity.lambda$bindListeners$6(activity, v); return;
            case 7: AboutActivity.lambda$bindListeners$7(activity, v); return;
            default: AboutActivity.lambda$bindListeners$8(activity, v); return;
        }
    }
}
