/*
 * Pairs each listening mode with a raw byte and a display label, and decodes bytes back into
 * modes.
 */
package net.garmelor.util.liberated

enum class ListeningMode(val rawValue: Byte, val label: String) {
    OFF(0x01, "关闭"),
    NOISE_CANCELLATION(0x02, "降噪"),
    TRANSPARENCY(0x03, "通透"),
    ADAPTIVE(0x04, "自适应"),
    UNKNOWN(0x00, "未知");

    companion object {
        fun fromByte(b: Byte): ListeningMode {
            // An unmatched byte, such as 0x05, decodes to UNKNOWN, as 0x00 does.
            return entries.firstOrNull { it.rawValue == b } ?: UNKNOWN
        }
    }
}
