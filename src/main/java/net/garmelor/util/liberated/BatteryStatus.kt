/*
 * Maps raw charge status codes to states; unmatched codes, such as 0x03, give UNKNOWN.
 */
package net.garmelor.util.liberated

enum class BatteryStatus(val rawValue: Int) {
    CHARGING(0x01),
    NOT_CHARGING(0x02),
    DISCONNECTED(0x04),
    OPTIMIZED_CHARGING(0x05),
    UNKNOWN(-1);

    companion object {
        fun fromRaw(raw: Int): BatteryStatus {
            return entries.firstOrNull { it.rawValue == raw } ?: UNKNOWN
        }
    }
}
