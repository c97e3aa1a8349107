/*
 * Maps a click onto one of fourteen static AutoPopupSettingActivity handlers, picked by the
 * selector given at construction, with the stored activity and clicked view as arguments. The
 * selector and the handler suffix differ by one, and no case reaches a handler numbered 0.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link AutoPopupSettingActivity#bindListeners} lambdas.
public final class AutoPopupSettingClickListener implements View.OnClickListener {
    /**
     * Numbered from 0 while the handlers start at 1, so for 0 to 12 the handler run is selector
     * plus one.
     */
    public final int selector;
    public final AutoPopupSettingActivity activity;

    public AutoPopupSettingClickListener(AutoPopupSettingActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Worked example: selector 0 runs handler 1, selector 9 runs handler 10, selector 12 runs
        // handler 13, and 13 or any other unmatched value runs handler 14.
        switch (selector) {
            case 0: AutoPopupSettingActivity.lambda$bindListeners$1(activity, v); return;
            case 1: AutoPopupSettingActivity.lambda$bindListeners$2(activity, v); return;
            case 2: AutoPopupSettingActivity.lambda$bindListeners$3(activity, v); return;
            case 3: AutoPopupSettingActivity.lambda$bindListeners$4(activity, v); return;
            case 4: AutoPopupSettingActivity.lambda$bindListeners$5(activity, v); return;
            case 5: AutoPopupSettingActivity.lambda$bindListeners$6(activity, v); return;
            case 6: AutoPopupSettingActivity.lambda$bindListeners$7(activity, v); return;
            case 7: AutoPopupSettingActivity.lambda$bindListeners$8(activity, v); return;
            case 8: AutoPopupSettingActivity.lambda$bindListeners$9(activity, v); return;
            case 9: AutoPopupSettingActivity.lambda$bindListeners$10(activity, v); return;
            case 10: AutoPopupSettingActivity.lambda$bindListeners$11(activity, v); return;
            case 11: AutoPopupSettingActivity.lambda$bindListeners$12(activity, v); return;
            case 12: AutoPopupSettingActivity.lambda$bindListeners$13(activity, v); return;
            default: AutoPopupSettingActivity.lambda$bindListeners$14(activity, v); return;
        }
    }
}
