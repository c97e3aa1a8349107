/*
 * A sealed set of events, one data class per kind of update, so consumers can match them
 * exhaustively with when.
 */
package net.garmelor.util.liberated

sealed interface AacpEvent {
    data class BatteryChanged(val battery: BatterySnapshot) : AacpEvent
    data class EarChanged(val ears: EarSnapshot) : AacpEvent
    data class ListeningModeChanged(val mode: ListeningMode) : AacpEvent
    /**
     * ByteArray properties compare by reference in data class equals and hashCode, so two events
     * holding equal bytes are not equal.
     */
    data class ControlCommandChanged(val identifier: Int, val value: ByteArray) : AacpEvent

    // stem press + conversation awareness
    data class StemPressDetected(
        val pressType: StemPressType,
        val budType: StemPressBudType,
        val packet: ByteArray,
    ) : AacpEvent

    data class ConversationAwarenessActivity(
        val status: Byte,
    ) : AacpEvent

    data class HeadTrackingFrame(
        val packet: ByteArray,
        val marker: Int,
        val diagnosticBytes: ByteArray,
    ) : AacpEvent

    /**
     * A fallback that keeps the raw opcode and packet for any frame without a dedicated event.
     */
    data class Unknown(val opcode: Int, val packet: ByteArray) : AacpEvent
}
