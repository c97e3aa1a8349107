/*
 * Turns ExoPlayer events for a looping clip into PlayCallBack calls. A player error becomes
 * onInitFail, and each change to STATE_READY posts onInitSuccess on the manager's handler after 50
 * ms. The other callbacks have no behaviour of their own.
 */
package net.garmelor.util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class LoopingVideoListener implements Player.Listener {
   final HeadsetPlayerManager.PlayCallBack playCallBack;
   /**
    * Held only so that its handler can be used.
    */
   final HeadsetPlayerManager manager;

   public LoopingVideoListener(HeadsetPlayerManager headsetPlayerManager, HeadsetPlayerManager.PlayCallBack playCallBack) {
      this.manager = headsetPlayerManager;
      this.playCallBack = playCallBack;
   }

   @Override
   public void onIsLoadingChanged(boolean isLoading) {
      // Forwards to the deprecated onLoadingChanged, which is empty.
      this.onLoadingChanged(isLoading);
   }

   @Override
   @Deprecated
   public void onLoadingChanged(boolean isLoading) {
   }

   @Override
   @Deprecated
   public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
   }

   @Override
   public void onIsPlayingChanged(boolean isPlaying) {

   }

   @Override
   public void onRepeatModeChanged(int repeatMode) {
   }

   public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
   }

   @Override
   public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

   }

   @Override
   public void onPlayerError(PlaybackException error) {
      // Any playback error, such as a failed load or decode, ends up here; the player is not
      // released in this method.
      this.playCallBack.onInitFail();
   }

   @Override
   public void onPositionDiscontinuity(int reason) {
   }

   @Override
   public void onPlaybackStateChanged(int state) {
      // STATE_READY can return, for example after buffering, so onInitSuccess may run more than
      // once for one player.
      if (state == Player.STATE_READY) {
         // The delay runs through the handler's looper, so onInitSuccess runs on the thread that
         // created the manager, outside this player callback.
         this.manager.handler.postDelayed(() -> playCallBack.onInitSuccess(), 50L);
      }

   }

   @Override
   public void onPlaybackSuppressionReasonChanged(int i) {

   }

   @Override
   public void onTimelineChanged(Timeline timeline, int reason) {
      // Delegates to the interface default.
      Player.Listener.super.onTimelineChanged(timeline, reason);
   }

   @Deprecated
   public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
   }

   public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
   }

   public void onExperimentalOffloadSchedulingEnabledChanged(boolean b) {

   }

   @Deprecated
   public void onSeekProcessed() {
   }

   @Override
   public void onPlayWhenReadyChanged(boolean b, int i) {

   }

   @Override
   public void onMediaItemTransition(MediaItem mediaItem, int i) {

   }
}
