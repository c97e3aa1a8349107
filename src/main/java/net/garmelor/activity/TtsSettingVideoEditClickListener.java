/*
 * Forwards a click to one of two static onViewClick methods; no activity is held, so only the
 * clicked view reaches the handler.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link TTSSettingActivity#onViewClick(View)} and
// {@link VideoEditActivity#onViewClick(View)} lambdas.
public final class TtsSettingVideoEditClickListener implements View.OnClickListener {
    public final int selector;

    public TtsSettingVideoEditClickListener(int selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 goes to TTSSettingActivity; any other value goes to VideoEditActivity.
        switch (selector) {
            case 0: TTSSettingActivity.onViewClick(v); return;
            default: VideoEditActivity.onViewClick(v); return;
        }
    }
}
