package net.garmelor.activity;

/** Hands a finished file to the listener that asked for it (kind 0: VideoEditActivity's encoder listener). */
public final class FinishRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String path;

    public FinishRunnable(int kind, Object target, String path) {
        this.kind = kind;
        this.target = target;
        this.path = path;
    }

    @Override
    public void run() {
        // Only kind 0 is handled; target must be a VideoEditEncoderListener, and path may be null
        // or empty.
        if (kind == 0) {
            VideoEditEncoderListener.runOnFinish((VideoEditEncoderListener) target, path);
        }
    }
}
