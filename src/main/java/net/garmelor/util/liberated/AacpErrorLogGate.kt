/*
 * Suppresses repeated error logs. shouldLog returns true only for the first ERROR state seen with
 * a given error and socket pair; reset and any non-error state clear that memory.
 */
package net.garmelor.util.liberated

class AacpErrorLogGate {
    private var lastErrorKey: String? = null

    @Synchronized
    fun reset() {
        lastErrorKey = null
    }

    @Synchronized
    fun shouldLog(
        state: DemoConnectionState,
        error: AacpUserError?,
        socketPointer: String?,
    ): Boolean {
        // Leaving ERROR forgets the last key, so the same error is logged again if it recurs
        // later.
        if (state != DemoConnectionState.ERROR) {
            lastErrorKey = null
            return false
        }

        // A null error is keyed as UNKNOWN and a null socket pointer as an empty string.
        val key = "${error ?: AacpUserError.UNKNOWN}|${socketPointer.orEmpty()}"
        if (key == lastErrorKey) return false

        lastErrorKey = key
        return true
    }
}
