/*
 * Routes clicks to one of eight static TapSettingActivity handlers according to the selector fixed
 * at construction, each call receiving the stored activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link TapSettingActivity#bindListeners} lambdas.
public final class TapSettingClickListener implements View.OnClickListener {
    /**
     * Final, so an instance runs the same handler on every click.
     */
    public final int selector;
    public final TapSettingActivity activity;

    public TapSettingClickListener(TapSettingActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 6 match their handler; 7 and every unmatched value, negative ones
        // included, run handler 7.
        switch (selector) {
            case 0: TapSettingActivity.lambda$bindListeners$0(activity, v); return;
            case 1: TapSettingActivity.lambda$bindListeners$1(activity, v); return;
            case 2: TapSettingActivity.lambda$bindListeners$2(activity, v); return;
            case 3: TapSettingActivity.lambda$bindListeners$3(activity, v); return;
            case 4: TapSettingActivity.lambda$bindListeners$4(activity, v); return;
            case 5: TapSettingActivity.lambda$bindListeners$5(activity, v); return;
            case 6: TapSettingActivity.lambda$bindListeners$6(activity, v); return;
            default: TapSettingActivity.lambda$bindListeners$7(activity, v); return;
        }
    }
}
