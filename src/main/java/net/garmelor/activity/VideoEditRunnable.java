package net.garmelor.activity;

// Trampoline for {@link VideoEditActivity.EditCallback} which
// dispatches a progress update onto the main thread.
public final class VideoEditRunnable implements Runnable {
    public final VideoEditActivity.EditCallback target;
    /**
     * Captured when the runnable is built; run() passes this value unchanged even if later updates
     * are posted first.
     */
    public final int index;

    public VideoEditRunnable(VideoEditActivity.EditCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        VideoEditActivity.EditCallback.lambda$onProgress$2(target, index);
    }
}
