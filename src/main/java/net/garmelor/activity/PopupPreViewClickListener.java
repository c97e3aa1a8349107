/*
 * Sends a click to one of six static PopupPreViewActivity handlers picked by selector, handing
 * over the stored activity and the view that was clicked.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link PopupPreViewActivity#bindListeners} lambdas.
public final class PopupPreViewClickListener implements View.OnClickListener {
    public final int selector;
    public final PopupPreViewActivity activity;

    public PopupPreViewClickListener(PopupPreViewActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Values 0 to 4 run the handler with the same suffix; 5 or any value outside 0 to 4 runs
        // handler 5.
        switch (selector) {
            case 0: PopupPreViewActivity.lambda$bindListeners$0(activity, v); return;
            case 1: PopupPreViewActivity.lambda$bindListeners$1(activity, v); return;
            case 2: PopupPreViewActivity.lambda$bindListeners$2(activity, v); return;
            case 3: PopupPreViewActivity.lambda$bindListeners$3(activity, v); return;
            case 4: PopupPreViewActivity.lambda$bindListeners$4(activity, v); return;
            default: PopupPreViewActivity.lambda$bindListeners$5(activity, v); return;
        }
    }
}
