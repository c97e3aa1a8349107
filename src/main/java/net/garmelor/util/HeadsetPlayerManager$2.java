package net.garmelor.util;

import com.google.android.exoplayer2.source.TrackGroupArray;

import q3.c1_2;
import q3.m0_2;
import q3.n0_2;

class HeadsetPlayerManager$2 implements n0_2 {
   final HeadsetPlayerManager.PlayCallBack playCallBack;
   final HeadsetPlayerManager manager;

   public HeadsetPlayerManager$2(HeadsetPlayerManager headsetPlayerManager, HeadsetPlayerManager.PlayCallBack playCallBack) {
      this.manager = headsetPlayerManager;
      this.playCallBack = playCallBack;
   }

   @Override
   public void onIsLoadingChanged(boolean isLoading) {
      this.onLoadingChanged(isLoading);
   }

   @Override
   public void onIsPlayingChanged(boolean isPlaying) {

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
   public void onRepeatModeChanged(int repeatMode) {
   }

   public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
   }

   @Override
   public void onPlaybackParametersChanged(m0_2 playbackParameters) {

   }

   @Override
   public void onPlayerError(q3.k error) {
      this.playCallBack.onInitFail();
   }

   @Override
   public void onPositionDiscontinuity(int reason) {
   }

   @Override
   public void onPlaybackStateChanged(int state) {
      if (state == 3) {
         this.manager.handler.postDelayed(() -> playCallBack.onInitSuccess(), 50L);
      }

   }

   @Override
   public void onPlaybackSuppressionReasonChanged(int i) {

   }

   @Override
   public void onTimelineChanged(c1_2 timeline, int reason) {
      o.a_2.a(this, timeline, reason);
   }

   @Override
   @Deprecated
   public void onTimelineChanged(c1_2 timeline, Object manifest, int reason) {
   }

   @Override
   public void onTracksChanged(TrackGroupArray trackGroups, c5.l_2 trackSelections) {
   }

   @Override
   public void onExperimentalOffloadSchedulingEnabledChanged(boolean b) {

   }

   @Deprecated
   public void onSeekProcessed() {
   }

   @Override
   public void onPlayWhenReadyChanged(boolean b, int i) {

   }

   @Override
   public void onMediaItemTransition(q3.a0_2 mediaItem, int i) {

   }
}
