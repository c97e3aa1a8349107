/*
 * Forwards a click to one of ten static AutoAudioSettingActivity handlers, choosing by a
 * constructor-supplied selector and passing the stored activity plus the clicked view. Several
 * instances can share one activity and differ only in selector.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link AutoAudioSettingActivity#bindListeners} lambdas.
public final class AutoAudioSettingClickListener implements View.OnClickListener {
    /**
     * Read on every click; 0 to 8 pick the handler with the same number.
     */
    public final int selector;
    public final AutoAudioSettingActivity activity;

    public AutoAudioSettingClickListener(AutoAudioSettingActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Values past 8 and negative values all fall to the default, handler 9, so a new handler
        // needs an explicit case or its selector would run handler 9.
        switch (selector) {
            case 0: AutoAudioSettingActivity.lambda$bindListeners$0(activity, v); return;
            case 1: AutoAudioSettingActivity.lambda$bindListeners$1(activity, v); return;
            case 2: AutoAudioSettingActivity.lambda$bindListeners$2(activity, v); return;
            case 3: AutoAudioSettingActivity.lambda$bindListeners$3(activity, v); return;
            case 4: AutoAudioSettingActivity.lambda$bindListeners$4(activity, v); return;
            case 5: AutoAudioSettingActivity.lambda$bindListeners$5(activity, v); return;
            case 6: AutoAudioSettingActivity.lambda$bindListeners$6(activity, v); return;
            case 7: AutoAudioSettingActivity.lambda$bindListeners$7(activity, v); return;
            case 8: AutoAudioSettingActivity.lambda$bindListeners$8(activity, v); return;
            default: AutoAudioSettingActivity.lambda$bindListeners$9(activity, v); return;
        }
    }
}
