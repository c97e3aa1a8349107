/*
 * Promotes a transport session to CONNECTED while it is still the controller's current one, then
 * starts its post-connect work. The return value tells the caller whether activation happened.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal class ConnectActivationCheck(
    private val controller: AirPodsDemoController,
    private val session: AirPodsDemoController.TransportSession
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Identity, generation and scope are checked together under the lock, so a superseded or
        // cancelled session never flips the state.
        val activated = synchronized(controller.connectionLock) {
            if (
                controller.activeSession !== session ||
                controller.sessionGeneration != session.generation ||
                !session.taskScope.isActive
            ) {
                false
            } else {
                controller._state.update { it.copy(connectionState = DemoConnectionState.CONNECTED) }
                true
            }
        }
        if (activated) {
            controller.schedulePostConnectStartup(session)
            controller.schedulePostConnectDiagnosis(session)
        }
        return activated
    }
}
