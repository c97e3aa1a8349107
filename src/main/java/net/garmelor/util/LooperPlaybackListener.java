/*
 * Turns player events into the init callbacks of a HeadsetPlayerManager.PlayCallBack. A playback
 * state of 3 schedules onInitSuccess on the manager's handler, a player error reports onInitFail,
 * and timeline changes go to ViewInflater. The other callbacks do nothing.
 */
package net.garmelor.util;

import com.google.android.exoplayer2.source.TrackGroupArray;

import net.garmelor.service.widget.ViewInflater;

import p3.b0_2;
import p3.d1_2;
import p3.k_2;
import p3.n0_2;
import p3.o0_2;

class LooperPlaybackListener implements o0_2 {
    /**
     * Source of the handler that defers the success callback; it is read when the state event
     * arrives, not at construction.
     */
    final HeadsetPlayerManager manager;
    final HeadsetPlayerManager.PlayCallBack playCallBack;

    public LooperPlaybackListener(HeadsetPlayerManager headsetPlayerManager, HeadsetPlayerManager.PlayCallBack playCallBack) {
        this.manager = headsetPlayerManager;
        this.playCallBack = playCallBack;
    }

    @Override
    public void onMediaItemTransition(b0_2 mediaItem, int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override
    public void onPlaybackParametersChanged(n0_2 playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int i) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, b5.l_2 trackSelections) {
    }

    @Override
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean z) {
    }

    @Override
    public void onIsLoadingChanged(boolean z) {
        // Routes the current loading event through the deprecated loading method, which is empty
        // here.
        onLoadingChanged(z);
    }

    @Override
    public void onIsPlayingChanged(boolean z) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean z) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == 3) {
            // Success runs on the handler's thread at least 50 ms later, and each state-3 event
            // queues its own call.
            this.manager.handler.postDelayed(() -> this.playCallBack.onInitSuccess(), 50L);
        }
    }

    @Override
    public void onPlayerError(k_2 playbackException) {
        // Failure is reported at once, so it can arrive before a success that is still pending.
        this.playCallBack.onInitFail();
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean z, int i) {
    }

    @Deprecated
    public void onSeekProcessed() {
    }

    public void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public void onTimelineChanged(d1_2 timeline, int reason) {
        // Passes this listener along with the timeline and reason, so the receiver can tell which
        // listener reported the change.
        ViewInflater.notifyTimelineChanged(this, timeline, reason);
    }

    @Override
    @Deprecated
    public void onTimelineChanged(d1_2 timeline, Object obj, int reason) {
    }
}
