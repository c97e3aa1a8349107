/*
 * Sends a listening mode packet through the controller and returns whether the write succeeded.
 */
package net.garmelor.util.liberated

import net.garmelor.util.AacpListeningModeSupport

internal class ListeningModeWriter(
    private val mode: ListeningMode,
    private val controller: AirPodsDemoController
) {
    suspend operator fun invoke(session: AirPodsDemoController.TransportSession): Boolean {
        // ADAPTIVE is refused with INVALID_COMMAND before any packet is built when the current
        // headset does not allow it.
        if (mode == ListeningMode.ADAPTIVE) {
            val h = controller.currentHeadsetEnum()
            if (!AacpListeningModeSupport.isAdaptiveAllowedForHeadset(h)) {
                throw AacpCommandException(AacpWriteError.INVALID_COMMAND)
            }
        }
        val packet = AacpProtocol.listeningModePacket(mode)
        return controller.writePacket(packet)
    }
}
