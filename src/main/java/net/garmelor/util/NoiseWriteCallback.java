/*
 * Binds a write result back to the request that produced it, because onComplete receives only the
 * result.
 */
package net.garmelor.util;

import net.garmelor.util.liberated.AacpWriteCallback;
import net.garmelor.util.liberated.AacpWriteResult;

public final class NoiseWriteCallback implements AacpWriteCallback {
   public final NoiseControlManager manager;
   public final NoiseControlManager.Request request;

   public NoiseWriteCallback(NoiseControlManager manager, NoiseControlManager.Request request) {
      this.manager = manager;
      this.request = request;
   }

   public final void onComplete(AacpWriteResult result) {
      // The manager and request were captured at submit time, so a late result is still matched to
      // its own request.
      NoiseControlManager.onSubmitResult(manager, request, result);
   }
}
