/*
 * Forwards a connection attempt's log messages to the controller, but only while its scope is
 * active and its address and generation still mark the current request.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class ConnectedMessageLogger(
    private val scope: CoroutineScope,
    private val controller: AirPodsDemoController,
    private val address: String?,
    private val generation: Long
) : (String) -> Unit {
    override fun invoke(message: String) {
        if (scope.isActive && controller.isCurrentConnectionRequest(address, generation)) {
            controller.addLog(message)
        }
    }
}
