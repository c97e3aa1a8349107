/*
 * Callback taking a raw status byte and its decoded activity, possibly null.
 */
package net.garmelor.util.liberated

fun interface ConversationAwarenessActivityListener {
    fun onConversationAwarenessActivity(status: Byte, activity: ConversationAwarenessEventType?)
}
