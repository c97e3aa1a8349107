package net.garmelor.util.liberated

/** Turns the calibrated orientation words of a head-tracking frame into pitch and yaw, per frame marker. */
internal object HeadTrackingOrientationDecoder {
    private val mappings = listOf(HeadTrackingOrientationMapping(0x44), HeadTrackingOrientationMapping(0x45))

    fun decode(marker: Int, o1: Int, o2: Int, o3: Int, neutralO1: Int, neutralO2: Int, neutralO3: Int): HeadTrackingOrientation? {
        val mapping = mappings.firstOrNull { it.marker == marker } ?: return null
        val o1Norm = o1 - neutralO1 + mapping.o1Offset
        val o2Norm = o2 - neutralO2 + mapping.o2Offset
        val o3Norm = o3 - neutralO3 + mapping.o3Offset
        // Same axes as the calibration's stability check: pitch from the sum, yaw from the difference of o2 and o3.
        val basePitch = (o2Norm + o3Norm) / 2f / 32000f * 180f
        val baseYaw = (o2Norm - o3Norm) / 2f / 32000f * 180f
        val pitch = if (mapping.swapAxes) baseYaw else basePitch
        val yaw = if (mapping.swapAxes) basePitch else baseYaw
        return HeadTrackingOrientation(
            marker, o1, o2, o3, neutralO1, neutralO2, neutralO3, o1Norm, o2Norm, o3Norm,
            basePitch, baseYaw, pitch * mapping.pitchSign, yaw * mapping.yawSign, mapping,
        )
    }
}
