/*
 * Defers one of three two-int calls. Kinds 0 and 1 go to TTSSpeaker, for a speech task or its
 * callback, and any other kind loads data through EqualizerLoader.
 */
package net.garmelor.util;

public final class TTSEqualizerRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final int firstArg;
   public final int secondArg;

   public TTSEqualizerRunnable(Object target, int firstArg, int secondArg, int kind) {
      this.kind = kind;
      this.target = target;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            TTSSpeaker.runSpeechTask((TTSSpeaker)this.target, this.firstArg, this.secondArg);
            return;
         case 1:
            TTSSpeaker.runSpeechCallback((TTSSpeaker)this.target, this.firstArg, this.secondArg);
            return;
         default:
            // Kinds of 2 or more reach this branch, where target must be an EqualizerLoader and
            // not a TTSSpeaker.
            EqualizerLoader.runLoadTask((EqualizerLoader)this.target, this.firstArg, this.secondArg);
      }
   }
}
