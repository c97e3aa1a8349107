package net.garmelor.activity;

/** A task posted to the main thread (kind 0: VideoEditActivity's encoder listener reports an error). */
public final class DelayedBackgroundTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedBackgroundTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 does anything; its target must be a VideoEditEncoderListener or the cast
        // throws.
        if (kind == 0) {
            VideoEditEncoderListener.runOnError((VideoEditEncoderListener) target);
        }
    }
}
