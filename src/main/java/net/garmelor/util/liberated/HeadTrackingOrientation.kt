/*
 * Holds one decoded orientation: the raw and neutral inputs, normalized values, base and final
 * angles, and the mapping applied.
 */
package net.garmelor.util.liberated

data class HeadTrackingOrientation(
    val marker: Int,
    val rawO1: Int,
    val rawO2: Int,
    val rawO3: Int,
    val neutralO1: Int,
    val neutralO2: Int,
    val neutralO3: Int,
    val o1Norm: Int,
    val o2Norm: Int,
    val o3Norm: Int,
    val basePitch: Float,
    val baseYaw: Float,
    val pitch: Float,
    val yaw: Float,
    val mapping: HeadTrackingOrientationMapping
)
