package net.garmelor.util.liberated

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import np.NPFog

private const val HEAD_TRACKING_WARMUP_MIN_MS = 600L
private val HEAD_TRACKING_WARMUP_MIN_FRAMES = NPFog.d(26209978)
private val HEAD_TRACKING_MARKER_RECENT_WINDOW_SIZE = NPFog.d(26209953)
const val HEAD_TRACKING_CALIBRATION_STATUS_IDLE = "IDLE"
private const val HEAD_TRACKING_CALIBRATION_STATUS_WARMING_UP = "WARMING_UP"
private const val HEAD_TRACKING_CALIBRATION_STATUS_COLLECTING_STABLE_SAMPLES = "COLLECTING_STABLE_SAMPLES"
private const val HEAD_TRACKING_CALIBRATION_STATUS_CALIBRATED = "CALIBRATED"
private const val HEAD_TRACKING_CALIBRATION_STATUS_MARKER_MISMATCH = "MARKER_MISMATCH"
private const val HEAD_TRACKING_CALIBRATION_STATUS_INVALID_PACKET = "INVALID_PACKET"
private const val HEAD_TRACKING_CALIBRATION_STATUS_UNSTABLE_RETRY = "UNSTABLE_RETRY"
private val HEAD_TRACKING_STABLE_SAMPLE_COUNT = NPFog.d(26209978)
private const val HEAD_TRACKING_STABLE_MAX_PITCH_RANGE_DEG = 5f
private const val HEAD_TRACKING_STABLE_MAX_YAW_RANGE_DEG = 5f
private val HEAD_TRACKING_DIAGNOSTIC_LOG_EVERY_FRAMES = NPFog.d(26209978)
private val DEFAULT_LISTENING_MODE_CYCLE_MASK = NPFog.d(26209978)

internal suspend fun completeAacpInitialization(
    emit: suspend () -> Unit,
    awaitReady: suspend () -> Boolean,
    onReady: () -> Boolean,
): Boolean {
    emit()
    if (!awaitReady()) {
        return false
    }
    coroutineContext.ensureActive()
    return onReady()
}

/**
 * Sends the AACP startup packets in order, waiting the paired delay after
 * each one. Stops and returns false as soon as a write fails.
 */
internal suspend fun sendAacpStartupPackets(
    transport: suspend (ByteArray) -> Boolean,
    delay: suspend (Long) -> Unit = { ms -> kotlinx.coroutines.delay(ms) },
    /**
     * When true, only the initial handshake / feature flags / notification
     * request burst is sent, without the spaced repeat and the extended
     * feature probe.
     */
    minimalReconnect: Boolean = false,
): Boolean {
    val stepDelayMs = 200L
    val full = listOf(
        Pair(AacpProtocol.handshakePacket(), 0L),
        Pair(AacpProtocol.setFeatureFlagsPacket(), 0L),
        Pair(AacpProtocol.notificationRequestPacket(), 0L),
    )
    val rest = if (minimalReconnect) emptyList() else listOf(
        Pair(AacpProtocol.handshakePacket(), stepDelayMs),
        Pair(AacpProtocol.setFeatureFlagsPacket(), stepDelayMs),
        Pair(AacpProtocol.notificationRequestPacket(), stepDelayMs),
        Pair(AacpProtocol.extendedFeatureProbePacket(), 0L),
    )
    val packetList = full + rest
    for ((data, d) in packetList) {
        coroutineContext.ensureActive()
        if (!transport(data)) return false
        if (d > 0) delay(d)
    }
    coroutineContext.ensureActive()
    return true
}

internal fun normalizedAcceleration(value: Float): Float = (value / 32000f).coerceIn(-1f, 1f)

internal fun shouldStartHeadTrackingRecoveryWarmup(state: HeadTrackingStreamState): Boolean =
    state == HeadTrackingStreamState.WAITING_FIRST_FRAME ||
        state == HeadTrackingStreamState.FALLBACK_SENT ||
        state == HeadTrackingStreamState.STALLED ||
        state == HeadTrackingStreamState.ERROR

internal fun signedLittleEndianShort(bytes: ByteArray, offset: Int): Int {
    val low = bytes[offset].toUnsignedInt()
    return ((bytes[offset + 1].toUnsignedInt() shl 8) or low).toShort().toInt()
}

internal fun Int?.toMarkerLabel(): String =
    if (this != null) String.format("%02X", this) else "??"

fun DemoUiState.withoutObservedAacpReplies(clearBatteryUnavailableReason: Boolean = true): DemoUiState =
    // The leading fields are passed through unchanged; the reply-derived
    // timestamps and flags that follow are reset.
    copy(
        component1(),
        component2(),
        component3(),
        component4(),
        component5(),
        component6(),
        if (clearBatteryUnavailableReason) null else batteryUnavailableReason,
        component8(),
        component9(),
        component10(),
        component11(),
        component12(),
        -1L,
        0L,
        0L,
        -1L,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
    )
