/*
 * Maps a raw bud byte to LEFT or RIGHT; any other byte, 0x00 included, decodes to UNKNOWN.
 */
package net.garmelor.util.liberated

enum class StemPressBudType(val rawValue: Byte) {
    LEFT(0x01),
    RIGHT(0x02),
    UNKNOWN(0x00);

    companion object {
        fun fromByte(b: Byte): StemPressBudType {
            return entries.firstOrNull { it.rawValue == b } ?: UNKNOWN
        }
    }
}
