/*
 * Decodes a press byte from 0x05 to 0x08 into a single, double, triple or long press; any other
 * byte gives UNKNOWN.
 */
package net.garmelor.util.liberated

enum class StemPressType(val rawValue: Byte) {
    SINGLE_PRESS(0x05),
    DOUBLE_PRESS(0x06),
    TRIPLE_PRESS(0x07),
    LONG_PRESS(0x08),
    UNKNOWN(0x00);

    companion object {
        fun fromByte(b: Byte): StemPressType {
            return entries.firstOrNull { it.rawValue == b } ?: UNKNOWN
        }
    }
}
