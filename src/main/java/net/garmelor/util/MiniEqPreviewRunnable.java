/*
 * Carries the arguments for one of two styled preview updates. Each constructor fixes kind, so the
 * constructor chosen decides which helper run() calls.
 */
package net.garmelor.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MiniEqPreviewRunnable implements Runnable {
   public final int kind;
   public final Object data;
   /**
    * Only a weak reference is held, so the referent can be garbage-collected while this task
    * waits. The helpers receive the reference itself, not the object it points to.
    */
   public final WeakReference ref;
   public final float floatArg1;
   public final float floatArg2;
   public final float floatArg3;

   public MiniEqPreviewRunnable(ArrayList percents, WeakReference reference, float depth, float gain, float skew) {
      this.kind = 0;
      // Kind 0 keeps the percent list in data and its skew in floatArg3.
      this.data = percents;
      this.ref = reference;
      this.floatArg1 = depth;
      this.floatArg2 = gain;
      this.floatArg3 = skew;
   }

   public MiniEqPreviewRunnable(WeakReference reference, int[] targetBars, float depth, float gain, float current) {
      this.kind = 1;
      this.ref = reference;
      // Kind 1 keeps the target bar values in data and the current value in floatArg3, in place of
      // skew.
      this.data = targetBars;
      this.floatArg1 = depth;
      this.floatArg2 = gain;
      this.floatArg3 = current;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            MiniEqPreviewHelper.postStyledBars((ArrayList)this.data, ref, this.floatArg1, floatArg2, floatArg3);
            return;
         default:
            int[] targetBars = (int[])this.data;
            float depth = this.floatArg1;
            MiniEqPreviewHelper.renderStyledInto(ref, targetBars, depth, floatArg2, floatArg3);
      }
   }
}
