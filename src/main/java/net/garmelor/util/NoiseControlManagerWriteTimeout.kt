package net.garmelor.util

import kotlinx.coroutines.delay
import net.garmelor.R

/** Waits out the remaining write time, reprocesses the session once, then fails the request if it is still pending. */
internal suspend fun awaitWriteTimeout(
    remaining: kotlin.Long,
    manager: NoiseControlManager,
    operation: NoiseControlManager.Request
) {
    delay(remaining)
    if (manager.request !== operation) return
    // One last pass may still resolve the request; it fails only if still current afterwards.
    manager.processSession()
    if (manager.request === operation) {
        manager.failRequest(operation, R.string.garmelor_anc_write_timeout)
    }
}
