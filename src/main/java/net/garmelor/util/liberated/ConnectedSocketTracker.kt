/*
 * Keeps the controller's connectingSocket in step with socket events from one connection request,
 * and closes sockets that connect after that request became outdated.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class ConnectedSocketTracker(
    private val controller: AirPodsDemoController,
    private val scope: CoroutineScope,
    private val address: String?,
    private val generation: Long
) : (BluetoothSocket, Boolean) -> Unit {
    override fun invoke(observed: BluetoothSocket, isConnected: Boolean) {
        var closeStale = false
        synchronized(controller.connectionLock) {
            if (!isConnected) {
                // Cleared only if it is this same socket, so a disconnect report for an older
                // socket cannot erase a newer one.
                if (controller.connectingSocket === observed) controller.connectingSocket = null
            } else if (scope.isActive && controller.isCurrentConnectionRequest(address, generation)) {
                controller.connectingSocket = observed
            } else {
                // The request is outdated, so the socket is not tracked and gets closed.
                closeStale = true
            }
        }
        // Closing is deferred until after the lock is released.
        if (closeStale) controller.closeNativeSocketLater(observed)
    }
}
