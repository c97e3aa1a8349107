/*
 * Delivers one conversation awareness activity event to a listener. The event must be
 * AacpEvent.ConversationAwarenessActivity, otherwise the cast throws ClassCastException when
 * invoked.
 */
package net.garmelor.util.liberated

internal class ConversationActivityListenerNotifier(
    private val listener: ConversationAwarenessActivityListener,
    private val event: AacpEvent,
    private val activity: ConversationAwarenessEventType?
) : () -> Unit {
    override fun invoke() {
        listener.onConversationAwarenessActivity(
            (event as AacpEvent.ConversationAwarenessActivity).status,
            activity
        )
    }
}
