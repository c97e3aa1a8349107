/*
 * Receives capability snapshot changes from AacpSessionManager and forwards each snapshot to one
 * of two static activity handlers chosen by the selector, casting the stored activity to that
 * handler's class.
 */
package net.garmelor.activity;

import net.garmelor.util.liberated.AacpCapabilitySnapshot;
import net.garmelor.util.liberated.AacpSessionManager;

// Trampoline for {@link AutoAudioSettingActivity#onBuild} and
// {@link PressControlSettingActivity#bindSelectors} lambdas.
public final class CapabilityChangeListener implements AacpSessionManager.CapabilityListener {
    public final int selector;
    /**
     * Held as the shared base type; it must be an AutoAudioSettingActivity for selector 0 and a
     * PressControlSettingActivity otherwise, or the cast throws ClassCastException.
     */
    public final BaseThemeActivity activity;

    public CapabilityChangeListener(BaseThemeActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onCapabilitySnapshotChanged(AacpCapabilitySnapshot snapshot) {
        // Only 0 is matched; 1 and every other value go to PressControlSettingActivity.
        switch (selector) {
            case 0: AutoAudioSettingActivity.lambda$onBuild$0((AutoAudioSettingActivity) activity, snapshot); return;
            default: PressControlSettingActivity.lambda$bindSelectors$0((PressControlSettingActivity) activity, snapshot); return;
        }
    }
}
