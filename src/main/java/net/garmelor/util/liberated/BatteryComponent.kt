/*
 * Maps raw component codes to named battery parts with display labels.
 */
package net.garmelor.util.liberated

enum class BatteryComponent(val rawValue: Int, val label: String) {
    SINGLE(0x01, "单体"),
    LEFT(0x04, "左耳"),
    RIGHT(0x02, "右耳"),
    CASE(0x08, "充电盒"),
    UNKNOWN(-1, "未知");

    companion object {
        fun fromRaw(raw: Int): BatteryComponent {
            // Unmatched codes fall back to UNKNOWN, e.g. fromRaw(0x03) gives UNKNOWN.
            return entries.firstOrNull { it.rawValue == raw } ?: UNKNOWN
        }
    }
}
