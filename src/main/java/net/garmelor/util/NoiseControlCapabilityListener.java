/*
 * Adapts AacpSessionManager's capability callback to NoiseControlCapabilityHelper. Each changed
 * snapshot is passed, together with the stored helper, to the static handleSnapshotChanged.
 */
package net.garmelor.util;

import net.garmelor.util.liberated.AacpCapabilitySnapshot;
import net.garmelor.util.liberated.AacpSessionManager;

public final class NoiseControlCapabilityListener implements AacpSessionManager.CapabilityListener {

    public final NoiseControlCapabilityHelper helper;

    public NoiseControlCapabilityListener(NoiseControlCapabilityHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCapabilitySnapshotChanged(AacpCapabilitySnapshot snapshot) {
        NoiseControlCapabilityHelper.handleSnapshotChanged(this.helper, snapshot);
    }
}
