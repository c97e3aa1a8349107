/*
 * Hands a stem press event's press type and bud type to a listener; any other event type fails the
 * cast.
 */
package net.garmelor.util.liberated

internal class StemPressListenerNotifier(
    private val listener: StemPressListener,
    private val event: AacpEvent
) : () -> Unit {
    override fun invoke() {
        listener.onStemPress(
            (event as AacpEvent.StemPressDetected).pressType,
            event.budType
        )
    }
}
