/*
 * Submits the initial startup packets on the session's sender and suspends until the submission
 * reports back, returning whether it succeeded.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.CompletableDeferred
import net.garmelor.util.liberated.AirPodsDemoController.TransportSession

internal suspend fun AirPodsDemoController.runStartupHandshake(
    session: TransportSession,
    owner: AacpStartupCoordinator.Owner
) = CompletableDeferred<Boolean>().let { completed ->
    session.sender.submit(
        onComplete = { success, error ->
            synchronized(connectionLock) {
                // The coordinator is finished for this owner on success and failure alike.
                startupCoordinator.finish(owner)
            }
            if (!success) {
                // A failure with no error given is reported as WRITE_FAILED.
                endSession(session, error ?: AacpWriteError.WRITE_FAILED)
            }
            completed.complete(success)
        },
        context = session,
        block = {
            sendStartupPackets(session, owner, "initial")
        }
    )
    completed.await()
}
