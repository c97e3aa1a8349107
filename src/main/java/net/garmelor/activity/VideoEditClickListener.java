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
        switch (selector) {
            case 0: VideoEditActivity.lambda$bindListeners$0(activity, v); return;
            case 1: VideoEditActivity.lambda$bindListeners$1(activity, v); return;
            default: VideoEditActivity.lambda$bindListeners$2(activity, v); return;
        }
    }
}
