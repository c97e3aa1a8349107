/*
 * Forwards each emitted UI state into the session manager, but only when its normalized address
 * and session generation match the manager's current snapshot. An accepted state first goes to
 * capability handling. Battery, ear-detection and head-tracking updates are then dispatched only
 * when they differ from the last dispatched values, which live as fields on the manager.
 * Connection state and device name are copied into the snapshot last, and recognition evidence
 * sees that updated snapshot.
 */
package net.garmelor.util.liberated

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import net.garmelor.util.BluetoothAddressNormalizer

internal class AacpSessionManagerStateCollector(
    private val manager: AacpSessionManager,
) : FlowCollector<DemoUiState> {
    override suspend fun emit(value: DemoUiState) {
        val normalizedAddress = BluetoothAddressNormalizer.normalize(value.deviceAddress)
        val currentSnapshot = manager._snapshot.value
        // States from another device or an older session generation are dropped.
        val sameSession = (
            normalizedAddress == null && currentSnapshot.deviceAddress == null ||
                BluetoothAddressNormalizer.equals(normalizedAddress, currentSnapshot.deviceAddress)
            ) && value.sessionGeneration == currentSnapshot.sessionGeneration
        if (!sameSession) {
            Log.d(
                "AacpSessionManager",
                "stateIgnored manager=${manager.diagnosticId} reason=staleSession " +
                    "state=${BluetoothAddressNormalizer.masked(normalizedAddress)}/${value.sessionGeneration} " +
                    "active=${BluetoothAddressNormalizer.masked(currentSnapshot.deviceAddress)}/" +
                    "${currentSnapshot.sessionGeneration}",
            )
            return
        }

        // Captured before any update in this call, so the transition log at the end compares
        // against the pre-update state.
        val previousConnectionState = manager._snapshot.value.connectionState
        manager.handleCapabilityState(value)

        // Battery changes are detected by version, not by value: with last dispatched 3, a state
        // with 4 dispatches and stores 4, and a repeat of 4 is skipped.
        if (value.hasObservedBattery &&
            value.batteryStateVersion != manager.lastDispatchedBatteryStateVersion
        ) {
            manager.lastDispatchedBatteryStateVersion = value.batteryStateVersion
            manager.dispatchAacpBattery(value.battery)
        }
        // The local copy lets the null check smart-cast for the comparison and the dispatch.
        val ears = value.ears
        if (
            value.hasObservedEarDetection &&
            ears != null &&
            ears != manager.lastDispatchedEars
        ) {
            manager.lastDispatchedEars = ears
            manager.dispatchAacpEars(ears)
        }

        val headTracking = manager.toHeadTrackingSnapshot(value)
        if (headTracking != manager.lastDispatchedHeadTracking) {
            manager.lastDispatchedHeadTracking = headTracking
            manager.dispatchHeadTracking(headTracking)
        }

        if (
            manager.errorLogGate.shouldLog(
                connectionState = value.connectionState,
                error = value.error,
                errorDetail = value.errorDetail,
            )
        ) {
            manager.logAacpConnectionError(value.error, value.errorDetail)
        }
        // Only these two fields are replaced, so the address and generation used by the session
        // check are left intact.
        manager._snapshot.update { current ->
            current.copy(
                connectionState = value.connectionState,
                connectedDeviceName = value.connectedDeviceName,
            )
        }
        // Locking the manager makes this read-and-observe serialize with other code that
        // synchronizes on the same manager.
        synchronized(manager) {
            manager.recognitionEvidence.observe(snapshot = manager._snapshot.value, state = value)
        }
        if (previousConnectionState != value.connectionState) {
            Log.d(
                "AacpSessionManager",
                "connectionStateChanged manager=${manager.diagnosticId} " +
                    "address=${BluetoothAddressNormalizer.masked(manager._snapshot.value.deviceAddress)} " +
                    "generation=${value.sessionGeneration} from=$previousConnectionState " +
                    "to=${value.connectionState} error=${value.error}",
            )
        }
    }
}
