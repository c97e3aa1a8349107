/*
 * Holds one part's battery level and status, with derived flags.
 */
package net.garmelor.util.liberated

data class BatterySlot(
    val component: BatteryComponent,
    val level: Int,
    val status: BatteryStatus
) {
    val isCharging: Boolean
        get() = status == BatteryStatus.CHARGING || status == BatteryStatus.OPTIMIZED_CHARGING

    val isAvailable: Boolean
        get() = status != BatteryStatus.DISCONNECTED && component != BatteryComponent.UNKNOWN
}
