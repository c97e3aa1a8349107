/*
 * Turns raw sensor packets into head poses, first running a calibration state machine: a warm-up
 * gated by frame count and elapsed time, then a sliding window of 15 orientation samples whose
 * averages become the neutral point once the window is stable. process is the only entry for
 * packets, and every return builds a HeadTrackingPose snapshot from the shared mutable fields.
 * Calibration locks the marker it was collected under, and later packets from other markers are
 * reported but ignored. reset clears everything, while startRecoveryWarmup restarts calibration,
 * flags recovery and keeps the old neutral values visible in reports.
 */
package net.garmelor.util.liberated

import java.util.ArrayDeque
import kotlin.math.max
import kotlin.math.min

internal class HeadTrackingMotionTracker {
    /**
     * Holds post-warm-up samples, trimmed to the newest 15; emptied during warm-up so no warm-up
     * frame is averaged.
     */
    private val stableSamples = ArrayDeque<HeadTrackingRawSample>()
    private var calibrated = false
    /**
     * Time of the first counted frame in the current window, null until one arrives.
     */
    private var firstFrameAtMs: Long? = null
    private var totalFrames = 0
    private var warmupFrames = 0
    private var calibrationStable = false
    private var calibrationStatus = "IDLE"
    private var recovering = false
    private var recoveryStartedAtMs: Long? = null
    private var neutralO1 = 0
    private var neutralO2 = 0
    private var neutralO3 = 0
    /**
     * Marker the current window is being collected under; a different marker restarts the window.
     */
    private var calibrationMarker: Int? = null
    /**
     * Set only on successful calibration; from then on it gates which packets produce a pose.
     */
    private var lockedMarker: Int? = null

