package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.BluetoothAddressNormalizer
import net.garmelor.util.HeadsetUtil

/** 独立 AACP 控制器，用于维持连接并展示日志。 */
class AirPodsDemoController(private val context: Context) : AirPodsManager, AutoCloseable {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _state = MutableStateFlow(DemoUiState())
    override val state: StateFlow<DemoUiState> = _state.asStateFlow()
    private val aacpUuid = ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a")

    private var connectJob: Job? = null
    private var connectionRequestGeneration: Long? = null
    private var socket: BluetoothSocket? = null
    private var connectingSocket: BluetoothSocket? = null
    private var connectedDeviceAddress: String? = null
    private var activeSession: TransportSession? = null
    private var sessionEventListener: AacpSessionEventListener? = null
    private var stemPressListener: StemPressListener? = null
    private var conversationAwarenessActivityListener: ConversationAwarenessActivityListener? = null
    private var postConnectStartupSuppressedGeneration: Long? = null
    private var aacpBattery: BatterySnapshot? = null
    private var headTrackingFallbackJob: Job? = null
    private var postConnectStartupJob: Job? = null
    private var postConnectDiagnosisJob: Job? = null
    private var sessionGeneration = 0L
    private var ignoredHeadTrackingFrames = 0
    private val headTrackingFrameTimesMs = ArrayDeque<Long>()
    private var headTrackingMarkerStable = false
    private var headTrackingDiagnosticLoggedReady = false
    private var headTrackingDiagnosticLoggedIgnored = false
    private var headTrackingLastMarker: Int? = null
    private var headTrackingMarker45Frames = 0
    private var headTrackingMarker44Frames = 0
    private var headTrackingMarkerOtherFrames = 0
    private var handledAacpPacketCount = 0
    private val headTrackingRecentMarkers = ArrayDeque<String>()
    private val headTrackingMotionTracker = HeadTrackingMotionTracker()
    private val writeSequence = AtomicLong()
    private val connectionLock = Any()

    private var batteryReadiness = AacpBatteryReadinessPolicy()
    private var aacpBatteryUnavailableListener: AacpBatteryUnavailableListener? = null
    private var headTrackingMonitorJob: Job? = null
    private val startupCoordinator = AacpStartupCoordinator()

    private fun aacpDiagnosticContext(socket: BluetoothSocket?, generation: Long, address: String?): String {
        val socketId = socket?.let { System.identityHashCode(it).toString(16) } ?: "none"
        return "controller=${System.identityHashCode(this).toString(16)}" +
            " address=${BluetoothAddressNormalizer.masked(address)}" +
            " generation=$generation socket=$socketId"
    }

    private fun addLog(message: String) {
        Log.d(TAG, message)
        _state.update { it.copy(logs = (it.logs + message).takeLast(40)) }
    }

    private fun blockWhileHeadTracking(action: String): Boolean {
        val current = _state.value
        if (!current.headTrackingActive && !current.headTrackingExclusiveMode) return false
        addLog("头部追踪专用模式运行中，已暂停$action")
        return true
    }

    private fun closeNativeSocketLater(socket: BluetoothSocket?) {
        if (socket != null) {
            cleanupExecutor.execute {
                runCatching { socket.close() }
            }
        }
    }

    private fun closeSocket(target: BluetoothSocket? = null) {
        val detached =
            synchronized(connectionLock) {
                if (target != null && socket !== target) null else detachTransportLocked()
            }
        if (detached != null) releaseDetached(detached) else closeNativeSocketLater(target)
    }

    private fun commitHeadTrackingStart(session: TransportSession, silent: Boolean) {
        val accepted =
            synchronized(connectionLock) {
                if (
                    activeSession !== session ||
                        sessionGeneration != session.generation ||
                        !session.taskScope.isActive
                ) {
                    return@synchronized false
                }
                headTrackingFallbackJob?.cancel()
                headTrackingFallbackJob = null
                headTrackingMonitorJob?.cancel()
                headTrackingMonitorJob = null
                resetHeadTrackingMetrics()
                ignoredHeadTrackingFrames = 0
                _state.update {
                    it.resetHeadTrackingState()
                        .copy(
                            headTrackingSendMode = "WARMING_UP",
                            headTrackingActive = true,
                            headTrackingExclusiveMode = true,
                            headTrackingStreamState = HeadTrackingStreamState.WAITING_FIRST_FRAME,
                        )
                }
                addLog("已请求开启头部追踪")
                true
            }
        if (!accepted) return
        val baselineWriteCompletedAtMs = session.lastWriteCompletedAtMs
        val fallback =
            session.taskScope.launch(start = CoroutineStart.LAZY) {
                delay(HeadTrackingTimings.FIRST_FRAME_FALLBACK_MS)
                val confirmed =
                    synchronized(connectionLock) {
                        activeSession === session &&
                            sessionGeneration == session.generation && headTrackingFallbackJob === coroutineContext.job
                    }
                if (confirmed && session.lastWriteCompletedAtMs > baselineWriteCompletedAtMs) {
                    session.markHeadTrackingSignalReceived()
                    _state.update {
                        it.copy(
                            headTrackingStreamState = when {
                                it.lastHeadTrackingFrame != null -> HeadTrackingStreamState.RECEIVING_FRAMES
                                it.hasObservedHeadTrackingSignal -> HeadTrackingStreamState.WAITING_FIRST_FRAME
                                else -> HeadTrackingStreamState.START_SENT
                            },
                        )
                    }
                    if (!silent) addLog("开启头部追踪写入已完成，继续等待首条头部帧")
                } else if (confirmed && !silent) {
                    addLog("开启头部追踪写入探测未收到确认，继续等待头部帧")
                }
            }
        val committed =
            synchronized(connectionLock) {
                if (
                    activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                ) {
                    headTrackingFallbackJob = fallback
                    true
                } else {
                    false
                }
            }
        if (committed) fallback.start() else fallback.cancel()
        startHeadTrackingMonitor(session)
    }

