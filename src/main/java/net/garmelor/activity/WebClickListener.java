/*
 * Routes a click to one of two static WebActivity handlers by selector, passing the stored
 * activity and clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link WebActivity#bindListeners} lambdas.
public final class WebClickListener implements View.OnClickListener {
    public final int selector;
    public final WebActivity activity;

    public WebClickListener(WebActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Handler numbers start at 2: selector 0 runs handler 2, and 1 or any other value runs
        // handler 3.
        switch (selector) {
            case 0: WebActivity.lambda$bindListeners$2(activity, v); return;
            default: WebActivity.lambda$bindListeners$3(activity, v); return;
        }
    }
}
