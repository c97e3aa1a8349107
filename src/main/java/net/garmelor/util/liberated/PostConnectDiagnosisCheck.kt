/*
 * Re-sends a notification subscription after connect when the active session still has no usable
 * battery data, then logs it if the session is still current. It returns false on a failed write
 * or a superseded session.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.isActive

internal class PostConnectDiagnosisCheck(
    private val controller: AirPodsDemoController
) {
    suspend operator fun invoke(session: AirPodsDemoController.TransportSession): Boolean {
        val needsNotification = synchronized(controller.connectionLock) {
            controller.activeSession === session && !controller.batteryReadiness.hasUsableBattery
        }
        // Also returns true without writing when the session is no longer active.
        if (!needsNotification) return true
        val packet = AacpProtocol.notificationRequestPacket()
        if (!controller.writePacket(packet)) return false
        return synchronized(controller.connectionLock) {
            if (
                controller.activeSession !== session ||
                controller.sessionGeneration != session.generation ||
                !session.taskScope.isActive
            ) {
                false
            } else {
                controller.addLog("AACP电量仍未就绪，已补发通知订阅 generation=${session.generation}")
                true
            }
        }
    }
}
