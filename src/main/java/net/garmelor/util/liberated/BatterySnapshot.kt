/*
 * Groups per-part battery slots; null means that part has no slot.
 */
package net.garmelor.util.liberated

data class BatterySnapshot(
    val left: BatterySlot? = null,
    val right: BatterySlot? = null,
    val case: BatterySlot? = null
)
