/*
 * Runnable that performs one lifecycle step of a VideoEncode when executed. Action 0 starts
 * encoding, 1 stops it, 2 drains the encoder, and any other value releases it. Each task holds one
 * fixed action, so the order of steps comes from whoever posts the tasks.
 */
package net.garmelor.util;

public final class VideoEncodeTask implements Runnable {

    public final int action;
    public final VideoEncode encode;

    public VideoEncodeTask(VideoEncode videoEncode, int i) {
        this.action = i;
        this.encode = videoEncode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                VideoEncode.startEncoding(this.encode);
                break;
            case 1:
                VideoEncode.stopEncoding(this.encode);
                break;
            case 2:
                VideoEncode.drainEncoder(this.encode);
                break;
            default:
                VideoEncode.releaseEncoder(this.encode);
                break;
        }
    }
}
