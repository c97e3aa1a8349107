/*
 * Holds one device's capability results and whether probing is still running.
 */
package net.garmelor.util.liberated

data class AacpCapabilitySnapshot(
    val deviceAddress: String? = null,
    val probing: Boolean = false,
    val result: AacpCapabilityResult = AacpCapabilityResult(),
)
