package net.garmelor.util.liberated

/** Session events that the controller hands to AacpSessionManager, tagged with their device and generation. */
internal interface AacpSessionEventListener {
    fun onBatteryUnavailable(address: String?, sessionGeneration: Long, reason: String)

    fun onConversationAwarenessActivity(
        address: String?,
        sessionGeneration: Long,
        channelByte: Byte,
        activity: ConversationAwarenessEventType,
    )

    fun onStemPress(address: String?, sessionGeneration: Long, pressType: StemPressType, budType: StemPressBudType)
}
