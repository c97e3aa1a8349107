package net.garmelor.activity;

/** Shows the encoder's progress on the main thread. */
public final class ProgressRunnable implements Runnable {
    public final VideoEditActivity$2 listener;
    public final int progress;

    public ProgressRunnable(VideoEditActivity$2 listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        VideoEditActivity$2.runOnProgress(listener, progress);
    }
}
