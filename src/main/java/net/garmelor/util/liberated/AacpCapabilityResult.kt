package net.garmelor.util.liberated

/**
 * Runtime feature availability for one connected device.
 */
data class AacpCapabilityResult(
    val noiseControl: AacpCapabilityStatus = AacpCapabilityStatus.UNKNOWN,
    val earDetection: AacpCapabilityStatus = AacpCapabilityStatus.UNKNOWN,
    val conversationAwareness: AacpCapabilityStatus = AacpCapabilityStatus.UNKNOWN,
    val longPressConfig: AacpCapabilityStatus = AacpCapabilityStatus.UNKNOWN,
    val headTracking: AacpCapabilityStatus = AacpCapabilityStatus.UNKNOWN,
)
