/*
 * Passes the TextToSpeech engine's init status to TTSSpeaker.handleInit along with the speaker and
 * the requestId captured when the listener was created.
 */
package net.garmelor.util;

import android.speech.tts.TextToSpeech;

public final class TTSInitListener implements TextToSpeech.OnInitListener {
   public final TTSSpeaker speaker;
   public final int requestId;

   public TTSInitListener(TTSSpeaker speaker, int requestId) {
      this.speaker = speaker;
      this.requestId = requestId;
   }

   public final void onInit(int status) {
      TTSSpeaker.handleInit(speaker, requestId, status);
   }
}
