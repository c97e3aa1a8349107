/*
 * Single-method callback told, with a reason text, that AACP battery is unavailable.
 */
package net.garmelor.util.liberated

fun interface AacpBatteryUnavailableListener {
    fun onAacpBatteryUnavailable(reason: String)
}
