/*
 * Bundles four integers into an immutable value compared field by field.
 */
package net.garmelor.util.liberated

data class HeadTrackingRawSample(
    val o1: Int,
    val o2: Int,
    val o3: Int,
    val marker: Int
)
