/*
 * Tracks which mode a widget should show for one target device by combining device observations
 * with a locally requested selection. setTarget picks the device and wipes session state, and
 * reconcile feeds in observations, resetting on a new session generation or an inactive report and
 * accepting only strictly newer versions. A request moves from beginRequest through
 * markRequestQueued or markRequestWritten until a later matching observation confirms it, or
 * failRequest drops it. Every step checks the token, so a superseded request cannot change a newer
 * one, and all public members synchronize on the instance.
 */
package net.garmelor.service.widget

import net.garmelor.util.BluetoothAddressNormalizer

class NoiseWidgetStateStore {
    /**
     * One in-flight request: optimistic means its mode is shown before the device reports it, and
     * the write fields stay null until markRequestWritten succeeds.
     */
    data class PendingSelection(
        val token: Long,
        val mode: Int,
        val awaitingSend: Boolean,
        val optimistic: Boolean = true,
        val versionBeforeWrite: Long? = null,
        val writeCompletedAtMs: Long? = null
    )

    private var targetAddress: String? = null
    private var sessionGeneration: Long? = null
    /**
     * Starts at -1 so that any observation with version 0 or above counts as newer.
     */
    private var lastObservedVersion = -1L
    private var lastObservedAtMs = -1L
    private var observedMode = UNKNOWN_MODE
    /**
     * Starts at NO_REQUEST (0), so the first token is 1 and no issued token equals NO_REQUEST.
     */
    private var requestSerial = NO_REQUEST
    private var pending: PendingSelection? = null

    // An optimistic pending selection wins over the last observed mode.
    val selectedMode: Int
        /**
         * Any newer observation turns the pending selection non-optimistic, so a pending mode 2
         * followed by an observed mode 1 shows 1 while the request is still unconfirmed.
         */
        @Synchronized get() {
            val selected = pending?.takeIf { it.optimistic }?.mode ?: observedMode
            return selected
        }

    val pendingToken: Long
        @Synchronized get() = pending?.token ?: NO_REQUEST

    val hasPending: Boolean
        @Synchronized get() = pending != null

    @Synchronized
    fun setTarget(address: String?) {
        val next = BluetoothAddressNormalizer.normalize(address)
        // Setting the same normalized address keeps the session, while any different value, null
        // included, drops observations and the pending request.
        if (targetAddress == next) return
        targetAddress = next
        clearSession()
    }

    @Synchronized
    fun reconcile(address: String?, generation: Long, active: Boolean, hasObservation: Boolean, observedVersion: Long, mode: Int, observedAtMs: Long = -1L) {
        // Observations are ignored while no target is set.
        val expected = targetAddress ?: return
        val observed = BluetoothAddressNormalizer.normalize(address)
        if (expected != observed) {
            // Reports from another device are ignored; only an inactive report whose address
            // normalizes to null clears the session.
            if (!active && observed == null) clearSession()
            return
        }
        if (!active) {
            clearSession()
            return
        }
        // A new generation starts from a clean state, so that lower versions from the new session
        // are not rejected as older than the previous session's.
        if (sessionGeneration != generation) {
            clearSession()
            sessionGeneration = generation
        }
        // With a last version of 5, another version 5 is ignored and version 6 updates the mode;
        // an out-of-range mode such as 7 is stored as UNKNOWN_MODE.
        if (hasObservation && observedVersion > lastObservedVersion) {
            lastObservedVersion = observedVersion
            lastObservedAtMs = observedAtMs
            observedMode = if (isKnownMode(mode)) mode else UNKNOWN_MODE
            pending = pending?.copy(optimistic = false)
            confirmObservedRequest()
        }
    }

    @Synchronized
    fun beginRequest(mode: Int, awaitingSend: Boolean = false): Long {
        // Returns NO_REQUEST without touching state, and otherwise replaces any earlier pending
        // request, whose token then stops matching.
        if (targetAddress == null || !isKnownMode(mode)) return NO_REQUEST
        val next = requestSerial + 1L
        requestSerial = next
        pending = PendingSelection(next, mode, awaitingSend)
        return next
    }

    @Synchronized
    fun markRequestQueued(token: Long): Boolean {
        if (!isPending(token)) return false
        pending = pending?.copy(awaitingSend = false)
        return true
    }

    @Synchronized
    fun markRequestWritten(
        token: Long,
        deviceAddress: String?,
        observedGeneration: Long,
        versionBeforeWrite: Long,
        writeCompletedAtMs: Long
    ): Boolean {
        // The write is recorded only once per request, only for the same device and session, and
        // only with a nonnegative baseline and time.
        if (!isPending(token) || !BluetoothAddressNormalizer.equals(targetAddress, deviceAddress)) return false
        if (sessionGeneration != observedGeneration) return false
        if (versionBeforeWrite < 0L || writeCompletedAtMs < 0L) return false
        if (pending?.versionBeforeWrite != null) return false
        pending = pending?.copy(
            awaitingSend = false,
            versionBeforeWrite = versionBeforeWrite,
            writeCompletedAtMs = writeCompletedAtMs
        )
        // An observation that arrived before this report may already confirm the request.
        confirmObservedRequest()
        return true
    }

    @Synchronized
    fun isAwaitingSend(token: Long): Boolean {
        return isPending(token) && pending?.awaitingSend == true
    }

    @Synchronized
    fun failRequest(token: Long): Boolean {
        if (!isPending(token)) return false
        pending = null
        return true
    }

    @Synchronized
    fun isPending(token: Long): Boolean {
        // NO_REQUEST never matches, even when no request is pending.
        return token != NO_REQUEST && pending?.token == token
    }

    // Drops the pending request once a newer observation reports its mode within 4 s of the write.
    private fun confirmObservedRequest() {
        val request = pending ?: return
        val baseline = request.versionBeforeWrite ?: return
        val writeCompletedAtMs = request.writeCompletedAtMs ?: return
        // With a baseline of 10 and a write at 1000 ms, version 11 in the requested mode observed
        // at 4500 ms confirms, while one observed at 5001 ms does not; the default time of -1
        // never confirms.
        if (lastObservedVersion > baseline &&
            observedMode == request.mode &&
            lastObservedAtMs in 0L..writeCompletedAtMs + 4_000L
        ) {
            pending = null
        }
    }

    private fun clearSession() {
        sessionGeneration = null
        lastObservedVersion = -1L
        lastObservedAtMs = -1L
        observedMode = UNKNOWN_MODE
        pending = null
    }

    private fun isKnownMode(mode: Int): Boolean {
        return mode in 0..3
    }

    companion object {
        const val NO_REQUEST = 0L
        const val UNKNOWN_MODE = -1
    }
}
