/*
 * Maps raw conversation-awareness event bytes to speaking states with display labels.
 */
package net.garmelor.util.liberated

enum class ConversationAwarenessEventType(val rawValue: Byte, val label: String) {
    STARTED_SPEAKING(0x01, "开始说话"),
    SPEAKING(0x02, "说话中"),
    STOPPED_SPEAKING_ALT(0x06, "结束说话"),
    STOPPED_SPEAKING(0x08, "结束说话"),
    NOT_SPEAKING(0x09, "未说话"),
    UNKNOWN(0x00, "未知");

    companion object {
        fun fromByte(value: Byte): ConversationAwarenessEventType {
            // 0x06 and 0x08 both mean stopped speaking; unmatched bytes fall back to UNKNOWN,
            // whose own code is 0x00.
            return entries.firstOrNull { it.rawValue == value } ?: UNKNOWN
        }
    }
}
