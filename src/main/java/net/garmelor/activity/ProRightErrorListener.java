/*
 * Forwards MediaPlayer errors to ProRightActivity.onAudioError and returns its result. A false
 * result makes MediaPlayer call the completion listener as well.
 */
package net.garmelor.activity;

import android.media.MediaPlayer;

public final class ProRightErrorListener implements MediaPlayer.OnErrorListener {
    public final ProRightActivity activity;

    public ProRightErrorListener(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        return ProRightActivity.onAudioError(activity, player, what, extra);
    }
}
