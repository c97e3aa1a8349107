package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AirPodsDemoController(
    scope: CoroutineScope,
) : AirPodsManager, AutoCloseable {
    private val _state = MutableStateFlow(DemoUiState())
    val state: StateFlow<DemoUiState> = _state.asStateFlow()
    private val connectionLock = Any()
    private val startupCoordinator = AacpStartupCoordinator(scope = scope, lock = connectionLock)

    private var socket: BluetoothSocket? = null
    private var postConnectStartupJob: Job? = null
    private var postConnectStartupSuppressedGeneration: Long? = null
    private var headTrackingFallbackJob: Job? = null
    private var headTrackingMonitorJob: Job? = null
    private var sessionEventListener: AacpSessionEventListener? = null
    private var stemPressListener: StemPressListener? = null
    private var activeSession: TransportSession? = null
    private var sessionGeneration: Long = 0L

    override fun setRightLongPressAction(
        action: LongPressAction,
        callback: AacpWriteCallback?,
    ): AacpCommandHandle {
        if (action == LongPressAction.UNKNOWN) {
            return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
        }
        var written: LongPressWriteState? = null
        return enqueueCommand(
            callback = callback,
            write = { session ->
                val current = desiredLongPressState(session)
                val desired =
                    current.copy(
                        right = action,
                        mask = normalizeListeningModeCycleMask(current.mask),
                    )
                written = desired
                sendLongPressConfiguration(desired)
            },
            commit = { session ->
                val desired = written
                if (desired != null) {
                    session.longPressWriteState = desired
                    _state.update { state ->
                        state.copy(
                            localLongPressReport = state.localLongPressReport?.copy(
                                rightStemAction = desired.right,
                            )
                                ?: LongPressReport(
                                    leftStemAction = LongPressAction.UNKNOWN,
                                    rightStemAction = desired.right,
                                    longPressMode = LongPressMode.UNKNOWN,
                                ),
                        )
                    }
                    addLog("长按 CP=0x0009 键值=0x05 值=${desired.right.name} MODE=${desired.mask}")
                }
            },
        )
    }

    /** Sets the listener that receives transport session events. */
    internal fun setSessionEventListener(listener: AacpSessionEventListener?) {
        sessionEventListener = listener
    }

    /** Sets the listener that receives stem press events. */
    fun setStemPressListener(listener: StemPressListener?) {
        stemPressListener = listener
    }

    override fun startHeadTracking(
        preferAlternate: Boolean,
        callback: AacpWriteCallback?,
    ): AacpCommandHandle {
        val session =
            synchronized(connectionLock) {
                val candidate = activeSession?.takeIf { _state.value.isConnected } ?: return@synchronized null
                // Keeps the post-connect startup from running again for this generation.
                postConnectStartupSuppressedGeneration = candidate.generation
                postConnectStartupJob?.cancel()
                postConnectStartupJob = null
                startupCoordinator.cancelRefresh()
                headTrackingFallbackJob?.cancel()
                headTrackingMonitorJob?.cancel()
                candidate
            } ?: return rejectCommand(callback, AacpWriteError.NOT_READY)
        return enqueueCommand(
            session = session,
            requiresHeadTrackingOwnership = true,
            callback = callback,
            commit = { owner ->
                commitHeadTrackingStart(owner, preferAlternate)
            },
            write = {
                writeHeadTrackingStart(preferAlternate)
            },
        )
    }

    override fun startHeadTrackingSession(callback: AacpWriteCallback?) =
        startHeadTracking(true, callback)

    override fun stopHeadTracking(callback: AacpWriteCallback?): AacpCommandHandle {
        val session =
            synchronized(connectionLock) {
                val candidate = activeSession?.takeIf { _state.value.isConnected } ?: return@synchronized null
                headTrackingFallbackJob?.cancel()
                headTrackingFallbackJob = null
                headTrackingMonitorJob?.cancel()
                headTrackingMonitorJob = null
                candidate
            } ?: return rejectCommand(callback, AacpWriteError.NOT_READY)
        return enqueueCommand(
            session = session,
            requiresHeadTrackingOwnership = true,
            callback = callback,
            commit = { owner ->
                synchronized(connectionLock) {
                    val current = activeSession === owner &&
                        sessionGeneration == owner.generation &&
                        owner.taskScope.isActive
                    if (current) {
                        headTrackingFallbackJob?.cancel()
                        headTrackingFallbackJob = null
                        headTrackingMonitorJob?.cancel()
                        headTrackingMonitorJob = null
                        resetHeadTrackingMetrics()
                        _state.update { it.resetHeadTrackingState() }
                        addLog("已请求停止头部追踪")
                    }
                }
            },
            write = {
                // Both stop variants are always sent; either acknowledgement counts as success.
                val standardStopped = writeHeadTrackingStop(false)
                val compatibilityStopped = writeHeadTrackingStop(true)
                standardStopped || compatibilityStopped
            },
        )
    }

    override fun stopHeadTrackingSession(callback: AacpWriteCallback?) = stopHeadTracking(callback)

    private companion object {
        val cleanupExecutor: ExecutorService = Executors.newCachedThreadPool { runnable -> Thread(runnable) }
    }

    data class DetachedTransport(
        val session: TransportSession?,
        val socket: BluetoothSocket?,
        val candidate: BluetoothSocket?,
    )

    data class LongPressWriteState(
        val left: LongPressAction,
        val right: LongPressAction,
        val mask: Int,
    )

    /** Transport state of one connection generation, usable as a coroutine context element. */
    class TransportSession(
        val address: String?,
        val generation: Long,
        val socket: BluetoothSocket,
        val taskScope: CoroutineScope,
    ) : AbstractCoroutineContextElement(Key) {
        lateinit var sender: AacpCommandSender
        var longPressWriteState: LongPressWriteState? = null
        var lastWriteCompletedAtMs: Long = 0L

        companion object Key : CoroutineContext.Key<TransportSession>
    }

}
