/*
 * Frame-available callback that passes each new SurfaceTexture frame notification, with its
 * texture, to VideoEncode.handleFrameAvailable for the stored encoder.
 */
package net.garmelor.util;

import android.graphics.SurfaceTexture;

public final class VideoEncodeFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoEncode encode;

    public VideoEncodeFrameListener(VideoEncode videoEncode) {
        this.encode = videoEncode;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        VideoEncode.handleFrameAvailable(this.encode, surfaceTexture);
    }
}
