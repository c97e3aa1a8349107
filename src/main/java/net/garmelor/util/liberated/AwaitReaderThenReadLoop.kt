/*
 * Completes readerStarted before entering the session's read loop, so anyone suspended in
 * awaitReaderStarted resumes as reading begins.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.CompletableDeferred
import net.garmelor.util.liberated.AirPodsDemoController.TransportSession

internal suspend fun AirPodsDemoController.markReaderStartedThenReadLoop(
    readerStarted: CompletableDeferred<Unit>,
    session: TransportSession
) {
    readerStarted.complete(Unit)
    readLoop(session)
}
