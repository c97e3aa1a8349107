/*
 * Turns a view click into a call to one of four static AudioEQActivity handlers, chosen by the
 * selector supplied at construction and given the stored activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link AudioEQActivity#bindListeners} lambdas.
public final class AudioEqClickListener implements View.OnClickListener {
    public final int selector;
    public final AudioEQActivity activity;

    public AudioEqClickListener(AudioEQActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 2 match their suffix; any other value, such as 3 or 7, runs handler 3.
        switch (selector) {
            case 0: AudioEQActivity.lambda$bindListeners$0(activity, v); return;
            case 1: AudioEQActivity.lambda$bindListeners$1(activity, v); return;
            case 2: AudioEQActivity.lambda$bindListeners$2(activity, v); return;
            default: AudioEQActivity.lambda$bindListeners$3(activity, v); return;
        }
    }
}
