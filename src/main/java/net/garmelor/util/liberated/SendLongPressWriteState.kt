/*
 * Builds a long-press state with a normalized cycle mask, stores it in the caller's holder, and
 * returns whether the configuration was sent.
 */
package net.garmelor.util.liberated

import kotlin.jvm.internal.Ref
import net.garmelor.util.liberated.AirPodsDemoController.LongPressWriteState

/** Records the requested long-press state in [written] and sends it. */
internal suspend fun AirPodsDemoController.sendLongPressWriteState(
    left: LongPressAction,
    right: LongPressAction,
    listeningModeCycleMask: Int,
    written: Ref.ObjectRef<LongPressWriteState?>
): Boolean {
    val requested = LongPressWriteState(
        left = left,
        right = right,
        mask = normalizeListeningModeCycleMask(listeningModeCycleMask)
    )
    // Set before sending, so the holder keeps this state even if the send fails.
    written.element = requested
    return sendLongPressConfiguration(requested)
}
