package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link PermissionGuideActivity#initListeners} lambdas.
public final class PermissionGuideClickListener implements View.OnClickListener {
    public final int selector;
    public final PermissionGuideActivity activity;

    public PermissionGuideClickListener(PermissionGuideActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Values 0 to 2 map to the initListeners lambda of the same number; 3 and every other
        // value run lambda$initListeners$3.
        switch (selector) {
            case 0: PermissionGuideActivity.lambda$initListeners$0(activity, v); return;
            case 1: PermissionGuideActivity.lambda$initListeners$1(activity, v); return;
            case 2: PermissionGuideActivity.lambda$initListeners$2(activity, v); return;
            default: PermissionGuideActivity.lambda$initListeners$3(activity, v); return;
        }
    }
}
