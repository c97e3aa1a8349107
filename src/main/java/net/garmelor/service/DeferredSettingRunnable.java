/*
 * Carries one boolean to one of five actions, chosen by kind, so a setting change can be deferred
 * and run later as a Runnable. The untyped target is cast to the type each branch needs.
 */
package net.garmelor.service;

import app.shared.TaggedHolder;

import net.garmelor.util.NoiseControlManager;
import net.garmelor.util.liberated.LongPressFeatureManager;
import net.garmelor.widget.NoiseModeSliderController;

import render.RendererListener;

public final class DeferredSettingRunnable implements Runnable {
    public final int kind;
    /**
     * Its runtime type must match the kind, or run throws ClassCastException.
     */
    public final Object target;
    public final boolean flag;

    public DeferredSettingRunnable(Object obj, boolean z, int n) {
        this.kind = n;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        boolean z = this.flag;
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                BackgroundService.onStartCommandProfileCheck((BackgroundService) obj, z);
                return;
            }
            case 1: {
                NoiseControlManager.postConnectionChanged((NoiseControlManager) obj, z);
                return;
            }
            case 2: {
                LongPressFeatureManager.notifyCallback((LongPressFeatureManager.Callback) obj, z);
                return;
            }
            case 3: {
                NoiseModeSliderController.moveToSelected((NoiseModeSliderController) obj, z);
                return;
            }
            default: {
                // Any kind other than 0 to 3 expects a TaggedHolder whose value is a
                // RendererListener, and the flag goes to that listener's onChanged.
                TaggedHolder taggedHolder = (TaggedHolder) obj;
                ((RendererListener) taggedHolder.value).onChanged(z);
                return;
            }
        }
    }
}
