/*
 * Dispatches a click to one of nine static TTSSettingActivity handlers chosen by selector, with
 * the stored activity and clicked view as arguments.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link TTSSettingActivity#bindListeners} lambdas.
public final class TtsSettingClickListener implements View.OnClickListener {
    /**
     * For 0 to 7 this equals the handler suffix; the ninth handler reached is numbered 9, not 8.
     */
    public final int selector;
    public final TTSSettingActivity activity;

    public TtsSettingClickListener(TTSSettingActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // No case reaches a handler numbered 8: selector 8, like any value outside 0 to 7, runs
        // handler 9.
        switch (selector) {
            case 0: TTSSettingActivity.lambda$bindListeners$0(activity, v); return;
            case 1: TTSSettingActivity.lambda$bindListeners$1(activity, v); return;
            case 2: TTSSettingActivity.lambda$bindListeners$2(activity, v); return;
            case 3: TTSSettingActivity.lambda$bindListeners$3(activity, v); return;
            case 4: TTSSettingActivity.lambda$bindListeners$4(activity, v); return;
            case 5: TTSSettingActivity.lambda$bindListeners$5(activity, v); return;
            case 6: TTSSettingActivity.lambda$bindListeners$6(activity, v); return;
            case 7: TTSSettingActivity.lambda$bindListeners$7(activity, v); return;
            default: TTSSettingActivity.lambda$bindListeners$9(activity, v); return;
        }
    }
}
