/*
 * Checks whether a device reply confirms one written command. begin records the device, session
 * generation and target mode, and written records the pre-write version and write time from a
 * successful write result. canConfirm tests a later observation against both, and remainingMs
 * reports how much of a timeout is left since the write.
 */
package net.garmelor.util

import net.garmelor.util.liberated.AacpWriteResult

class NoiseCommandReplyGate {
    private var address: String? = null
    private var generation = 0L
    private var targetMode = -1
    private var versionBeforeWrite: Long? = null
    private var writtenAtMs: Long? = null

    /**
     * Starting again discards any earlier write record.
     */
    fun begin(address: String, generation: Long, targetMode: Int) {
        this.address = BluetoothAddressNormalizer.normalize(address)
        this.generation = generation
        this.targetMode = targetMode
        versionBeforeWrite = null
        writtenAtMs = null
    }

    fun reset() {
        address = null
        generation = 0L
        targetMode = -1
        versionBeforeWrite = null
        writtenAtMs = null
    }

    fun written(result: AacpWriteResult): Boolean {
        val expected = address ?: return false
        // Rejects failed writes, a second write report, another device or session, and negative
        // versions or times.
        if (!result.success || writtenAtMs != null ||
            !BluetoothAddressNormalizer.equals(expected, result.deviceAddress) ||
            generation != result.sessionGeneration ||
            result.observedVersionBeforeWrite < 0L ||
            result.writeCompletedAtMs < 0L
        ) {
            return false
        }
        versionBeforeWrite = result.observedVersionBeforeWrite
        writtenAtMs = result.writeCompletedAtMs
        return true
    }

    // True when the observation is newer than the write, matches the target mode and arrived within the ack window.
    fun canConfirm(
        deviceAddress: String?,
        sessionGeneration: Long,
        observedVersion: Long,
        observedMode: Int,
        observedAtMs: Long
    ): Boolean {
        val baseline = versionBeforeWrite ?: return false
        val sentAtMs = writtenAtMs ?: return false
        // A null address, as before begin or after reset, yields false.
        return address?.let { BluetoothAddressNormalizer.equals(it, deviceAddress) } == true &&
            generation == sessionGeneration &&
            observedVersion > baseline &&
            observedMode == targetMode &&
            observedAtMs in 0L..sentAtMs + ACK_TIMEOUT_MS
    }

    fun remainingMs(nowMs: Long, timeoutMs: Long): Long? {
        val sentAtMs = writtenAtMs ?: return null
        // Written at 1000 with a 4000 timeout: now 2500 leaves 2500, a now before the write counts
        // as 0 elapsed and leaves 4000, and past the timeout it stays at 0.
        return (timeoutMs - (nowMs - sentAtMs).coerceAtLeast(0L)).coerceAtLeast(0L)
    }

    companion object {
        const val ACK_TIMEOUT_MS = 4_000L
    }
}
