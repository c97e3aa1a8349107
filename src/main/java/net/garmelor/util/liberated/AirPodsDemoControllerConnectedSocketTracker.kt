package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Every branch runs under connectionLock, so for code using that lock the currency check and the
 * assignment act as one step.
 */
internal class AirPodsDemoControllerConnectedSocketTracker(
    private val controller: AirPodsDemoController,
    private val scope: CoroutineScope,
    private val connectRequestAddress: String,
    private val connectRequestGeneration: Long
) : (BluetoothSocket, Boolean) -> Unit {
    override fun invoke(candidateSocket: BluetoothSocket, connected: Boolean) {
        synchronized(controller.connectionLock) {
            // The identity check means a socket from an older attempt never clears a newer one.
            if (!connected) {
                // Forget the socket if it is still the one being tracked
                if (controller.connectingSocket === candidateSocket) {
                    controller.connectingSocket = null
                }
            } else if (!scope.isActive ||
                !controller.isCurrentConnectionRequest(connectRequestAddress, connectRequestGeneration)
            ) {
                // The request is no longer current, so the socket is closed instead of kept.
                try {
                    candidateSocket.close()
                } catch (e: Throwable) {
                }
            } else {
                controller.connectingSocket = candidateSocket
            }
        }
    }
}