    fun process(packet: ByteArray, marker: Int?): HeadTrackingPose {
        // Reads reach offset 54, so at least 55 bytes are needed; the status change persists, but
        // the returned pose reports zero samples and zero warm-up frames regardless of progress.
        if (packet.size <= 54) {
            calibrationStatus = "INVALID_PACKET"
            return HeadTrackingPose(
                calibrated = false,
                calibrationSamples = 0,
                warmupFrames = 0,
                calibrationStable = false,
                calibrationStatus = calibrationStatus,
                recovering = recovering,
                recoveryStartedAtMs = recoveryStartedAtMs,
                neutralO1 = neutralO1,
                neutralO2 = neutralO2,
                neutralO3 = neutralO3,
                calibrationMarker = calibrationMarker,
                lockedMarker = lockedMarker
            )
        }

        // Orientation and pointer values are little-endian signed shorts at fixed packet offsets.
        val o1 = signedLittleEndianShort(packet, 43)
        val o2 = signedLittleEndianShort(packet, 45)
        val o3 = signedLittleEndianShort(packet, 47)
        // The pointer values are passed through as the pose's horizontal and vertical
        // acceleration.
        val pointerX = signedLittleEndianShort(packet, 51).toFloat()
        val pointerY = signedLittleEndianShort(packet, 53).toFloat()
        val nowMs = System.currentTimeMillis()

        // A packet from another marker, null included, is answered without changing any state.
        if (calibrated && lockedMarker != null && marker != lockedMarker) {
            return HeadTrackingPose(
                calibrated = true,
                calibrationSamples = 15,
                warmupFrames = warmupFrames,
                horizontalAcceleration = pointerX,
                verticalAcceleration = pointerY,
                calibrationStable = calibrationStable,
                calibrationStatus = "MARKER_MISMATCH",
                recovering = recovering,
                recoveryStartedAtMs = recoveryStartedAtMs,
                neutralO1 = neutralO1,
                neutralO2 = neutralO2,
                neutralO3 = neutralO3,
                calibrationMarker = calibrationMarker,
                lockedMarker = lockedMarker,
                ignoredReason = "marker_mismatch"
            )
        }

        if (!calibrated) {
            // A null marker before calibration is not counted as a frame.
            if (marker == null) {
                calibrationStatus = "MARKER_MISMATCH"
                return pendingPose(pointerX, pointerY)
            }
            // resetCalibrationWindow clears calibrationMarker, so the next line reassigns it to
            // the new marker.
            if (calibrationMarker != null && calibrationMarker != marker) {
                resetCalibrationWindow("WARMING_UP")
            }
            calibrationMarker = marker
            totalFrames += 1
            if (firstFrameAtMs == null) firstFrameAtMs = nowMs
            val elapsed = nowMs - (firstFrameAtMs ?: nowMs)
            // Warm-up needs both more than 15 frames and 600 ms since the first; at 30 fps frame
            // 16 arrives near 500 ms, so sampling starts around frame 19, at 600 ms.
            if (totalFrames <= 15 || elapsed < 600L) {
                warmupFrames = totalFrames
                calibrationStatus = "WARMING_UP"
                stableSamples.clear()
                return pendingPose(pointerX, pointerY)
            }

            stableSamples.addLast(HeadTrackingRawSample(o1, o2, o3, marker))
            // Frames are added one at a time, so the loop drops at most the single oldest sample.
            while (stableSamples.size > 15) stableSamples.removeFirst()
            if (stableSamples.size < 15) {
                calibrationStatus = "COLLECTING_STABLE_SAMPLES"
                return pendingPose(pointerX, pointerY)
            }

            // An unstable window is not cleared: the next frame drops the oldest sample and
            // retests, so calibration succeeds as soon as the latest 15 agree.
            calibrationStable = isStable(stableSamples)
            if (!calibrationStable) {
                calibrationStatus = "UNSTABLE_RETRY"
                return pendingPose(pointerX, pointerY)
            }

            // toInt truncates toward zero, so an average of -10.6 becomes -10.
            neutralO1 = stableSamples.map { it.o1 }.average().toInt()
            neutralO2 = stableSamples.map { it.o2 }.average().toInt()
            neutralO3 = stableSamples.map { it.o3 }.average().toInt()
            calibrated = true
            lockedMarker = marker
            recovering = false
            recoveryStartedAtMs = null
            calibrationStatus = "CALIBRATED"
        }

        // The decoder can return null for a marker it cannot map, which is reported as an unknown
        // marker.
        val orientation = HeadTrackingOrientationDecoder.decode(
            marker ?: -1,
            o1,
            o2,
            o3,
            neutralO1,
            neutralO2,
            neutralO3
        ) ?: run {
            val calibrationFrame = if (calibrated) 15 else stableSamples.size
            return HeadTrackingPose(
                calibrated = calibrated,
                calibrationSamples = calibrationFrame,
                warmupFrames = warmupFrames,
                horizontalAcceleration = pointerX,
                verticalAcceleration = pointerY,
                calibrationStable = calibrationStable,
                calibrationStatus = "MARKER_MISMATCH",
                recovering = recovering,
                recoveryStartedAtMs = recoveryStartedAtMs,
                neutralO1 = neutralO1,
                neutralO2 = neutralO2,
                neutralO3 = neutralO3,
                calibrationMarker = calibrationMarker,
                lockedMarker = lockedMarker,
                ignoredReason = "unknown_marker"
            )
        }

        // Only the success path fills pitch, yaw and the mapping diagnostics; recovery ends here.
        return HeadTrackingPose(
            pitch = orientation.pitch,
            yaw = orientation.yaw,
            horizontalAcceleration = pointerX,
            verticalAcceleration = pointerY,
            calibrated = true,
            calibrationSamples = 15,
            warmupFrames = warmupFrames,
            calibrationStable = true,
            calibrationStatus = "CALIBRATED",
            recovering = false,
            recoveryStartedAtMs = null,
            neutralO1 = neutralO1,
            neutralO2 = neutralO2,
            neutralO3 = neutralO3,
            o1Norm = orientation.o1Norm,
            o2Norm = orientation.o2Norm,
            o3Norm = orientation.o3Norm,
            basePitch = orientation.basePitch,
            baseYaw = orientation.baseYaw,
            computedPitch = orientation.pitch,
            computedYaw = orientation.yaw,
            pitchSign = orientation.mapping.pitchSign,
            yawSign = orientation.mapping.yawSign,
            swapAxes = orientation.mapping.swapAxes,
            o1Offset = orientation.mapping.o1Offset,
            o2Offset = orientation.mapping.o2Offset,
            o3Offset = orientation.mapping.o3Offset,
            calibrationMarker = calibrationMarker,
            lockedMarker = lockedMarker
        )
    }

