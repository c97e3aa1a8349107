/*
 * Forwards MediaPlayer's playback-complete callback to ProRightActivity.onAudioCompleted together
 * with the held activity and the player that finished.
 */
package net.garmelor.activity;

import android.media.MediaPlayer;

public final class ProRightCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ProRightActivity activity;

    public ProRightCompletionListener(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        ProRightActivity.onAudioCompleted(activity, player);
    }
}
