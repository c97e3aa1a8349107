/*
 * Forwards a click to one of eight static PermissionListActivity handlers, chosen by the selector
 * given at construction, together with the stored activity and clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link PermissionListActivity#initClickListeners} lambdas.
public final class PermissionListClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Passed unchanged to the handler; this class never reads its state.
     */
    public final PermissionListActivity activity;

    public PermissionListClickListener(PermissionListActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 6 map to the matching handler; 7 and all other values, for example 12,
        // run handler 7.
        switch (selector) {
            case 0: PermissionListActivity.lambda$initClickListeners$0(activity, v); return;
            case 1: PermissionListActivity.lambda$initClickListeners$1(activity, v); return;
            case 2: PermissionListActivity.lambda$initClickListeners$2(activity, v); return;
            case 3: PermissionListActivity.lambda$initClickListeners$3(activity, v); return;
            case 4: PermissionListActivity.lambda$initClickListeners$4(activity, v); return;
            case 5: PermissionListActivity.lambda$initClickListeners$5(activity, v); return;
            case 6: PermissionListActivity.lambda$initClickListeners$6(activity, v); return;
            default: PermissionListActivity.lambda$initClickListeners$7(activity, v); return;
        }
    }
}
