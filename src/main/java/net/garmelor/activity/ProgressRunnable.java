/*
 * Carries one encoder progress value and its listener; run hands both to the static runOnProgress,
 * fixed at construction.
 */
package net.garmelor.activity;

/** Shows the encoder's progress on the main thread. */
public final class ProgressRunnable implements Runnable {
    public final VideoEditEncoderListener listener;
    public final int progress;

    public ProgressRunnable(VideoEditEncoderListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Progress is passed exactly as given, unchecked.
        VideoEditEncoderListener.runOnProgress(listener, progress);
    }
}
