package net.garmelor.util.liberated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * A log sink for one connect request, which drops messages once its scope is cancelled or a newer
 * request replaced it.
 */
internal class AirPodsDemoControllerConnectLogger(
    private val scope: CoroutineScope,
    private val controller: AirPodsDemoController,
    private val connectRequestAddress: String,
    private val connectRequestGeneration: Long
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Only the request that still owns the controller may append to the shared log.
        if (scope.isActive &&
            controller.isCurrentConnectionRequest(connectRequestAddress, connectRequestGeneration)
        ) {
            controller.addLog(message)
        }
    }
}
