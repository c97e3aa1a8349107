/*
 * Marks a restored long-press write done for a session. The shared reference is read only when
 * invoked, so later assignments count, and a null element skips marking.
 */
package net.garmelor.util.liberated

import kotlin.jvm.internal.Ref

internal class RestoreLongPressMarker(
    private val written: Ref.ObjectRef<AirPodsDemoController.LongPressWriteState?>,
    private val controller: AirPodsDemoController
) : (AirPodsDemoController.TransportSession) -> Unit {
    override fun invoke(session: AirPodsDemoController.TransportSession) {
        written.element?.let { controller.markLongPressWritten(session, it) }
    }
}
