/*
 * Once a session write completes, hands the long-press state recorded in the shared holder to the
 * controller's markLongPressWritten for that session.
 */
package net.garmelor.util.liberated

import kotlin.jvm.internal.Ref
import net.garmelor.util.liberated.AirPodsDemoController.LongPressWriteState
import net.garmelor.util.liberated.AirPodsDemoController.TransportSession

private class LongPressWrittenCallback(
    private val controller: AirPodsDemoController,
    private val written: Ref.ObjectRef<LongPressWriteState?>
) : (AirPodsDemoController.TransportSession) -> Unit {
    override fun invoke(session: TransportSession) {
        // An empty holder means nothing was recorded, so nothing is marked.
        written.element?.let { controller.markLongPressWritten(session, it) }
    }
}
