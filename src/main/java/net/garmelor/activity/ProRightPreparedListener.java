/*
 * Passes MediaPlayer's prepared callback, which signals that the player can now start, to
 * ProRightActivity.onAudioPrepared with the held activity.
 */
package net.garmelor.activity;

import android.media.MediaPlayer;

public final class ProRightPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ProRightActivity activity;

    public ProRightPreparedListener(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        ProRightActivity.onAudioPrepared(activity, player);
    }
}
