/*
 * Passes a conversation awareness activity event, tagged with the connection's address and
 * generation, to a session event listener. Any other event type fails the cast with
 * ClassCastException at invoke time.
 */
package net.garmelor.util.liberated

internal class ConversationActivityNotifier(
    private val listener: AacpSessionEventListener,
    private val address: String?,
    private val generation: Long,
    private val event: AacpEvent,
    private val activity: ConversationAwarenessEventType
) : () -> Unit {
    override fun invoke() {
        listener.onConversationAwarenessActivity(
            address,
            generation,
            (event as AacpEvent.ConversationAwarenessActivity).status,
            activity
        )
    }
}
