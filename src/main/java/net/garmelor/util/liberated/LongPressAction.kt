/*
 * Pairs each long-press action with a raw byte and a display label, and decodes bytes back into
 * actions.
 */
package net.garmelor.util.liberated

enum class LongPressAction(val rawValue: Byte, val label: String) {
    NOISE_CONTROL(0x01, "降噪控制"),
    DIGITAL_ASSISTANT(0x05, "语音助手"),
    UNKNOWN(0x00, "未知");

    companion object {
        fun fromByte(b: Byte): LongPressAction {
            // A byte with no match, such as 0x02, decodes to UNKNOWN.
            return entries.firstOrNull { it.rawValue == b } ?: UNKNOWN
        }
    }
}
