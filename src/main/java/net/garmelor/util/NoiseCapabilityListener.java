/*
 * Forwards each capability snapshot from the session manager to
 * NoiseControlCapabilityHelper.handleSnapshotChanged, together with the helper instance it was
 * built for.
 */
package net.garmelor.util;

import net.garmelor.util.liberated.AacpCapabilitySnapshot;
import net.garmelor.util.liberated.AacpSessionManager;

public final class NoiseCapabilityListener implements AacpSessionManager.CapabilityListener {
   public final NoiseControlCapabilityHelper helper;

   public NoiseCapabilityListener(NoiseControlCapabilityHelper helper) {
      this.helper = helper;
   }

   public final void onCapabilitySnapshotChanged(AacpCapabilitySnapshot snapshot) {
      NoiseControlCapabilityHelper.handleSnapshotChanged(this.helper, snapshot);
   }
}
