/*
 * Remembers the address and generation of the most recent session in which AacpRecognitionEvidence
 * found a live response. Later it answers whether a given address and generation still match that
 * record and an open session. hasObservedResponse can only return true after observe has succeeded
 * for that generation, and clear forgets the record.
 */
package net.garmelor.util.liberated

import net.garmelor.util.BluetoothAddressNormalizer

class AacpRecognitionEvidenceTracker {
    private var observedAddress: String? = null
    private var observedGeneration: Long = 0

    fun clear() {
        observedAddress = null
        observedGeneration = 0
    }

    /**
     * Only session.closed is checked here, not isConnected. The caller's generation must equal
     * both the session's generation and the recorded one.
     */
    fun hasObservedResponse(
        address: String?,
        generation: Long,
        session: AacpSessionSnapshot,
    ): Boolean {
        val normalizedAddress = BluetoothAddressNormalizer.normalize(address) ?: return false
        return !session.closed &&
            session.sessionGeneration == generation &&
            observedGeneration == generation &&
            BluetoothAddressNormalizer.equals(normalizedAddress, session.deviceAddress) &&
            BluetoothAddressNormalizer.equals(normalizedAddress, observedAddress)
    }

    fun observe(session: AacpSessionSnapshot, state: DemoUiState) {
        // A failed check leaves the previous record in place rather than clearing it.
        if (!AacpRecognitionEvidence.hasLiveResponse(session.deviceAddress, session, state)) return
        observedAddress = BluetoothAddressNormalizer.normalize(session.deviceAddress)
        observedGeneration = session.sessionGeneration
    }
}
