/*
 * Passes a stem press, tagged with address and generation, to a session event listener. The cast
 * also smart-casts event so that budType can be read.
 */
package net.garmelor.util.liberated

internal class StemPressNotifier(
    private val listener: AacpSessionEventListener,
    private val address: String?,
    private val generation: Long,
    private val event: AacpEvent
) : () -> Unit {
    override fun invoke() {
        listener.onStemPress(
            address,
            generation,
            (event as AacpEvent.StemPressDetected).pressType,
            event.budType
        )
    }
}
