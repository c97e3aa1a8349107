/*
 * Maps a click to one of three static VideoEditActivity entry points, for confirm, close or play,
 * chosen by selector and called with the stored activity and the clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link VideoEditActivity#bindListeners} lambdas.
public final class VideoEditClickListener implements View.OnClickListener {
    public final int selector;
    public final VideoEditActivity activity;

    public VideoEditClickListener(VideoEditActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 calls the confirm entry point, 1 the close one, and 2 or any other value the
        // play one.
        switch (selector) {
            case 0: VideoEditActivity.callConfirmFromClick(activity, v); return;
            case 1: VideoEditActivity.callCloseFromClick(activity, v); return;
            default: VideoEditActivity.callPlayFromClick(activity, v); return;
        }
    }
}
