/*
 * Calls the optional write callback with the captured session, and does nothing when the callback
 * is null.
 */
package net.garmelor.util.liberated

internal class EnqueueWriteCallback(
    private val onWritten: ((AirPodsDemoController.TransportSession) -> Unit)?,
    private val session: AirPodsDemoController.TransportSession
) : () -> Unit {
    override fun invoke() {
        onWritten?.invoke(session)
    }
}
