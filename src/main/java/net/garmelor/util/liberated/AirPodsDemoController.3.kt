package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket
import android.util.Log
import java.io.IOException
import java.util.ArrayDeque
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import net.garmelor.util.AacpListeningModeSupport

// This file is one part of the AirPods demo controller class. It holds the code that
// writes long-press settings, sanitizes listening-mode masks, reports battery
// unavailability, runs the socket read loop, and records head-tracking metrics.
// Members of the class used here but declared in other parts:
//   private fun aacpDiagnosticContext(socket: BluetoothSocket, generation: Long, address: String): String
//   fun addLog(message: String)
//   fun closeNativeSocketLater(socket: BluetoothSocket)
//   fun currentHeadsetEnum(): HeadsetEnum
//   private fun dispatchWriteResult(callback: AacpWriteCallback, result: AacpWriteResult)
//   fun endSession(session: TransportSession, error: AacpWriteError?, reason: String)
//   private fun formatMask(mask: Int): String
//   private fun handlePacketFromSocket(session: TransportSession, packet: ByteArray, diagnosticContext: String)
//   fun isCurrentConnectionRequest(address: String, generation: Long): Boolean
//   private fun isCurrentSocket(socket: BluetoothSocket): Boolean
//   class DetachedTransport
//   class LongPressWriteState
//   class TransportSession
class AirPodsDemoController : AirPodsManager,
    AutoCloseable {
    private var socket: BluetoothSocket? = null
    private var sessionEventListener: AacpSessionEventListener? = null
    private var aacpBatteryUnavailableListener: AacpBatteryUnavailableListener? = null
    internal var activeSession: TransportSession? = null
    internal var sessionGeneration: Long = 0L
    internal val connectionLock = Any()
    internal val _state = MutableStateFlow(DemoUiState())
    private val state: StateFlow<DemoUiState> = _state.asStateFlow()
    private val headTrackingFrameTimesMs = ArrayDeque<Long>()
    private val headTrackingRecentMarkers = ArrayDeque<String>()
    private val headTrackingMotionTracker = HeadTrackingMotionTracker()
    private var headTrackingMarker44Frames = 0
    private var headTrackingMarker45Frames = 0
    private var headTrackingMarkerOtherFrames = 0
    private var headTrackingLastMarker: Int? = null
    private var headTrackingMarkerStable = false
    private var headTrackingDiagnosticLoggedReady = false
    private var headTrackingDiagnosticLoggedIgnored = false

    internal fun markLongPressWritten(session: TransportSession, state: LongPressWriteState) {
        synchronized(connectionLock) {
            if (activeSession !== session || sessionGeneration != session.generation) {
                return
            }
            if (!session.taskScope.isActive) {
                return
            }
            session.longPressWriteState = state
            _state.update {
                it.copy(
                    longPressConfigured = true
                )
            }
            addLog("已写入长按配置：左=${state.left.label}，右=${state.right.label}，循环掩码=${formatMask(state.mask)}")
        }
    }

    private fun maybeLogSanitizedListeningModeCycleMask(
        originalMask: Int,
        sanitizedMask: Int
    ) {
        // Only the low four bits carry listening modes; 0x8 is the adaptive bit.
        val requestedMask = originalMask and 0xF
        if (sanitizedMask == requestedMask) {
            return
        }
        if (originalMask and 8 == 0) {
            return
        }
        if (!AacpListeningModeSupport.isBeatsHeadset(currentHeadsetEnum())) {
            return
        }
        addLog("Beats 降噪循环模式移除自适应: ${formatMask(requestedMask)} -> ${formatMask(sanitizedMask)}")
    }

    internal fun normalizeListeningModeCycleMask(mask: Int): Int {
        val sanitizedMask =
            AacpListeningModeSupport.sanitizeCycleMaskForHeadset(
                mask,
                currentHeadsetEnum()
            )
        maybeLogSanitizedListeningModeCycleMask(
            originalMask = mask,
            sanitizedMask = sanitizedMask
        )
        return sanitizedMask
    }

    private fun notifyAacpBatteryUnavailable(
        reason: String,
        deviceAddress: String = _state.value.deviceAddress,
        sessionGeneration: Long = _state.value.sessionGeneration
    ) {
        val listener: AacpBatteryUnavailableListener?
        val eventListener: AacpSessionEventListener?
        synchronized(connectionLock) {
            if (!isCurrentConnectionRequest(deviceAddress, sessionGeneration)) {
                return
            }
            _state.update {
                it.copy(
                    aacpBatteryErrorMessage = reason
                )
            }
            addLog("AACP电量不可用 reason=$reason")
            listener = aacpBatteryUnavailableListener
            eventListener = sessionEventListener
        }
        runCatching {
            eventListener?.onBatteryUnavailable(
                deviceAddress,
                sessionGeneration,
                reason
            )
        }.onFailure {
            Log.w("AirPodsDemoController", "AACP会话电量监听失败", it)
        }
        if (!isCurrentConnectionRequest(deviceAddress, sessionGeneration)) {
            return
        }
        runCatching {
            listener?.onAacpBatteryUnavailable(
                reason
            )
        }.onFailure {
            Log.w("AirPodsDemoController", "AACP电量监听失败", it)
        }
    }

    internal suspend fun readLoop(session: TransportSession) {
        val socket = session.socket
        var stopReason = "aacpReadLoopStopped"
        val buffer = ByteArray(1024)
        val frameDecoder = AacpFrameDecoder()
        val diagnosticContext =
            aacpDiagnosticContext(
                socket,
                session.generation,
                session.address
            )
        try {
            while (socket.isConnected) {
                val bytesRead = socket.inputStream.read(buffer)
                if (bytesRead < 0) {
                    stopReason = "aacpReadLoopEof"
                    break
                }
                if (bytesRead == 0) {
                    continue
                }
                if (!isCurrentSocket(socket)) {
                    break
                }
                val data = buffer.copyOf(bytesRead)
                if (AacpProtocol.isStandaloneHeadTrackingSensorPacket(data)) {
                    handlePacketFromSocket(
                        session,
                        data,
                        diagnosticContext
                    )
                    continue
                }
                val frames = frameDecoder.feed(data)
                for (frame in frames) {
                    handlePacketFromSocket(
                        session,
                        frame,
                        diagnosticContext
                    )
                }
            }
        } catch (error: IOException) {
            stopReason = "aacpReadLoopError"
            synchronized(connectionLock) {
                if (this.socket === socket && _state.value.connectionState == DemoConnectionState.CONNECTED) {
                    addLog("读取已停止：${error.message}")
                }
            }
        } finally {
            endSession(session = session, reason = stopReason)
        }
    }

    private fun recordHeadTrackingFrame(
        raw: ByteArray,
        marker: Int?,
        shouldStartRecoveryWarmup: Boolean
    ): HeadTrackingMetrics {
        val nowMs = System.currentTimeMillis()
        val previousFrameMs = headTrackingFrameTimesMs.peekLast()
        if (shouldStartRecoveryWarmup) {
            headTrackingMotionTracker.startRecoveryWarmup(nowMs)
        }
        val motion = headTrackingMotionTracker.process(raw, marker)
        recordHeadTrackingMarker(marker)
        if (motion.accepted) {
            headTrackingFrameTimesMs.addLast(nowMs)
        }
        while (headTrackingFrameTimesMs.isNotEmpty() &&
            nowMs - headTrackingFrameTimesMs.peekFirst() > 2_000L
        ) {
            headTrackingFrameTimesMs.removeFirst()
        }
        val firstFrameMs = headTrackingFrameTimesMs.peekFirst() ?: nowMs
        val durationMs = (nowMs - firstFrameMs).coerceAtLeast(1L)
        val rateHz =
            if (headTrackingFrameTimesMs.size >= 2) {
                (headTrackingFrameTimesMs.size - 1) * 1_000f / durationMs
            } else {
                0f
            }
        val frameDeltaMs = previousFrameMs?.let { nowMs - it }
        return HeadTrackingMetrics(
            lastFrameAtMs = nowMs,
            frameDeltaMs = frameDeltaMs,
            rateHz = rateHz,
            horizontal = normalizedAcceleration(motion.horizontalAcceleration),
            vertical = normalizedAcceleration(motion.verticalAcceleration),
            pitch = motion.pitch,
            yaw = motion.yaw,
            rawHorizontal = motion.horizontalAcceleration,
            rawVertical = motion.verticalAcceleration,
            calibrated = motion.calibrated,
            calibrationSamples = motion.calibrationSamples,
            warmupFrames = motion.warmupFrames,
            calibrationStable = motion.calibrationStable,
            calibrationStatus = motion.calibrationStatus,
            recovering = motion.recovering,
            recoveryStartedAtMs = motion.recoveryStartedAtMs,
            neutralO1 = motion.neutralO1,
            neutralO2 = motion.neutralO2,
            neutralO3 = motion.neutralO3,
            o1 = motion.o1Norm,
            o2 = motion.o2Norm,
            o3 = motion.o3Norm,
            basePitch = motion.basePitch,
            baseYaw = motion.baseYaw,
            rawPitch = motion.computedPitch,
            rawYaw = motion.computedYaw,
            pitchSign = motion.pitchSign,
            yawSign = motion.yawSign,
            swapAxes = motion.swapAxes,
            o1Offset = motion.o1Offset,
            o2Offset = motion.o2Offset,
            o3Offset = motion.o3Offset,
            marker44Frames = headTrackingMarker44Frames,
            marker45Frames = headTrackingMarker45Frames,
            markerOtherFrames = headTrackingMarkerOtherFrames,
            lastMarker = headTrackingLastMarker,
            markerStable = headTrackingMarkerStable,
            recentMarkers = headTrackingRecentMarkers.joinToString(" "),
            accepted = motion.accepted,
            ignoredReason = motion.ignoredReason,
            calibrationMarker = motion.calibrationMarker,
            lockedMarker = motion.lockedMarker
        )
    }

    private fun recordHeadTrackingMarker(marker: Int?) {
        when (marker) {
            0x44 -> headTrackingMarker44Frames++
            0x45 -> headTrackingMarker45Frames++
            else -> headTrackingMarkerOtherFrames++
        }
        headTrackingLastMarker = marker
        headTrackingRecentMarkers.addLast(marker.toMarkerLabel())
        while (headTrackingRecentMarkers.size > 20) {
            headTrackingRecentMarkers.removeFirst()
        }
        val activeMarkerGroups =
            listOf(
                headTrackingMarker44Frames,
                headTrackingMarker45Frames,
                headTrackingMarkerOtherFrames
            ).count { it > 0 }
        val recentMarkerGroups = headTrackingRecentMarkers.toSet().size
        headTrackingMarkerStable = activeMarkerGroups == 1 || recentMarkerGroups == 1
    }

    private fun rejectCommand(
        callback: AacpWriteCallback,
        errorCode: AacpWriteError
    ): AacpCommandHandle {
        val currentState = _state.value
        dispatchWriteResult(
            callback = callback,
            result =
                AacpWriteResult(
                    accepted = false,
                    deviceAddress = currentState.deviceAddress,
                    sessionGeneration = currentState.sessionGeneration,
                    errorCode = errorCode
                )
        )
        return AacpCommandHandle.NONE
    }

    private fun releaseDetached(transport: DetachedTransport) {
        transport.session?.let(::releaseTransport)
        if (transport.socket != transport.session?.socket) {
            closeNativeSocketLater(transport.socket)
        }
        if (transport.candidate != transport.socket) {
            closeNativeSocketLater(transport.candidate)
        }
    }

    private fun releaseTransport(session: TransportSession) {
        session.sender.cancel()
        session.taskScope.cancel()
        closeNativeSocketLater(session.socket)
    }

    private fun resetHeadTrackingMetrics() {
        headTrackingFrameTimesMs.clear()
        headTrackingRecentMarkers.clear()
        headTrackingMarker44Frames = 0
        headTrackingMarker45Frames = 0
        headTrackingMarkerOtherFrames = 0
        headTrackingLastMarker = null
        headTrackingMarkerStable = false
        headTrackingDiagnosticLoggedReady = false
        headTrackingDiagnosticLoggedIgnored = false
        headTrackingMotionTracker.reset()
    }
}
