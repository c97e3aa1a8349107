/*
 * A single int serves two unrelated callbacks. As a ListenerEvent it reports repeatMode to each
 * PlayerListener it is invoked on. As an insets listener it passes the same int as the first
 * argument to NavigationBarUtil.onApplyInsets.
 */
package net.garmelor.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import player.ListenerEvent;
import player.PlayerListener;

public final class RepeatModeInsetsListener implements OnApplyWindowInsetsListener, ListenerEvent {

    public final int repeatMode;

    public RepeatModeInsetsListener(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void invoke(PlayerListener playerListener) {
        playerListener.onRepeatModeChanged(this.repeatMode);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Whatever NavigationBarUtil returns is handed back to the view system as the result of
        // this dispatch.
        return NavigationBarUtil.onApplyInsets(this.repeatMode, view, insets);
    }
}