    /**
     * Unlike startRecoveryWarmup, this also drops the previous neutral values and the recovery
     * flag.
     */
    fun reset() {
        resetCalibrationWindow("IDLE")
        recovering = false
        recoveryStartedAtMs = null
        neutralO1 = 0
        neutralO2 = 0
        neutralO3 = 0
        calibrationMarker = null
        lockedMarker = null
    }

    /**
     * recovering stays true until a new calibration completes.
     */
    fun startRecoveryWarmup(nowMs: Long = System.currentTimeMillis()) {
        resetCalibrationWindow("WARMING_UP")
        recovering = true
        recoveryStartedAtMs = nowMs
    }

    /**
     * Reports whatever calibrationStatus the caller set just before, plus the current sample
     * count.
     */
    private fun pendingPose(pointerX: Float, pointerY: Float) = HeadTrackingPose(
        calibrated = false,
        calibrationSamples = stableSamples.size,
        warmupFrames = warmupFrames,
        horizontalAcceleration = pointerX,
        verticalAcceleration = pointerY,
        calibrationStable = calibrationStable,
        calibrationStatus = calibrationStatus,
        recovering = recovering,
        recoveryStartedAtMs = recoveryStartedAtMs,
        neutralO1 = neutralO1,
        neutralO2 = neutralO2,
        neutralO3 = neutralO3,
        calibrationMarker = calibrationMarker,
        lockedMarker = lockedMarker
    )

    /**
     * Leaves the neutral values and recovery fields untouched; clearing both markers also drops
     * the lock, so any marker may start the next window.
     */
    private fun resetCalibrationWindow(status: String) {
        stableSamples.clear()
        calibrated = false
        firstFrameAtMs = null
        totalFrames = 0
        warmupFrames = 0
        calibrationStable = false
        calibrationStatus = status
        calibrationMarker = null
        lockedMarker = null
    }

    // The window is stable when the derived pitch and yaw each vary by at most 5 degrees.
    private fun isStable(samples: ArrayDeque<HeadTrackingRawSample>): Boolean {
        val meanO2 = samples.map { it.o2 }.average().toFloat()
        val meanO3 = samples.map { it.o3 }.average().toFloat()
        var minPitch = Float.POSITIVE_INFINITY
        var maxPitch = Float.NEGATIVE_INFINITY
        var minYaw = Float.POSITIVE_INFINITY
        var maxYaw = Float.NEGATIVE_INFINITY
        samples.forEach { sample ->
            val centeredO2 = sample.o2 - meanO2
            val centeredO3 = sample.o3 - meanO3
            // 32000 raw units map to 180 degrees; e.g. o2 at +320 from its mean with o3 at the
            // mean gives pitch and yaw of 160 / 32000 * 180 = 0.9 degrees each, and the 5-degree
            // limit is about 889 units.
            val pitch = ((centeredO2 + centeredO3) / 2f) / 32000f * 180f
            val yaw = ((centeredO2 - centeredO3) / 2f) / 32000f * 180f
            minPitch = min(minPitch, pitch)
            maxPitch = max(maxPitch, pitch)
            minYaw = min(minYaw, yaw)
            maxYaw = max(maxYaw, yaw)
        }
        return (maxPitch - minPitch) <= 5f &&
            (maxYaw - minYaw) <= 5f
    }
}
