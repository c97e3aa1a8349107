/*
 * Dispatches a click to one of two static UpgradeSuccessActivity handlers chosen by the selector,
 * passing the stored activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link UpgradeSuccessActivity#bindListeners} lambdas.
public final class UpgradeSuccessClickListener implements View.OnClickListener {
    public final int selector;
    public final UpgradeSuccessActivity activity;

    public UpgradeSuccessClickListener(UpgradeSuccessActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 runs handler 0; 1 and every other value run handler 1.
        switch (selector) {
            case 0: UpgradeSuccessActivity.lambda$bindListeners$0(activity, v); return;
            default: UpgradeSuccessActivity.lambda$bindListeners$1(activity, v); return;
        }
    }
}
