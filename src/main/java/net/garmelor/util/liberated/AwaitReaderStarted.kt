package net.garmelor.util.liberated

import kotlinx.coroutines.CompletableDeferred

private suspend fun AirPodsDemoController.awaitReaderStarted(readerStarted: CompletableDeferred<Unit>) {
    readerStarted.await()
}
