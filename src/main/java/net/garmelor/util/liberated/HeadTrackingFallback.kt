/*
 * Waits until 1.2 s after head tracking was first started, then queues a command for the session
 * that re-checks whether frames are still missing. If they are, it writes a start packet, with the
 * high-level wake unless preferAlternate is set. Once that write is done, it marks the fallback as
 * sent in state and logs it.
 */
package net.garmelor.util.liberated

import android.os.SystemClock
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import net.garmelor.util.liberated.AirPodsDemoController.TransportSession

/** Sends one fallback head-tracking start packet when no frames arrived within 1.2 s of the first start. */
internal suspend fun AirPodsDemoController.commitHeadTrackingFallback(
    startedAtMs: Long,
    controller: AirPodsDemoController,
    session: TransportSession,
    preferAlternate: Boolean
) {
    // Sleeps only for what remains of the window: started 500 ms ago gives 700 ms, and 1.5 s ago
    // is coerced to 0.
    delay((1_200L - (SystemClock.elapsedRealtime() - startedAtMs)).coerceAtLeast(0L))

    // This coroutine's Job is compared with headTrackingFallbackJob later, so a replaced fallback
    // does nothing.
    val fallbackJob = currentCoroutineContext()[Job]
    var sentFallback = false

    controller.enqueueCommand(
        owner = session,
        captureFirstPacket = true,
        afterBytes = {
            val stillWaiting = synchronized(connectionLock) {
                // Frames still at zero while tracking is active means the first start packet got
                // no reply.
                headTrackingFallbackJob === fallbackJob && _state.value.headTrackingActive && _state.value.headTrackingFrames == 0
            }
            // Nothing left to retry counts as handled.
            if (!stillWaiting) {
                return@enqueueCommand true
            }
            sentFallback = writeHeadTrackingStart(includeHighLevelWake = !preferAlternate)
            sentFallback
        },
        onWritten = { owner ->
            if (sentFallback) {
                synchronized(connectionLock) {
                    // Only the still-current session, matching its generation with a live scope,
                    // may update state, so a late callback from an ended session changes nothing.
                    if (activeSession === owner && sessionGeneration == owner.generation && owner.taskScope.isActive) {
                        _state.update {
                            it.copy(
                                headTrackingStreamState = HeadTrackingStreamState.FALLBACK_SENT,
                                headTrackingRequested = true
                            )
                        }
                        addLog("头部追踪仍在等待，已发送备用启动包")
                    }
                }
            }
        }
    )
}
