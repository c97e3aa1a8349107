/*
 * Defers one of two actions. Kind 0 refreshes capabilities on a NoiseControlCapabilityHelper, and
 * any other kind treats target as a Kotlin Function0.
 */
package net.garmelor.util;

import kotlin.jvm.functions.Function0;

public final class NoiseControlRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public NoiseControlRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            NoiseControlCapabilityHelper.refreshCapabilities((NoiseControlCapabilityHelper)this.target);
            return;
         default:
            ((Function0<?>) this.target).invoke();
      }
   }
}
