package net.garmelor.util.liberated

/**
 * Sign, axis-swap and offset settings used when decoding orientation for a marker.
 */
data class HeadTrackingOrientationMapping(
    val marker: Int,
    val pitchSign: Float = 1f,
    val yawSign: Float = 1f,
    val swapAxes: Boolean = false,
    val o1Offset: Int = 0,
    val o2Offset: Int = 0,
    val o3Offset: Int = 0
)
