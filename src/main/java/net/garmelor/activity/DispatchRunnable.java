/*
 * Defers a one-argument call so it can run later: target and argument are captured up front and
 * handed to one of six static handlers when run executes. Both are stored as Object, so each case
 * casts them, and the argument's type depends on the selector: a String for 0, 2, 3 and 4, and an
 * AacpCapabilitySnapshot for 1 and the default.
 */
package net.garmelor.activity;

import net.garmelor.util.liberated.AacpCapabilitySnapshot;

// Trampoline for {@link VideoEditActivity.EditCallback},
// {@link AutoAudioSettingActivity#onStatus},
// {@link BaseActivity#onText}, and
// {@link PressControlSettingActivity#onStatus} lambdas that carry one argument.
public final class DispatchRunnable implements Runnable {
    public final int selector;
    public final Object target;
    /**
     * Cast to the type the selected handler takes; a wrong type fails only when run executes, not
     * at construction.
     */
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Selector 5 and any unmatched value, such as 9 or -1, reach the
        // PressControlSettingActivity handler.
        switch (selector) {
            case 0: VideoEditActivity.EditCallback.lambda$dispatchFinish$1((VideoEditActivity.EditCallback) target, (String) argument); return;
            case 1: AutoAudioSettingActivity.lambda$onStatus$1((AutoAudioSettingActivity) target, (AacpCapabilitySnapshot) argument); return;
            case 2: BaseActivity.lambda$onText$1((BaseActivity) target, (String) argument); return;
            case 3: BaseThemeActivity.lambda$onText$3((BaseThemeActivity) target, (String) argument); return;
            case 4: BaseThemeLocalNightActivity.lambda$onText$2((BaseThemeLocalNightActivity) target, (String) argument); return;
            default: PressControlSettingActivity.lambda$onStatus$1((PressControlSettingActivity) target, (AacpCapabilitySnapshot) argument); return;
        }
    }
}
