package net.garmelor.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import net.garmelor.entity.HeadsetInfo;

/** Ear detection for the music: pauses when a bud leaves the ear, and plays again what it paused once it is back. */
public class MediaControl {
    private final AudioManager audioManager;
    /** The music was paused here and waits to be played again. */
    private boolean musicActive;

    public MediaControl(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void resetPlayNew(HeadsetInfo now, HeadsetInfo last) {
        boolean inEar = isInEar(now);
        boolean wasInEar = isInEar(last);
        if (wasInEar && !inEar && audioManager.isMusicActive()) {
            sendKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
            musicActive = true;
        } else if (inEar && !wasInEar && musicActive) {
            sendKey(KeyEvent.KEYCODE_MEDIA_PLAY);
            musicActive = false;
        }
    }

    public void resetMusicActive() {
        musicActive = false;
    }

    /** Both buds of a pair in the ear; a one-piece headset reports on the right. */
    private static boolean isInEar(HeadsetInfo info) {
        boolean tws = info.getDeviceType() == null || info.getDeviceType().getHeadsetEnum().isTWS();
        return tws ? info.getLeft().isInEar() && info.getRight().isInEar() : info.getRight().isInEar();
    }

    private void sendKey(int keyCode) {
        long time = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
