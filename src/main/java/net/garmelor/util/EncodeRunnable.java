/*
 * Runs one lifecycle step of a VideoEncode instance on whichever thread executes it, with the
 * constructor's mode choosing the step.
 */
package net.garmelor.util;

public final class EncodeRunnable implements Runnable {

    public final net.garmelor.util.VideoEncode encoder;

    public final int mode;

    public EncodeRunnable(net.garmelor.util.VideoEncode videoEncode, int mode) {
        this.mode = mode;
        this.encoder = videoEncode;
    }

    @Override
    public final void run() {
        // Values 0, 1 and 2 select prepare, encode a frame and finish. Any other value, such as 3
        // or -1, releases the encoder.
        switch (mode) {
            case 0:
                net.garmelor.util.VideoEncode.prepareEncoder(encoder);
                break;
            case 1:
                net.garmelor.util.VideoEncode.encodeFrame(encoder);
                break;
            case 2:
                net.garmelor.util.VideoEncode.finishEncoding(encoder);
                break;
            default:
                net.garmelor.util.VideoEncode.releaseEncoder(encoder);
                break;
        }
    }
}