    private fun connectFailureReason(error: AacpUserError): String = when (error) {
        AacpUserError.CONNECTION_TIMEOUT -> "aacpConnectTimeout"
        else -> "aacpConnectFailed"
    }

    /** 统计聆听模式循环掩码中已启用的模式数。 */
    private fun countEnabledCycleModes(value: Int): Int = listOf(
        1,
        2,
        4,
        8,
    ).count { value and it != 0 }

    private fun createTransportSession(socket: BluetoothSocket, address: String?, generation: Long): TransportSession {
        val taskScope = CoroutineScope(SupervisorJob(scope.coroutineContext[Job]) + Dispatchers.IO)
        return TransportSession(
            address = address,
            generation = generation,
            socket = socket,
            taskScope = taskScope,
        ).also { session ->
            session.sender = AacpCommandSender(
                taskScope = taskScope,
                transport = { payload -> socket.outputStream.write(payload) },
                onWriteFailed = { error ->
                    endSession(session, error = error)
                },
            )
        }
    }

    private fun currentHeadsetEnum(): HeadsetEnum? {
        val targetAddress = connectedDeviceAddress
        return if (targetAddress.isNullOrBlank()) {
            HeadsetUtil.getsSelectHeadsetDataConfig()?.headsetEnum
        } else {
            HeadsetUtil.getHeadsetDataConfigByAddress(targetAddress)?.headsetEnum ?: HeadsetUtil.getsSelectHeadsetDataConfig()
                ?.takeIf { it.headsetAddress == targetAddress }
                ?.headsetEnum
        }
    }

    private fun decodeControlBoolean(value: Byte): Boolean? = when (value.toUnsignedInt()) {
        0x01 -> true
        0x02 -> false
        else -> null
    }

    private fun desiredLongPressState(session: TransportSession): LongPressWriteState = synchronized(connectionLock) {
        session.longPressWriteState
            ?: _state.value.let { state ->
                LongPressWriteState(
                    left = if (state.hasObservedLongPressAction) state.leftLongPressAction else LongPressAction.NOISE_CONTROL,
                    right = if (state.hasObservedLongPressAction) state.rightLongPressAction else LongPressAction.NOISE_CONTROL,
                    cycleMask = if (state.hasObservedListeningModeCycleMask) {
                        state.listeningModeCycleMask
                    } else {
                        15
                    },
                )
            }
    }

    private fun detachTransportLocked(): DetachedTransport {
        val detached = DetachedTransport(
            session = activeSession,
            socket = socket,
            connectingSocket = connectingSocket,
        )
        activeSession = null
        socket = null
        connectingSocket = null
        startupCoordinator.cancel()
        postConnectStartupJob?.cancel()
        postConnectStartupJob = null
        postConnectDiagnosisJob?.cancel()
        postConnectDiagnosisJob = null
        headTrackingFallbackJob?.cancel()
        headTrackingFallbackJob = null
        headTrackingMonitorJob?.cancel()
        headTrackingMonitorJob = null
        return detached
    }

    private fun dispatchWriteResult(callback: AacpWriteCallback?, result: AacpWriteResult) {
        callback?.let { aacpCallback ->
            Dispatchers.Default.dispatch(EmptyCoroutineContext) {
                runCatching { aacpCallback.onComplete(result) }
            }
        }
    }

    /**
     * 会话结束统一在这里处理：分离并释放当前传输，并把 UI 状态切回断开或错误态。
     */
    private fun endSession(
        session: TransportSession,
        error: AacpWriteError? = null,
        closeReason: String = "aacpWriteFailed",
    ) {
        val detached =
            synchronized(connectionLock) {
                if (activeSession !== session) return@synchronized null
                detachTransportLocked().also {
                    resetHeadTrackingMetrics()
                    _state.update { state ->
                        withoutObservedAacpReplies(state, clearAutoConnect = false)
                            .resetHeadTrackingState(
                                if (error != null || state.headTrackingActive)
                                    HeadTrackingStreamState.ERROR
                                else
                                    HeadTrackingStreamState.STOPPED,
                            )
                            .copy(
                                connectionState = if (error == null) DemoConnectionState.DISCONNECTED else DemoConnectionState.ERROR,
                                statusText = closeReason,
                                userError = error
                                    ?.let { AacpUserError.WRITE_FAILED },
                                errorDetail = error?.name,
                            )
                    }
                }
            }
        if (detached != null) {
            releaseDetached(detached)
            notifyAacpBatteryUnavailable(closeReason, session.address, session.generation)
        } else {
            releaseTransport(session)
        }
    }

    private companion object {
        const val TAG = "AirPodsDemoController"

        /** 在后台守护线程上关闭 socket 的进程级线程池。 */
        val cleanupExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "aacp-transport-cleanup").apply { isDaemon = true }
        }
    }
}
