/*
 * Suspends the caller until readerStarted is completed by the reader.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.CompletableDeferred

internal suspend fun AirPodsDemoController.awaitReaderStarted(readerStarted: CompletableDeferred<Unit>) {
    readerStarted.await()
}
