/*
 * Lets one Runnable class stand in for five unrelated deferred calls, with kind selecting the call
 * and target and arg as its two operands.
 */
package net.garmelor.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MiscDispatchRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object arg;

   public MiscDispatchRunnable(int kind, Object target, Object arg) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public final void run() {
      // The order of the operands differs by kind. In kind 1 target is the list and arg is the
      // weak reference, but in kind 2 target is the weak reference and arg is the int array. Every
      // kind of 4 or more falls through to runWithCounter.
      switch (this.kind) {
         case 0:
            ConversationAwarenessManager.runSetCallback((ConversationAwarenessManager)this.target, (ConversationAwarenessManager.Callback)this.arg);
            return;
         case 1:
            MiniEqPreviewHelper.postBarPercents((ArrayList)this.target, (WeakReference)this.arg);
            return;
         case 2:
            int[] values = (int[])this.arg;
            MiniEqPreviewHelper.renderInto((WeakReference)this.target, values);
            return;
         case 3:
            VideoEncode.runOnEncoder((VideoEncode)this.target, (Runnable)this.arg);
            return;
         default:
            VideoEncode.runWithCounter((VideoEncode)this.target, (AtomicInteger)this.arg);
      }
   }
}
