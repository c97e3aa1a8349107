/*
 * Two checks that compare a session snapshot with observed UI state, used to gate control commands
 * and state updates to one live session.
 */
@file:JvmName("AacpSessionSnapshotKt")

package net.garmelor.util.liberated

import net.garmelor.util.BluetoothAddressNormalizer

/**
 * Both views must be connected, on the same nonzero generation and the same device, so an expected
 * generation of 0 never passes.
 */
internal fun canSubmitAacpControl(
    snapshot: AacpSessionSnapshot,
    observed: DemoUiState,
    deviceAddress: String?,
    expectedGeneration: Long
): Boolean {
    return !snapshot.closed &&
        snapshot.isConnected &&
        observed.isConnected &&
        expectedGeneration != 0L &&
        snapshot.sessionGeneration == expectedGeneration &&
        observed.sessionGeneration == expectedGeneration &&
        BluetoothAddressNormalizer.equals(snapshot.deviceAddress, deviceAddress) &&
        BluetoothAddressNormalizer.equals(observed.deviceAddress, deviceAddress)
}

/**
 * Comparing observed to latest by identity rejects any observed state that has since been
 * replaced, and a session with no device on either side also matches.
 */
internal fun acceptsAacpSessionState(
    snapshot: AacpSessionSnapshot,
    observed: DemoUiState,
    latest: DemoUiState
): Boolean {
    return !snapshot.closed &&
        observed === latest &&
        snapshot.sessionGeneration == observed.sessionGeneration &&
        (snapshot.deviceAddress == null && observed.deviceAddress == null ||
            BluetoothAddressNormalizer.equals(snapshot.deviceAddress, observed.deviceAddress))
}
