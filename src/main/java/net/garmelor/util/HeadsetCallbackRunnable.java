/*
 * Wraps a headset player callback as a Runnable so it can be posted to a thread or handler.
 */
package net.garmelor.util;

public final class HeadsetCallbackRunnable implements Runnable {
   public final int kind;
   public final HeadsetPlayerManager.PlayCallBack callback;

   public HeadsetCallbackRunnable(HeadsetPlayerManager.PlayCallBack callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Both branches call onInitSuccess, so the value of kind does not change what runs.
      switch (this.kind) {
         case 0:
            this.callback.onInitSuccess();
            return;
         default:
            this.callback.onInitSuccess();
      }
   }
}
