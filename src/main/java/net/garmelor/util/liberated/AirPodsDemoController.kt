/*
 * Keeps one AACP connection to a Bluetooth headset alive and mirrors everything it reports into a
 * single StateFlow of DemoUiState. connect() raises a generation counter, opens the socket on a
 * lazily started coroutine and wraps it in a TransportSession that owns a child scope and an
 * AacpCommandSender; a read loop then decodes frames into AacpEvents that update the state, while
 * the startup handshake, delayed replay and battery diagnosis run as jobs in that scope. Every
 * outgoing command goes through enqueueCommand into the session's sender and is checked again
 * under connectionLock, before and after the write, against the active session and generation, so
 * work from a replaced connection is dropped. Mutable fields are read and written under
 * connectionLock. Teardown always detaches the transport under the lock first and closes sockets
 * afterwards on a background executor. While head tracking is active, ordinary commands are
 * refused.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package net.garmelor.util.liberated

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid
import android.os.SystemClock
import android.util.Log
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.AacpListeningModeSupport
import net.garmelor.util.BluetoothAddressNormalizer
import net.garmelor.util.HeadsetUtil
import np.NPFog

/** 独立 AACP 控制器，用于维持连接并展示日志。 */
class AirPodsDemoController(private val context: Context) : AirPodsManager, AutoCloseable {


    /**
     * Root scope for connect jobs and, through the parent Job passed in createTransportSession,
     * for every session's taskScope, so close() cancelling it stops all of them. SupervisorJob
     * keeps one failed child from cancelling its siblings, and Dispatchers.IO suits the blocking
     * socket reads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Single source of UI state; every change goes through update{}, which re-runs the lambda if
     * another thread changed the value first, so the lambdas must not have side effects beyond the
     * copy.
     */
    internal val _state = MutableStateFlow(DemoUiState())
    override val state: StateFlow<DemoUiState> = _state.asStateFlow()
    /**
     * Service UUID handed to AirPodsSocketFactory.connectAacpSocket when opening the socket.
     */
    private val aacpUuid = ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a")

    /**
     * Connect coroutine of the latest request; disconnect() takes it and cancels it on the cleanup
     * executor.
     */
    private var connectJob: Job? = null
    /**
     * Generation of the connect() call that is still wanted; disconnect() nulls it, which makes
     * isCurrentConnectionRequest false for every in-flight request.
     */
    private var connectionRequestGeneration: Long? = null
    /**
     * Socket of activeSession; set together with activeSession once startup ownership is acquired,
     * and compared by identity in readLoop and writePacket to detect replacement.
     */
    private var socket: BluetoothSocket? = null
    /**
     * Socket still being connected; detachTransportLocked snapshots and clears it so
     * releaseDetached can close it along with the active one.
     */
    internal var connectingSocket: BluetoothSocket? = null
    /**
     * Normalized address of the requested device; kept across disconnect(false) and cleared only
     * when disconnect clears the address.
     */
    private var connectedDeviceAddress: String? = null
    /**
     * The session whose events and writes count; most callbacks compare against it by identity, so
     * a replaced session's late work is ignored.
     */
    internal var activeSession: TransportSession? = null
    private var sessionEventListener: AacpSessionEventListener? = null
    private var stemPressListener: StemPressListener? = null
    private var conversationAwarenessActivityListener: ConversationAwarenessActivityListener? = null
    /**
     * Generation for which the delayed post-connect startup replay must not run; set by
     * startHeadTracking.
     */
    private var postConnectStartupSuppressedGeneration: Long? = null
    /**
     * Last battery reported over AACP for the current connection; cleared by connect().
     */
    private var aacpBattery: BatterySnapshot? = null
    private var headTrackingFallbackJob: Job? = null
    private var postConnectStartupJob: Job? = null
    private var postConnectDiagnosisJob: Job? = null
    /**
     * Incremented by every connect() and by disconnect(clearDeviceAddress = true); each
     * TransportSession keeps the value it was created with, so a mismatch marks the session as
     * stale.
     */
    internal var sessionGeneration = 0L
    /**
     * Frames that arrived while head tracking was not active; reset only when a new head-tracking
     * start is committed, not by resetHeadTrackingMetrics.
     */
    private var ignoredHeadTrackingFrames = 0
    /**
     * Wall-clock times of accepted head-tracking frames from roughly the last 2 seconds, used for
     * the frame-rate estimate.
     */
    private val headTrackingFrameTimesMs = ArrayDeque<Long>()
    /**
     * True when the frames seen so far carry one marker type only; recomputed on each frame by
     * recordHeadTrackingMarker.
     */
    private var headTrackingMarkerStable = false
    private var headTrackingDiagnosticLoggedReady = false
    private var headTrackingDiagnosticLoggedIgnored = false
    private var headTrackingLastMarker: Int? = null
    /**
     * Per-marker frame counters since the last metrics reset; 0x44 and 0x45 are counted
     * separately, everything else together.
     */
    private var headTrackingMarker45Frames = 0
    private var headTrackingMarker44Frames = 0
    private var headTrackingMarkerOtherFrames = 0
    /**
     * Packets from the current session that reached the parser; reset to zero when a session is
     * installed and read by the post-connect diagnosis to tell no traffic from no battery.
     */
    private var handledAacpPacketCount = 0
    /**
     * Labels of the last 20 markers, oldest first.
     */
    private val headTrackingRecentMarkers = ArrayDeque<String>()
    private val headTrackingMotionTracker = HeadTrackingMotionTracker()
    /**
     * Shared across sessions, so TX log lines keep increasing numbers even after reconnects.
     */
    private val writeSequence = AtomicLong()
    /**
     * Guards the connection fields, jobs and head-tracking counters above; JVM monitors are
     * reentrant, so helpers such as desiredLongPressState can lock again from inside a locked
     * block.
     */
    internal val connectionLock = Any()

    /**
     * Replaced with a fresh policy whenever a new session is installed, so battery readiness never
     * carries over from an earlier connection.
     */
    internal var batteryReadiness = AacpBatteryReadinessPolicy()
    private var aacpBatteryUnavailableListener: AacpBatteryUnavailableListener? = null
    /**
     * Periodic stall check for head tracking; at most one is registered, and a new one cancels the
     * old.
     */
    private var headTrackingMonitorJob: Job? = null
    /**
     * Grants at most one owner the right to run the startup handshake or a refresh; tryAcquire
     * returns null while another owner holds it.
     */
    internal val startupCoordinator = AacpStartupCoordinator()

    /**
     * Builds a log tag from this controller's identity hash, the masked address, the generation
     * and the socket's identity hash in hex, or "none" for a null socket, so lines from different
     * connections can be told apart.
     */
    private fun aacpDiagnosticContext(socket: BluetoothSocket?, generation: Long, address: String?): String {
        val socketId = socket?.let { System.identityHashCode(it).toString(16) } ?: "none"
        return "controller=${System.identityHashCode(this).toString(16)}" +
            " address=${BluetoothAddressNormalizer.masked(address)}" +
            " generation=$generation socket=$socketId"
    }

    /**
     * Writes to logcat and keeps only the newest 40 messages in the state; with 40 stored, adding
     * one drops the oldest.
     */
    internal fun addLog(message: String) {
        Log.d(TAG, message)
        _state.update { it.copy(logs = (it.logs + message).takeLast(40)) }
    }

    /**
     * Returns true, after logging the skipped action, while either head-tracking flag is set;
     * callers then abandon the action.
     */
    private fun blockWhileHeadTracking(action: String): Boolean {
        val current = _state.value
        if (!current.headTrackingActive && !current.headTrackingExclusiveMode) return false
        addLog("头部追踪专用模式运行中，已暂停$action")
        return true
    }

    /**
     * Closes off the calling thread on the shared cleanup pool; a null socket is ignored and any
     * exception from close() is swallowed.
     */
    internal fun closeNativeSocketLater(socket: BluetoothSocket?) {
        if (socket != null) {
            cleanupExecutor.execute {
                runCatching { socket.close() }
            }
        }
    }

    /**
     * With a target, tears down the whole transport only if that target is still the active
     * socket; otherwise only the target itself is closed. Without a target the current transport
     * is always detached and released.
     */
    private fun closeSocket(target: BluetoothSocket? = null) {
        val detached =
            synchronized(connectionLock) {
                // Detach happens under the lock, but the actual release below runs after the lock
                // is dropped.
                if (target != null && socket !== target) null else detachTransportLocked()
            }
        if (detached != null) releaseDetached(detached) else closeNativeSocketLater(target)
    }

    /**
     * Called once the start write has gone out. Under the lock it checks the session is still
     * current, cancels the previous fallback and monitor, clears metrics and switches the state to
     * exclusive head tracking waiting for the first frame. It then prepares a fallback job,
     * registers it only if the session is still current and finally starts the stall monitor.
     */
    private fun commitHeadTrackingStart(session: TransportSession, silent: Boolean) {
        val accepted =
            synchronized(connectionLock) {
                if (
                    activeSession !== session ||
                        sessionGeneration != session.generation ||
                        !session.taskScope.isActive
                ) {
                    // A replaced or cancelled session leaves state untouched and nothing is
                    // scheduled.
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
                            headTrackingCalibrationStatus = "WARMING_UP",
                            headTrackingActive = true,
                            headTrackingExclusiveMode = true,
                            headTrackingStreamState = HeadTrackingStreamState.WAITING_FIRST_FRAME,
                        )
                }
                addLog("已请求开启头部追踪")
                true
            }
        if (!accepted) return
        // Timestamp of the last completed write at commit time; the fallback only acts if a later
        // write has finished since.
        val baselineWriteCompletedAtMs = session.lastWriteCompletedAtMs
        val fallback =
            session.taskScope.launch(start = CoroutineStart.LAZY) {
                // Runs once, FIRST_FRAME_FALLBACK_MS (1200 ms) after the start was committed.
                delay(HeadTrackingTimings.FIRST_FRAME_FALLBACK_MS)
                // The fallback counts only if it is still the registered fallback of the
                // still-active session; a newer start replaces headTrackingFallbackJob and makes
                // this false.
                val confirmed =
                    synchronized(connectionLock) {
                        activeSession === session &&
                            sessionGeneration == session.generation && headTrackingFallbackJob === coroutineContext.job
                    }
                // Picks RECEIVING_FRAMES once any head-tracking packet was stored,
                // WAITING_FIRST_FRAME when the fallback-sent flag is set, and START_SENT
                // otherwise.
                if (confirmed && session.lastWriteCompletedAtMs > baselineWriteCompletedAtMs) {
                    _state.update {
                        it.copy(
                            headTrackingStreamState = when {
                                it.lastHeadTrackingPacket != null -> HeadTrackingStreamState.RECEIVING_FRAMES
                                it.headTrackingFallbackSent -> HeadTrackingStreamState.WAITING_FIRST_FRAME
                                else -> HeadTrackingStreamState.START_SENT
                            },
                        )
                    }
                    if (!silent) addLog("开启头部追踪写入已完成，继续等待首条头部帧")
                } else if (confirmed && !silent) {
                    addLog("开启头部追踪写入探测未收到确认，继续等待头部帧")
                }
            }
        // Registration is a second locked step because the session can be replaced between the
        // first block and here.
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
        // The job was created LAZY so it cannot run before it is registered; if registration
        // failed it is cancelled without ever starting.
        if (committed) fallback.start() else fallback.cancel()
        // The monitor makes its own currency check, so it is started even when the fallback was
        // not registered.
        startHeadTrackingMonitor(session)
    }

    /**
     * Only a connection timeout gets its own reason; every other user error reports
     * "aacpConnectFailed".
     */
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

    /**
     * The session scope is a child of the controller scope, so close() cancels it, while its own
     * SupervisorJob keeps a failed task from cancelling the others. The sender writes straight to
     * the socket's output stream and ends this session with the error when the transport fails; it
     * is assigned in also{} because its failure handler needs the session object.
     */
    private fun createTransportSession(socket: BluetoothSocket, address: String?, generation: Long): TransportSession {
        val taskScope = CoroutineScope(SupervisorJob(scope.coroutineContext[Job]) + Dispatchers.IO)
        return TransportSession(
            address = address,
            generation = generation,
            socket = socket,
            taskScope = taskScope,
        ).also { session ->
            session.sender = AacpCommandSender(
                parentScope = taskScope,
                writeBytes = { payload -> socket.outputStream.write(payload) },
                failTransport = { error ->
                    endSession(session, error = error)
                },
            )
        }
    }

    /**
     * With no connected address the selected headset config decides. With an address, the config
     * for that address wins, and the selected config is used only if its address matches exactly;
     * otherwise the result is null.
     */
    internal fun currentHeadsetEnum(): HeadsetEnum? {
        val targetAddress = connectedDeviceAddress
        return if (targetAddress.isNullOrBlank()) {
            HeadsetUtil.getsSelectHeadsetDataConfig()?.headsetEnum
        } else {
            HeadsetUtil.getHeadsetDataConfigByAddress(targetAddress)?.headsetEnum ?: HeadsetUtil.getsSelectHeadsetDataConfig()
                ?.takeIf { it.headsetAddress == targetAddress }
                ?.headsetEnum
        }
    }

    /**
     * 0x01 means on and 0x02 means off; any other byte yields null, shown as unknown.
     */
    private fun decodeControlBoolean(value: Byte): Boolean? = when (value.toUnsignedInt()) {
        0x01 -> true
        0x02 -> false
        else -> null
    }

    /**
     * Returns the state last written or reported for this session. Without one it builds a default
     * from the UI state: observed actions or NOISE_CONTROL, and the observed cycle mask or 15,
     * which sets all four cycle bits 1, 2, 4 and 8.
     */
    private fun desiredLongPressState(session: TransportSession): LongPressWriteState = synchronized(connectionLock) {
        session.longPressWriteState
            ?: _state.value.let { state ->
                LongPressWriteState(
                    left = if (state.hasObservedLongPressAction) state.leftLongPressAction else LongPressAction.NOISE_CONTROL,
                    right = if (state.hasObservedLongPressAction) state.rightLongPressAction else LongPressAction.NOISE_CONTROL,
                    mask = if (state.hasObservedListeningModeCycleMask) {
                        state.listeningModeCycleMask
                    } else {
                        15
                    },
                )
            }
    }

    /**
     * Caller must hold connectionLock. It snapshots session, socket and candidate, clears the
     * fields and cancels all per-session jobs, returning the snapshot so the slow release can
     * happen outside the lock.
     */
    private fun detachTransportLocked(): DetachedTransport {
        val detached = DetachedTransport(
            session = activeSession,
            socket = socket,
            candidate = connectingSocket,
        )
        activeSession = null
        socket = null
        connectingSocket = null
        // Cancelling the coordinator here stops a handshake or refresh still owned by the old
        // transport from writing further packets.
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

    /**
     * Callbacks run on Dispatchers.Default so they never execute on the writer or under
     * connectionLock; an exception thrown by a callback is discarded. A null callback sends
     * nothing.
     */
    internal fun dispatchWriteResult(callback: AacpWriteCallback?, result: AacpWriteResult) {
        callback?.let { aacpCallback ->
            Dispatchers.Default.dispatch(EmptyCoroutineContext) {
                runCatching { aacpCallback.onComplete(result) }
            }
        }
    }

    /**
     * 会话结束统一在这里处理：分离并释放当前传输，并把 UI 状态切回断开或错误态。
     */
    internal fun endSession(
        session: TransportSession,
        error: AacpWriteError? = null,
        closeReason: String = "aacpWriteFailed",
    ) {
        // Only the active session changes state; a stale session just has its own sender, scope
        // and socket released. For the active one, replies are cleared but
        // batteryUnavailableReason is kept, head tracking ends as ERROR when there was an error or
        // it was active and STOPPED otherwise, and the connection goes to ERROR only when an error
        // was given. Example: readLoop reaching EOF yields DISCONNECTED with errorDetail
        // "aacpReadLoopEof".
        val detached =
            synchronized(connectionLock) {
                // Identity check makes a second endSession for the same session a no-op here,
                // because the first one already cleared activeSession.
                if (activeSession !== session) return@synchronized null
                detachTransportLocked().also {
                    resetHeadTrackingMetrics()
                    _state.update { state ->
                        state.withoutObservedAacpReplies(false)
                            .resetHeadTrackingState(
                                if (error != null || state.headTrackingActive)
                                    HeadTrackingStreamState.ERROR
                                else
                                    HeadTrackingStreamState.STOPPED,
                            )
                            .copy(
                                connectionState = if (error == null) DemoConnectionState.DISCONNECTED else DemoConnectionState.ERROR,
                                error = error
                                    ?.let { AacpUserError.WRITE_FAILED },
                                errorDetail = error?.name ?: closeReason,
                            )
                    }
                }
            }
        // Release and listener calls happen after the lock is dropped.
        if (detached != null) {
            releaseDetached(detached)
            // The generation is still the requested one after a session ends by itself, so the
            // unavailable notice reaches listeners; after disconnect() it is suppressed.
            notifyAacpBatteryUnavailable(closeReason, session.address, session.generation)
        } else {
            releaseTransport(session)
        }
    }

    /**
     * Picks the session to write on and rejects at once with NOT_READY when nothing is connected,
     * or SESSION_CHANGED when a specific targetSession is no longer active. Otherwise the block is
     * queued on the session's sender; when it runs, currency and head-tracking mode are checked
     * again, the observed state version is sampled, the block writes, and the completion time is
     * kept for the callback result.
     */
    private fun enqueueCommand(
        targetSession: TransportSession? = null,
        allowDuringHeadTracking: Boolean = false,
        callback: AacpWriteCallback? = null,
        observedVersion: (DemoUiState) -> Long? = EnqueueCommandVersionProvider,
        afterWrite: ((TransportSession) -> Unit)? = null,
        block: suspend (TransportSession) -> Boolean,
    ): AacpCommandHandle {
        val session =
            synchronized(connectionLock) {
                activeSession?.takeIf { current ->
                    (targetSession == null || current === targetSession) && _state.value.isConnected
                }
            }
                ?: return rejectCommand(
                    callback,
                    if (targetSession == null) AacpWriteError.NOT_READY else AacpWriteError.SESSION_CHANGED,
                )
        // Written by the queued block and read by the completion callback; they stay -1 and 0 if
        // the block never reached those steps.
        var versionBeforeWrite = -1L
        var completedAtMs = 0L
        return session.sender.submit(
            onComplete = { success, error ->
                dispatchWriteResult(
                    callback,
                    AacpWriteResult(
                        deviceAddress = session.address,
                        sessionGeneration = session.generation,
                        success = success,
                        observedVersionBeforeWrite = versionBeforeWrite,
                        writeCompletedAtMs = completedAtMs,
                        error = error,
                    ),
                )
            },
            context = session,
            onWritten = EnqueueWriteCallback(afterWrite, session),
        ) {
            // The session may have been replaced or head tracking started while the command was queued.
            synchronized(connectionLock) {
                // A command queued before a reconnect must not write onto the new session.
                if (activeSession !== session || sessionGeneration != session.generation ||
                    !_state.value.isConnected
                ) {
                    throw AacpCommandException(AacpWriteError.SESSION_CHANGED)
                }
                // Only start and stop of head tracking pass allowDuringHeadTracking; every other
                // command fails with HEAD_TRACKING_BUSY while either flag is set.
                if (!allowDuringHeadTracking &&
                    (_state.value.headTrackingActive || _state.value.headTrackingExclusiveMode)
                ) {
                    throw AacpCommandException(AacpWriteError.HEAD_TRACKING_BUSY)
                }
                // Version of the state the caller cares about, taken just before the write so a
                // later reply with a higher version can be recognised; a null version becomes -1.
                versionBeforeWrite = observedVersion(_state.value) ?: -1L
            }
            val accepted = block(session)
            // A rejected write leaves completedAtMs at 0.
            if (accepted) {
                completedAtMs = session.lastWriteCompletedAtMs
            }
            accepted
        }
    }

    /**
     * Runs the startup packets again on the given session. It bails out when the session is stale,
     * disconnected or in head tracking, and merges into a running handshake instead of starting a
     * second one. The owner gets a refresh Job, a child of the session scope, that writes are tied
     * to, so cancelRefresh or the command's completion stops further packets.
     */
    private fun enqueueStartupRefresh(session: TransportSession, replayOnly: Boolean) {
        // The bare return inside synchronized leaves enqueueStartupRefresh itself.
        val owner = synchronized(connectionLock) {
            if (activeSession !== session || !_state.value.isConnected || blockWhileHeadTracking("请求状态刷新")) {
                return
            }
            // Null means another startup owner is still active for this coordinator.
            val acquired = startupCoordinator.tryAcquire(session.socket, session.generation)
            if (acquired == null) {
                addLog("状态刷新已合并：当前会话握手仍在进行")
                return
            }
            startupCoordinator.registerRefreshJob(acquired, Job(session.taskScope.coroutineContext[Job]))
            acquired
        }
        // Completion, whether success, failure or cancellation, cancels the refresh job and
        // releases ownership.
        val handle = session.sender.submit(
            onComplete = { _, _ -> synchronized(connectionLock) { owner.refreshJob?.cancel(); startupCoordinator.finish(owner) } },
            context = session,
        ) {
            // Checked again when the queued command actually runs, because head tracking may have
            // started meanwhile.
            val sessionCurrent = synchronized(connectionLock) {
                activeSession === session &&
                    !_state.value.headTrackingActive &&
                    !_state.value.headTrackingExclusiveMode
            }
            if (!sessionCurrent) {
                false
            } else {
                // replayOnly sends the minimal burst tagged "postConnect"; a full refresh sends
                // every startup packet.
                sendStartupPackets(session, owner, if (replayOnly) "postConnect" else "refresh", replayOnly)
            }
        }
        // The handle is registered after submit, so the coordinator can cancel the queued command
        // too.
        synchronized(connectionLock) { startupCoordinator.registerCommand(owner, handle) }
    }

    /**
     * Prints the byte unsigned as two uppercase hex digits, for example -1 as "0xFF".
     */
    private fun formatByte(value: Byte): String = "0x%02X".format(value.toUnsignedInt())

    /**
     * Only the low 8 bits are printed, so 0x10F becomes "0x0F".
     */
    private fun formatMask(mask: Int): String = "0x%02X".format(mask and 0xff)

    /**
     * Applies a control reply to the state: identifier 40 is conversation awareness, 26 the
     * listening-mode cycle mask and 22 the long-press actions. Every identifier, handled or not,
     * is logged at the end. Called from withSessionState, so it runs under connectionLock.
     */
    private fun handleControlCommand(identifier: Int, value: ByteArray) {
        when (identifier) {
            // An empty value gives enabled = null, and the version counter still increases so
            // waiters see the reply.
            40 -> {
                val enabled = value.firstOrNull()?.let { decodeControlBoolean(it) }
                val receivedAt = SystemClock.elapsedRealtime()
                _state.update { current ->
                    current.copy(
                        conversationAwarenessEnabled = enabled,
                        conversationAwarenessStateVersion = current.conversationAwarenessStateVersion + 1,
                        conversationAwarenessObservedAtMs = receivedAt,
                        hasObservedConversationAwarenessState = true,
                    )
                }
                // With an empty value the raw byte is printed as 0x00.
                addLog("对话感知状态回包：${enabled.toControlLabel()} raw=${formatByte(value.firstOrNull() ?: 0.toByte())}")
            }

            // Only the first byte is read; an empty value changes nothing.
            26 -> value.firstOrNull()?.let { mask ->
                _state.update {
                    it.copy(
                        hasObservedListeningModeCycleMask = true,
                        listeningModeCycleMask = mask.toUnsignedInt(),
                    )
                }
                // Keeps the session's write state in step with the device, so later single-field
                // writes start from the reported mask.
                this.activeSession?.let { current ->
                    current.longPressWriteState = desiredLongPressState(current)
                        .copy(mask = mask.toUnsignedInt())
                }
            }

            // A missing or unrecognised byte keeps that side's current action instead of clearing
            // it.
            22 -> {
                // First byte carries the right bud's action, second byte the left bud's.
                val right = value.getOrNull(0)?.let { LongPressAction.fromByte(it) }
                    ?: _state.value.rightLongPressAction
                val left = value.getOrNull(1)?.let { LongPressAction.fromByte(it) }
                    ?: _state.value.leftLongPressAction
                _state.update {
                    it.copy(
                        hasObservedLongPressAction = true,
                        leftLongPressAction = left,
                        rightLongPressAction = right,
                    )
                }
                // Same as for the mask: the reported actions become the base for later writes.
                this.activeSession?.let { current ->
                    current.longPressWriteState = desiredLongPressState(current)
                        .copy(left = left, right = right)
                }
            }
        }
        // The hex dump is written for every identifier, including those that change no state.
        addLog("${AacpProtocol.controlName(identifier)} = ${value.toHexString()}")
    }

    /**
     * Frames received while head tracking is inactive are only counted. Otherwise the metrics are
     * recorded, with a recovery warmup when the stream was waiting, in fallback, stalled or in
     * error, and the state moves to STREAMING. The frame counter grows only for frames the motion
     * tracker accepted.
     */
    private fun handleHeadTrackingFrame(session: TransportSession, frame: AacpEvent.HeadTrackingFrame) {
        withSessionState(session) {
            val current = _state.value
            if (!current.headTrackingActive) {
                ignoredHeadTrackingFrames++
                return@withSessionState
            }
            val metrics = recordHeadTrackingFrame(
                frame.packet,
                frame.marker,
                shouldStartHeadTrackingRecoveryWarmup(current.headTrackingStreamState),
            )
            _state.update {
                it.copy(
                    headTrackingStreamState = HeadTrackingStreamState.STREAMING,
                    headTrackingFrames = it.headTrackingFrames + if (metrics.accepted) 1 else 0,
                    headTrackingFrameRate = metrics.frameRate,
                    headTrackingLastFrameIntervalMs = metrics.intervalMs,
                    headTrackingPacketMarker = frame.marker,
                    headTrackingMarker44Frames = metrics.marker44Frames,
                    headTrackingMarker45Frames = metrics.marker45Frames,
                    headTrackingMarkerOtherFrames = metrics.markerOtherFrames,
                    headTrackingLastMarker = metrics.lastMarker,
                    headTrackingMarkerStable = metrics.markerStable,
                    headTrackingRecentMarkers = metrics.recentMarkers,
                    headTrackingRawO2 = metrics.o2Norm,
                    headTrackingRawO3 = metrics.o3Norm,
                    headTrackingNeutralO1 = metrics.neutralO1,
                    headTrackingNeutralO2 = metrics.neutralO2,
                    headTrackingNeutralO3 = metrics.neutralO3,
                    headTrackingPacketSignalX = metrics.signalX,
                    headTrackingPacketSignalY = metrics.signalY,
                    headTrackingPitch = metrics.pitch,
                    headTrackingYaw = metrics.yaw,
                    headTrackingHorizontalAcceleration = metrics.horizontalAcceleration,
                    headTrackingVerticalAcceleration = metrics.verticalAcceleration,
                    headTrackingCalibrated = metrics.calibrated,
                    headTrackingCalibrationSamples = metrics.calibrationSamples,
                    headTrackingWarmupFrames = metrics.warmupFrames,
                    headTrackingCalibrationStable = metrics.calibrationStable,
                    headTrackingCalibrationStatus = metrics.calibrationStatus,
                    headTrackingRecovering = metrics.recovering,
                    headTrackingRecoveryStartedAtMs = metrics.recoveryStartedAtMs,
                    lastHeadTrackingPacket = frame.diagnosticBytes.toHexString(),
                    headTrackingLastSeenAtMs = metrics.timestampMs,
                )
            }
        }
    }

    /** Hands one frame read from [session]'s socket to the parser, unless a newer session replaced it. */
    private fun handlePacketFromSocket(session: TransportSession, packet: ByteArray, diagnosticContext: String) {
        // The counter increases only while the session is still current; false means the packet
        // belongs to a replaced session.
        val current = withSessionState(session) { handledAacpPacketCount++ }
        if (!current) {
            Log.d(TAG, "丢弃过期会话数据包 $diagnosticContext")
            return
        }
        // Parsing happens outside the lock; onAacpPacket checks currency again per event.
        onAacpPacket(session, AacpProtocol.parse(packet))
    }

    /**
     * Before API 31 no runtime permission is needed, so this is always true there.
     */
    private fun hasBluetoothConnectPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

    /** True while [address]/[generation] is still the connection that [connect] asked for last. */
    internal fun isCurrentConnectionRequest(address: String?, generation: Long): Boolean =
        connectionRequestGeneration == generation &&
            sessionGeneration == generation &&
            BluetoothAddressNormalizer.equals(connectedDeviceAddress, address)

    /**
     * Identity comparison, so a reconnected socket to the same device counts as different.
     */
    private fun isCurrentSocket(socket: BluetoothSocket): Boolean = synchronized(connectionLock) { this.socket === socket }

    /**
     * UNKNOWN has no bit; callers reject it with INVALID_COMMAND.
     */
    private fun listeningModeConfigBit(mode: ListeningMode): Int? = when (mode) {
        ListeningMode.OFF -> AacpListeningModeSupport.OFF_BIT
        ListeningMode.NOISE_CANCELLATION -> AacpListeningModeSupport.ANC_BIT
        ListeningMode.TRANSPARENCY -> AacpListeningModeSupport.TRANSPARENCY_BIT
        ListeningMode.ADAPTIVE -> AacpListeningModeSupport.ADAPTIVE_BIT
        ListeningMode.UNKNOWN -> null
    }

    /** Applies one parsed AirPods event to the state and passes stem presses and conversation activity on. */
    private fun onAacpPacket(session: TransportSession, event: AacpEvent) {
        // Taken once on arrival and used as the observation time for listening-mode replies.
        val receivedAt = SystemClock.elapsedRealtime()
        when (event) {
            is AacpEvent.BatteryChanged -> withSessionState(session) {
                // The battery is stored and fed to the readiness policy before the state is
                // published, so the 2.5 s diagnosis sees a consistent pair.
                aacpBattery = event.battery
                batteryReadiness.observe(event.battery)
                updateAacpBattery("AACP")
                addLog("电量：左=${event.battery.left?.level} 右=${event.battery.right?.level} 盒=${event.battery.case?.level}")
            }

            is AacpEvent.EarChanged -> withSessionState(session) {
                // hasObservedEarDetection is set on the first report and stays set until the
                // replies are cleared.
                _state.update { it.copy(ears = event.ears, hasObservedEarDetection = true) }
                addLog("入耳状态：左=${event.ears.leftInEar} 右=${event.ears.rightInEar}")
            }

            is AacpEvent.ListeningModeChanged -> withSessionState(session) {
                // The version increase lets a setListeningMode caller tell that a reply came after
                // its write.
                _state.update {
                    it.copy(
                        listeningMode = event.mode,
                        listeningModeStateVersion = it.listeningModeStateVersion + 1,
                        listeningModeObservedAtMs = receivedAt,
                        hasObservedListeningMode = true,
                    )
                }
                addLog("降噪模式回包：${event.mode.label}")
            }

            is AacpEvent.ControlCommandChanged -> withSessionState(session) {
                handleControlCommand(event.identifier, event.value)
            }

            is AacpEvent.ConversationAwarenessActivity -> {
                // Listeners are read under the lock but called after it is released, so their code
                // never runs while connectionLock is held.
                val activity = ConversationAwarenessEventType.fromByte(event.status)
                var listener: AacpSessionEventListener? = null
                var activityListener: ConversationAwarenessActivityListener? = null
                val current = withSessionState(session) {
                    _state.update {
                        it.copy(conversationAwarenessEvent = activity, hasObservedConversationAwarenessEvent = true)
                    }
                    listener = sessionEventListener
                    activityListener = conversationAwarenessActivityListener
                }
                // Listeners are called only if the event still belonged to the active session.
                if (current) {
                    listener?.let { ConversationActivityNotifier(it, session.address, session.generation, event, activity)() }
                    activityListener?.let { ConversationActivityListenerNotifier(it, event, activity)() }
                }
            }

            is AacpEvent.StemPressDetected -> {
                var listener: AacpSessionEventListener? = null
                var pressListener: StemPressListener? = null
                val current = withSessionState(session) {
                    _state.update { it.copy(lastStemPress = "${event.budType} ${event.pressType}") }
                    listener = sessionEventListener
                    pressListener = stemPressListener
                }
                // Same pattern as conversation activity: the state is updated under the lock and
                // listeners are called outside it.
                if (current) {
                    listener?.let { StemPressNotifier(it, session.address, session.generation, event)() }
                    pressListener?.let { StemPressListenerNotifier(it, event)() }
                }
            }

            is AacpEvent.HeadTrackingFrame -> handleHeadTrackingFrame(session, event)

            is AacpEvent.Unknown -> if (!event.packet.isHeadTrackingSensorPacket()) {
                // Head-tracking sensor packets are left out of the log; any other unknown packet
                // is logged with its opcode.
                withSessionState(session) { addLog("RX ${summarizePacket(event.packet)}") }
            }
        }
    }

    /**
     * Stores the written long-press state and marks the configuration as confirmed, but only for
     * the active session of the same generation with a live scope.
     */
    internal fun markLongPressWritten(session: TransportSession, state: LongPressWriteState) {
        synchronized(connectionLock) {
            if (activeSession !== session || sessionGeneration != session.generation) {
                return
            }
            // A cancelled scope means the session is being torn down, so the write is not
            // recorded.
            if (!session.taskScope.isActive) {
                return
            }
            session.longPressWriteState = state
            _state.update {
                it.copy(
                    hasConfirmedLongPressConfig = true
                )
            }
            addLog("已写入长按配置：左=${state.left.label}，右=${state.right.label}，循环掩码=${formatMask(state.mask)}")
        }
    }

    /**
     * Logs only when sanitizing changed the low four bits, the request included bit 8, and
     * AacpListeningModeSupport.isBeatsHeadset accepts the current headset. Example: if sanitizing
     * turned 0x0F into 0x07 on such a headset, "0x0F -> 0x07" is logged.
     */
    private fun maybeLogSanitizedListeningModeCycleMask(
        originalMask: Int,
        sanitizedMask: Int
    ) {
        // Only the low four bits carry listening modes; 0x8 is the adaptive bit.
        val requestedMask = originalMask and 0xF
        // Higher bits of the request are ignored in the comparison, so 0x1F sanitized to 0x0F is
        // treated as unchanged.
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

    /**
     * Applies the headset-specific sanitizing to a requested cycle mask and logs when it removed
     * the adaptive bit.
     */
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

    /**
     * Reports that no AACP battery is available, but only for the connection still requested.
     * Under the lock the reason is written into the state and both listeners are taken; they are
     * called outside the lock, and each failure is logged without stopping the other call.
     */
    private fun notifyAacpBatteryUnavailable(
        reason: String,
        deviceAddress: String? = _state.value.deviceAddress,
        sessionGeneration: Long = _state.value.sessionGeneration
    ) {
        val listener: AacpBatteryUnavailableListener?
        val eventListener: AacpSessionEventListener?
        synchronized(connectionLock) {
            // Defaults come from the state, so a call without arguments refers to whatever
            // connection the state shows.
            if (!isCurrentConnectionRequest(deviceAddress, sessionGeneration)) {
                return
            }
            _state.update {
                it.copy(
                    batteryUnavailableReason = reason
                )
            }
            addLog("AACP电量不可用 reason=$reason")
            listener = aacpBatteryUnavailableListener
            eventListener = sessionEventListener
        }
        // The session listener runs first; it may itself connect or disconnect.
        runCatching {
            eventListener?.onBatteryUnavailable(
                deviceAddress,
                sessionGeneration,
                reason
            )
        }.onFailure {
            Log.w("AirPodsDemoController", "AACP会话电量监听失败", it)
        }
        // Rechecked because the session listener may have changed the request; the battery
        // listener is then not told about a connection that is no longer wanted.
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

    /**
     * Reads until EOF, an IOException, a socket replacement or cancellation, and always ends the
     * session in finally with the recorded reason. Bytes are either passed whole, when they form a
     * standalone head-tracking sensor packet, or fed to a frame decoder that may join or split
     * reads into frames.
     */
    internal suspend fun readLoop(session: TransportSession) {
        val socket = session.socket
        var stopReason = "aacpReadLoopStopped"
        // A single read takes at most 1024 bytes; longer frames are assembled by the decoder.
        val buffer = ByteArray(1024)
        val frameDecoder = AacpFrameDecoder()
        val diagnosticContext =
            aacpDiagnosticContext(
                socket,
                session.generation,
                session.address
            )
        try {
            // If the socket reports not connected, the loop ends with the default reason
            // "aacpReadLoopStopped".
            while (socket.isConnected) {
                val bytesRead = socket.inputStream.read(buffer)
                // A negative count is end of stream and yields "aacpReadLoopEof".
                if (bytesRead < 0) {
                    stopReason = "aacpReadLoopEof"
                    break
                }
                if (bytesRead == 0) {
                    continue
                }
                // Data that arrives after this socket was replaced is dropped and the loop ends.
                if (!isCurrentSocket(socket)) {
                    break
                }
                // Copied because buffer is reused by the next read.
                val data = buffer.copyOf(bytesRead)
                // Standalone sensor packets skip the frame decoder so they are not merged with
                // surrounding bytes.
                if (AacpProtocol.isStandaloneHeadTrackingSensorPacket(data)) {
                    handlePacketFromSocket(
                        session,
                        data,
                        diagnosticContext
                    )
                    continue
                }
                // The decoder keeps partial frames between calls, so one read can yield zero, one
                // or several frames.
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
            // The error is logged only if this socket is still the active one and the connection
            // state is CONNECTED; teardown of a replaced socket stays quiet.
            stopReason = "aacpReadLoopError"
            synchronized(connectionLock) {
                if (this.socket === socket && _state.value.connectionState == DemoConnectionState.CONNECTED) {
                    addLog("读取已停止：${error.message}")
                }
            }
        } finally {
            // endSession ignores a session that is no longer active apart from releasing it, so
            // this is harmless after a replacement.
            endSession(session = session, closeReason = stopReason)
        }
    }

    /**
     * Feeds one raw frame to the motion tracker and derives rate and marker statistics. The frame
     * rate uses accepted frames from the last 2 seconds: (count - 1) * 1000 / span. Example: 21
     * accepted frames spread over 1000 ms give 20 Hz; fewer than two frames give 0. The interval
     * is measured from the last accepted frame, even when this frame is rejected.
     */
    private fun recordHeadTrackingFrame(
        raw: ByteArray,
        marker: Int?,
        shouldStartRecoveryWarmup: Boolean
    ): HeadTrackingMetrics {
        // Wall-clock time, matching the head-tracking monitor's staleness check.
        val nowMs = System.currentTimeMillis()
        // Read before this frame is added, so it is the previous accepted frame.
        val previousFrameMs = headTrackingFrameTimesMs.peekLast()
        // Recovery warmup is started before processing so this frame already counts toward it.
        if (shouldStartRecoveryWarmup) {
            headTrackingMotionTracker.startRecoveryWarmup(nowMs)
        }
        val motion = headTrackingMotionTracker.process(raw, marker)
        recordHeadTrackingMarker(marker)
        // Only accepted frames enter the rate window; every frame counts toward marker statistics.
        if (motion.accepted) {
            headTrackingFrameTimesMs.addLast(nowMs)
        }
        // Drops times older than 2000 ms relative to now.
        while (headTrackingFrameTimesMs.isNotEmpty() &&
            nowMs - headTrackingFrameTimesMs.peekFirst() > 2_000L
        ) {
            headTrackingFrameTimesMs.removeFirst()
        }
        val firstFrameMs = headTrackingFrameTimesMs.peekFirst() ?: nowMs
        // At least 1 ms, so two frames with the same timestamp do not divide by zero.
        val durationMs = (nowMs - firstFrameMs).coerceAtLeast(1L)
        val rateHz =
            if (headTrackingFrameTimesMs.size >= 2) {
                (headTrackingFrameTimesMs.size - 1) * 1_000f / durationMs
            } else {
                0f
            }
        val frameDeltaMs = previousFrameMs?.let { nowMs - it }
        return HeadTrackingMetrics(
            timestampMs = nowMs,
            intervalMs = frameDeltaMs,
            frameRate = rateHz,
            signalX = normalizedAcceleration(motion.horizontalAcceleration),
            signalY = normalizedAcceleration(motion.verticalAcceleration),
            pitch = motion.pitch,
            yaw = motion.yaw,
            horizontalAcceleration = motion.horizontalAcceleration,
            verticalAcceleration = motion.verticalAcceleration,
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
            o1Norm = motion.o1Norm,
            o2Norm = motion.o2Norm,
            o3Norm = motion.o3Norm,
            basePitch = motion.basePitch,
            baseYaw = motion.baseYaw,
            computedPitch = motion.computedPitch,
            computedYaw = motion.computedYaw,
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

    /**
     * Counts the frame under 0x44, 0x45 or other, and keeps the last 20 labels. Markers count as
     * stable when only one group was ever seen or the last 20 labels are all equal. Example: both
     * 0x44 and 0x45 seen overall, but the last 20 all "45", is stable.
     */
    private fun recordHeadTrackingMarker(marker: Int?) {
        when (marker) {
            0x44 -> headTrackingMarker44Frames++
            0x45 -> headTrackingMarker45Frames++
            else -> headTrackingMarkerOtherFrames++
        }
        headTrackingLastMarker = marker
        headTrackingRecentMarkers.addLast(marker.toMarkerLabel())
        // Keeps at most 20 recent labels, dropping the oldest.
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

    /**
     * Reports failure to the callback with the address and generation the state currently shows,
     * and returns the NONE handle since nothing was queued.
     */
    private fun rejectCommand(
        callback: AacpWriteCallback?,
        errorCode: AacpWriteError
    ): AacpCommandHandle {
        val currentState = _state.value
        dispatchWriteResult(
            callback = callback,
            result =
                AacpWriteResult(
                    success = false,
                    deviceAddress = currentState.deviceAddress,
                    sessionGeneration = currentState.sessionGeneration,
                    error = errorCode
                )
        )
        return AacpCommandHandle.NONE
    }

    /**
     * Releases the session, then closes the snapshot's socket and candidate only where they differ
     * from what was already closed, so one socket is not closed twice.
     */
    private fun releaseDetached(transport: DetachedTransport) {
        transport.session?.let(::releaseTransport)
        if (transport.socket != transport.session?.socket) {
            closeNativeSocketLater(transport.socket)
        }
        if (transport.candidate != transport.socket) {
            closeNativeSocketLater(transport.candidate)
        }
    }

    /**
     * Cancels queued commands, then the session's jobs, then closes the socket asynchronously.
     */
    private fun releaseTransport(session: TransportSession) {
        session.sender.cancel()
        session.taskScope.cancel()
        closeNativeSocketLater(session.socket)
    }

    /**
     * Clears all head-tracking statistics and the motion tracker; ignoredHeadTrackingFrames is
     * left alone.
     */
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
    /**
     * After 2.5 s it logs packet and battery counters and asks the readiness policy what to do for
     * the elapsed time. READY ends the check; RETRY_SUBSCRIPTION queues a
     * PostConnectDiagnosisCheck command. Unless READY, it then waits until 8 s after scheduling
     * and, if the policy says UNAVAILABLE, reports "aacpNoPacket" when no packet was handled or
     * "aacpNoBattery" otherwise.
     */
    internal fun schedulePostConnectDiagnosis(session: TransportSession) {
        val startedAtMs = SystemClock.elapsedRealtime()
        // Started lazily so it only runs once registered as the session's diagnosis job.
        val diagnosis = session.taskScope.launch(start = CoroutineStart.LAZY) {
            // Fixed 2500 ms from scheduling; the job is cancelled with the session.
            delay(2500L)
            val action = synchronized(connectionLock) {
                if (activeSession !== session || !_state.value.isConnected) {
                    return@launch
                }
                val value = _state.value
                addLog(
                    "AACP\u8bca\u65ad 2.5s packets=" + handledAacpPacketCount +
                        " batteryObserved=" + value.hasObservedBattery +
                        " batteryUsable=" + batteryReadiness.hasUsableBattery +
                        " earObserved=" + value.hasObservedEarDetection
                )
                batteryReadiness.actionAt(SystemClock.elapsedRealtime() - startedAtMs)
            }
            // Any action other than READY continues to the 8 s check.
            if (action == AacpBatteryReadinessPolicy.Action.READY) {
                return@launch
            }
            if (action == AacpBatteryReadinessPolicy.Action.RETRY_SUBSCRIPTION) {
                enqueueCommand(session) {
                    PostConnectDiagnosisCheck(this@AirPodsDemoController)(it)
                }
            }
            // Wait out the rest of the 8s battery window measured from the start.
            delay((8000L - (SystemClock.elapsedRealtime() - startedAtMs)).coerceAtLeast(0L))
            // Example: if the first check ended at 2600 ms the job waits 5400 ms more; past 8000
            // ms it does not wait at all.
            val reason = synchronized(connectionLock) {
                if (activeSession !== session || !_state.value.isConnected) {
                    return@launch
                }
                if (batteryReadiness.actionAt(SystemClock.elapsedRealtime() - startedAtMs) ==
                    AacpBatteryReadinessPolicy.Action.UNAVAILABLE
                ) {
                    addLog("AACP\u7535\u91cf\u7b49\u5f85\u8d85\u65f6 window=8000ms")
                    if (handledAacpPacketCount == 0) "aacpNoPacket" else "aacpNoBattery"
                } else {
                    null
                }
            }
            if (reason != null) {
                notifyAacpBatteryUnavailable(reason, session.address, session.generation)
            }
        }
        // Registered only if the session is still current, replacing an earlier diagnosis.
        val scheduled = synchronized(connectionLock) {
            if (activeSession === session && sessionGeneration == session.generation &&
                session.taskScope.isActive
            ) {
                postConnectDiagnosisJob?.cancel()
                postConnectDiagnosisJob = diagnosis
                true
            } else {
                false
            }
        }
        if (scheduled) {
            diagnosis.start()
            return
        }
        diagnosis.cancel()
    }

    /**
     * After 5 s, sends the minimal startup burst again through enqueueStartupRefresh, unless head
     * tracking was started for this generation, the session was replaced or the connection
     * dropped. Scheduling itself is skipped when suppression was already set.
     */
    internal fun schedulePostConnectStartup(session: TransportSession) {
        // Started lazily so it only runs once registered as the session's startup job.
        val replay = session.taskScope.launch(start = CoroutineStart.LAZY) {
            delay(5000L)
            // Every condition is checked again after the delay, because head tracking can start
            // during the wait.
            val shouldReplay = synchronized(connectionLock) {
                activeSession === session &&
                    postConnectStartupSuppressedGeneration != session.generation &&
                    _state.value.isConnected &&
                    !_state.value.headTrackingActive &&
                    !_state.value.headTrackingExclusiveMode
            }
            if (shouldReplay) {
                enqueueStartupRefresh(session, true)
            }
        }
        // Replaces any earlier startup job only while the session is current.
        val scheduled = synchronized(connectionLock) {
            if (activeSession === session && sessionGeneration == session.generation &&
                session.taskScope.isActive
            ) {
                postConnectStartupJob?.cancel()
                postConnectStartupJob = replay
                true
            } else {
                false
            }
        }
        if (scheduled) {
            // A head-tracking start between creation and here suppresses the replay; the job is
            // then cancelled without running.
            val suppressed = synchronized(connectionLock) {
                postConnectStartupSuppressedGeneration == session.generation
            }
            if (!suppressed) {
                replay.start()
                return
            }
        }
        replay.cancel()
    }

    /**
     * Writes a full long-press configuration as three packets 100 ms apart: stem config with long
     * press disabled, the left and right actions, then the cycle mask. A mask with fewer than two
     * enabled modes is rejected before anything is sent; for example 0x06 passes and 0x04 throws
     * INVALID_COMMAND. The first failed write stops the sequence and returns false.
     */
    internal suspend fun sendLongPressConfiguration(state: LongPressWriteState): Boolean {
        if (countEnabledCycleModes(state.mask) < 2) {
            throw AacpCommandException(AacpWriteError.INVALID_COMMAND)
        }
        if (!writePacket(AacpProtocol.stemConfigPacket(longPressEnabled = false))) {
            return false
        }
        delay(100L)
        if (!writePacket(AacpProtocol.longPressActionPacket(state.left, state.right))) {
            return false
        }
        delay(100L)
        return writePacket(AacpProtocol.listeningModeConfigsPacket(state.mask))
    }
    /**
     * Sends the startup packets for one coordinator owner. Before each packet it checks that the
     * session is active, the owner is still current for the controller's active socket and
     * generation, and that the owner's refresh job, if any, is still active. Ownership is released
     * in finally, also on cancellation or exception.
     */
    internal suspend fun sendStartupPackets(
        session: TransportSession,
        owner: AacpStartupCoordinator.Owner,
        tag: String,
        force: Boolean = false
    ): Boolean {
        val diagnostic =
            aacpDiagnosticContext(
                session.socket,
                session.generation,
                session.address
            )

        return try {
            val initialized = sendAacpStartupPackets(
                transport = { bytes ->

                    val stillCurrent =
                        synchronized(connectionLock) {
                            // socket here is the controller's field, so a replaced socket fails
                            // the check even if the session object matched.
                            activeSession === session &&
                                startupCoordinator.isCurrent(owner, socket, sessionGeneration) &&
                                owner.refreshJob?.isActive != false
                        }

                    if (!stillCurrent) {
                        false
                    } else writePacket(
                        bytes,
                        jobOverride = owner.refreshJob
                    )
                },

                minimalReconnect = force
            )
            // Success is reported only if the session is still current after the last packet;
            // otherwise false, without logging.
            if (!initialized) {
                false
            } else {
                synchronized(connectionLock) {
                    if (activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        addLog("启动握手包已发送")
                        true
                    } else {
                        false
                    }
                }
            }
        } finally {
            synchronized(connectionLock) {
                startupCoordinator.finish(owner)
            }
        }
    }

    /**
     * Switches the connection to ERROR with the throwable's message or the enum name as detail,
     * and logs it. It takes no lock itself; the connect path calls it inside connectionLock after
     * checking the request is current.
     */
    private fun setError(
        error: AacpUserError,
        throwable: Throwable? = null
    ) {

        val message =
            throwable?.message ?: error.name

        _state.update {
            it.copy(
                connectionState = DemoConnectionState.ERROR,
                error = error,
                errorDetail = message
            )
        }

        addLog("错误：$message")

        Log.e("AirPodsDemoController", "错误：$message", throwable)
    }

    /**
     * Checks every second while head tracking is active. When the stream is STREAMING and the last
     * frame is more than 2200 ms old, it marks the stream STALLED; the next frame sets STREAMING
     * again. It stops once head tracking ends or the session is replaced, and is registered,
     * replacing an older monitor, only for the current session.
     */
    private fun startHeadTrackingMonitor(session: TransportSession) {
        val monitor = session.taskScope.launch(start = CoroutineStart.LAZY) {
            while (true) {
                delay(1_000L)

                // Read without the lock; a stop is noticed within one second.
                if (!_state.value.headTrackingActive) {
                    break
                }

                val continueMonitoring = synchronized(connectionLock) {
                    if (activeSession !== session ||
                        sessionGeneration != session.generation ||
                        !session.taskScope.isActive
                    ) {
                        return@synchronized false
                    }

                    val state = _state.value
                    val lastSeen = state.headTrackingLastSeenAtMs
                    // Only STREAMING can turn into STALLED, so a stall is logged once rather than
                    // every second.
                    val stale =
                        state.headTrackingActive &&
                            lastSeen != null &&
                            System.currentTimeMillis() - lastSeen > 2_200L &&
                            state.headTrackingStreamState == HeadTrackingStreamState.STREAMING

                    if (stale) {
                        _state.update {
                            it.copy(
                                headTrackingStreamState =
                                    HeadTrackingStreamState.STALLED
                            )
                        }

                        addLog("头部追踪暂时中断，等待后续帧")
                    }

                    true
                }

                if (!continueMonitoring) {
                    break
                }
            }
        }

        // Lazy start plus locked registration keeps an unregistered monitor from ever running.
        val registered = synchronized(connectionLock) {
            if (activeSession !== session ||
                sessionGeneration != session.generation ||
                !session.taskScope.isActive
            ) {
                return@synchronized false
            }

            headTrackingMonitorJob?.cancel()
            headTrackingMonitorJob = monitor
            true
        }
        if (registered) {
            monitor.start()
        } else {
            monitor.cancel()
        }
    }

    /**
     * Packets shorter than 6 bytes are dumped as hex only. Longer ones get the opcode from bytes 4
     * and 5, little-endian; for example bytes 4 and 5 of 0x09 and 0x00 give opcode 0x9 with its
     * name from AacpProtocol.
     */
    private fun summarizePacket(
        bytes: ByteArray
    ): String {

        if (bytes.size < 6) {
            return bytes.toHexString()
        }

        val opcode =
            bytes[4].toUnsignedInt() or
                (bytes[5].toUnsignedInt() shl 8)

        val name =
            AacpProtocol.opcodeName(opcode)

        return "$name 0x${
            opcode.toString(16).uppercase()
        } ${bytes.toHexString()}"
    }

    private fun Boolean?.toControlLabel(): String {

        return when (this) {

            true -> "开启"

            false -> "关闭"

            null -> "未知"
        }
    }

    /**
     * Publishes the stored AACP battery, or an empty snapshot when none is stored, with the source
     * label and a version increase.
     */
    private fun updateAacpBattery(
        message: String
    ) {
        _state.update {
            it.copy(
                battery = aacpBattery ?: BatterySnapshot(),
                batterySource = message,
                batteryStateVersion = it.batteryStateVersion + 1,
                hasObservedBattery = true
            )
        }
    }

    /**
     * Runs update under connectionLock only for the active session with the same generation and a
     * live scope, and returns whether it ran; callers use the result to drop events from replaced
     * sessions.
     */
    private fun withSessionState(
        session: TransportSession,
        update: () -> Unit
    ): Boolean {
        val updated: Boolean =
            synchronized(connectionLock) {
                if (activeSession !== session ||
                    sessionGeneration != session.generation ||
                    !session.taskScope.isActive
                ) {
                    return@synchronized false
                }
                update()
                true
            }
        return updated
    }

    /**
     * The carMode flag is passed to the packet builder as samplingEnabled.
     */
    private suspend fun writeHeadTrackingStart(
        carMode: Boolean
    ): Boolean {

        val packet =
            AacpProtocol.startHeadTrackingPacket(
                samplingEnabled = carMode
            )

        return writePacket(
            packet
        )
    }

    /**
     * clearBluetoothState is passed as samplingEnabled, so stopHeadTracking sends both variants by
     * calling this with false and true.
     */
    private suspend fun writeHeadTrackingStop(
        clearBluetoothState: Boolean
    ): Boolean {

        val packet =
            AacpProtocol.stopHeadTrackingPacket(
                samplingEnabled =
                    clearBluetoothState
            )

        return writePacket(
            packet
        )
    }

    /**
     * Writes one packet for the session found in the coroutine context, which is set when commands
     * are submitted with context = session. Without that element it returns false. It writes only
     * while the session and its socket are still active and jobOverride, if given, has not been
     * cancelled. The completion time is stored before the second cancellation check, so a write
     * that went out still counts for the head-tracking fallback.
     */
    internal suspend fun writePacket(
        bytes: ByteArray,
        jobOverride: Job? = null
    ): Boolean {
        val session =
            currentCoroutineContext()[TransportSession.Key] ?: return false
        // Fails fast with CancellationException before taking the lock.
        currentCoroutineContext().ensureActive()
        val writable =
            synchronized(connectionLock) {
                activeSession === session &&
                    socket === session.socket &&
                    sessionGeneration == session.generation &&
                    (jobOverride == null || jobOverride.isActive)
            }
        if (!writable) return false
        val writeId =
            writeSequence.incrementAndGet()
        val context =
            aacpDiagnosticContext(
            session.socket,
            session.generation,
            session.address
        )
        // The actual write goes through the session's sender; a false result skips the timestamp
        // and the TX log.
        val result =
            session.sender.write(
            bytes
        )

        if (!result) return false

        session.lastWriteCompletedAtMs = SystemClock.elapsedRealtime()

        // Stop here if the coroutine was cancelled while the write was in flight.
        currentCoroutineContext().ensureActive()
        // Returns false when the session changed after the bytes went out; the TX line is then not
        // logged.
        val recorded =
            synchronized(connectionLock) {
                if (activeSession !== session ||
                    sessionGeneration != session.generation ||
                    !session.taskScope.isActive
                ) {
                    return@synchronized false
                }
                addLog(
                    "TX ${bytes.toHexString()} writeSeq=$writeId"
                )
                true
            }
        return recorded
    }

    /**
     * Disconnects with the address cleared, then cancels the root scope, which also cancels every
     * session scope as its children.
     */
    override fun close() {
        disconnect(clearDeviceAddress = true)
        scope.cancel()
    }
    /**
     * Enables app-controlled long press: sanitizes the requested mask, rejects fewer than two
     * modes, then writes stem config with long press enabled and, 100 ms later, the mask. The
     * recorded state keeps the current actions with the new mask and is stored by
     * markLongPressWritten after a successful write.
     */
    override fun configureAppControlledLongPress(
        listeningModeCycleMask: Int,
        callback: AacpWriteCallback?,
    ): AacpCommandHandle {
        // Set inside the queued block and read by afterWrite; stays null if the block failed
        // before computing it.
        var written: LongPressWriteState? = null
        return enqueueCommand(
            callback = callback,
            afterWrite = { session -> written?.let { markLongPressWritten(session, it) } },
            block = { session ->
                val normalizedMask =
                    normalizeListeningModeCycleMask(listeningModeCycleMask)
                if (countEnabledCycleModes(normalizedMask) < 2) {
                    throw AacpCommandException(AacpWriteError.INVALID_COMMAND)
                }
                written =
                    desiredLongPressState(session).copy(mask = normalizedMask)
                writePacket(
                    AacpProtocol.stemConfigPacket(
                        longPressEnabled = true,
                    ),
                ) && run {
                    delay(100L)
                    writePacket(AacpProtocol.listeningModeConfigsPacket(normalizedMask))
                }
            },
        )
    }

    /**
     * Rejects UNKNOWN actions at once without queueing; otherwise sends the full three-packet
     * configuration with the sanitized mask.
     */
    override fun configureLongPress(
        left: LongPressAction,
        right: LongPressAction,
        listeningModeCycleMask: Int,
        callback: AacpWriteCallback?,
    ): AacpCommandHandle {
        if (left == LongPressAction.UNKNOWN || right == LongPressAction.UNKNOWN) {
            return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
        }
        var written: LongPressWriteState? = null
        return enqueueCommand(
            callback = callback,
            afterWrite = { session -> written?.let { markLongPressWritten(session, it) } },
            block = {
                val state =
                    LongPressWriteState(
                        left = left,
                        right = right,
                        mask = normalizeListeningModeCycleMask(listeningModeCycleMask),
                    )
                written = state
                sendLongPressConfiguration(state)
            },
        )
    }

    /**
     * Replaces any earlier connection with a new request for device. The new generation is fixed
     * under the lock and carried by every later step; whenever a step finds
     * isCurrentConnectionRequest false it stops quietly. Sockets that lose the race are closed,
     * and failures become an error state and a battery-unavailable notice.
     */
    @SuppressLint("MissingPermission")
    override fun connect(device: BluetoothDevice) {
        // Keeps the address and connection state of the old request, but clears
        // connectionRequestGeneration so its connect job stops.
        disconnect(false)

        val deviceAddress = BluetoothAddressNormalizer.normalize(device.address)
        val hasConnectPermission = hasBluetoothConnectPermission()
        // The name is read only with permission; without a name the raw address is shown.
        val deviceName =
            if (hasConnectPermission) {
                device.name ?: device.address
            } else {
                null
            }
        // Generation raise, address, cleared replies and CONNECTING state all happen in one locked
        // step, so no event from the old session can mix into the new state.
        val generation =
            synchronized(connectionLock) {
                connectedDeviceAddress = deviceAddress
                sessionGeneration += 1
                val nextGeneration = sessionGeneration
                connectionRequestGeneration = nextGeneration
                aacpBattery = null
                resetHeadTrackingMetrics()
                _state.update {
                    it
                        .withoutObservedAacpReplies()
                        .resetHeadTrackingState()
                        .copy(
                            connectionState = DemoConnectionState.CONNECTING,
                            deviceAddress = deviceAddress,
                            sessionGeneration = nextGeneration,
                            connectedDeviceName = deviceName,
                            error = null,
                            errorDetail = null,
                        )
                }
                nextGeneration
            }

        // Without the permission the request ends here in an error state and a battery-unavailable
        // notice.
        if (!hasConnectPermission) {
            synchronized(connectionLock) {
                if (isCurrentConnectionRequest(deviceAddress, generation)) {
                    setError(AacpUserError.BLUETOOTH_PERMISSION_REQUIRED)
                }
            }
            notifyAacpBatteryUnavailable("aacpPermissionDenied", deviceAddress, generation)
            return
        }
        addLog("正在连接 ${deviceName ?: BluetoothAddressNormalizer.masked(deviceAddress)}")

        // Started lazily so the job is only run once it has been registered as the current request.
        val job =
            scope.launch(start = CoroutineStart.LAZY) {
                // Runs on IO: no adapter means an error for a still-current request and the
                // "aacpConnectFailed" notice.
                val bluetoothManager =
                    context.getSystemService(BluetoothManager::class.java)
                val adapter = bluetoothManager?.adapter
                if (adapter == null) {
                    synchronized(connectionLock) {
                        if (isCurrentConnectionRequest(deviceAddress, generation)) {
                            setError(AacpUserError.BLUETOOTH_UNAVAILABLE)
                        }
                    }
                    notifyAacpBatteryUnavailable("aacpConnectFailed", deviceAddress, generation)
                    return@launch
                }
                var currentSocket: BluetoothSocket? = null

                try {
                    // Blocks for up to 3500 ms opening the socket; the logger and tracker get the
                    // address and generation so their output can be tied to this request.
                    currentSocket =
                        AirPodsSocketFactory.connectAacpSocket(
                            adapter = adapter,
                            device = device,
                            uuid = aacpUuid,
                            timeoutMs = 3500L,
                            log = ConnectedMessageLogger(this, this@AirPodsDemoController, deviceAddress, generation),
                            onState = ConnectedSocketTracker(this@AirPodsDemoController, this, deviceAddress, generation),
                        )

                    val session =
                        createTransportSession(
                            socket = currentSocket,
                            address = deviceAddress,
                            generation = generation,
                        )
                    // The session becomes active only if this coroutine is alive, the request is
                    // still current and startup ownership could be acquired; all three are checked
                    // in one locked step.
                    val startupOwner =
                        synchronized(connectionLock) {
                            if (!isActive || !isCurrentConnectionRequest(deviceAddress, generation)) {
                                null
                            } else {
                                startupCoordinator
                                    .tryAcquire(currentSocket, generation)
                                    ?.also {
                                        socket = currentSocket
                                        activeSession = session
                                        // Fresh readiness policy and packet count, so the
                                        // diagnosis measures only this session.
                                        batteryReadiness = AacpBatteryReadinessPolicy()
                                        handledAacpPacketCount = 0
                                    }
                            }
                        }
                    // A lost race releases the new session and its socket, and the coroutine ends
                    // without touching the state.
                    if (startupOwner == null) {
                        releaseTransport(session)
                        return@launch
                    }
                    addLog("AACP socket 已连接，正在初始化")
                    val readerStarted = CompletableDeferred<Unit>()
                    // Starts the read loop first, waits until it has started, then runs the
                    // startup handshake, and only then lets ConnectActivationCheck activate the
                    // session.
                    completeAacpInitialization(
                        emit = { session.taskScope.launch { markReaderStartedThenReadLoop(readerStarted, session) } },
                        awaitReady = {
                            awaitReaderStarted(readerStarted)
                            runStartupHandshake(session, startupOwner)
                        },
                        onReady = ConnectActivationCheck(this@AirPodsDemoController, session),
                    )
                } catch (cancellation: CancellationException) {
                    // On cancellation the socket is closed; closeSocket tears down the whole
                    // transport only if this socket had become the active one.
                    if (currentSocket != null) {
                        closeSocket(currentSocket)
                    }
                    throw cancellation
                } catch (e: Exception) {
                    // Only a still-current request turns the failure into an error state; a
                    // superseded one just closes its socket.
                    val shouldNotify =
                        synchronized(connectionLock) {
                            if (
                                isActive &&
                                isCurrentConnectionRequest(deviceAddress, generation)
                            ) {
                                setError((e as? AacpSocketException)?.userError ?: AacpUserError.CONNECTION_FAILED, e)
                                true
                            } else {
                                false
                            }
                        }
                    if (shouldNotify) {
                        notifyAacpBatteryUnavailable(
                            connectFailureReason(
                                (e as? AacpSocketException)?.userError
                                    ?: AacpUserError.CONNECTION_FAILED,
                            ),
                            deviceAddress,
                            generation,
                        )
                    }
                    if (currentSocket != null) {
                        closeSocket(currentSocket)
                    }
                }
            }
        // Another connect() or disconnect() may have run since the generation was taken; then this
        // job is cancelled before it starts.
        val acceptedConnectJob =
            synchronized(connectionLock) {
                if (!isCurrentConnectionRequest(deviceAddress, generation)) {
                    false
                } else {
                    connectJob = job
                    true
                }
            }
        if (acceptedConnectJob) {
            job.start()
        } else {
            job.cancel()
        }
    }

    /**
     * Detaches and releases the transport and cancels the pending connect job. With
     * clearDeviceAddress the address and name are cleared, the generation raised and the state set
     * to DISCONNECTED; without it the address, name and connection state are kept for a following
     * connect().
     */
    override fun disconnect(clearDeviceAddress: Boolean) {
        val transportToRelease: DetachedTransport
        val jobToCancel: Job?
        synchronized(connectionLock) {
            transportToRelease = detachTransportLocked()
            // Cancelled on the cleanup executor, off the caller's thread.
            jobToCancel = connectJob
            connectJob = null
            connectionRequestGeneration = null
            resetHeadTrackingMetrics()
            // Raising the generation makes every callback of the old session fail its generation
            // check.
            if (clearDeviceAddress) {
                connectedDeviceAddress = null
                sessionGeneration += 1
            }
            _state.update {
                it
                    .withoutObservedAacpReplies()
                    .resetHeadTrackingState()
                    .copy(
                        connectionState =
                            if (clearDeviceAddress) {
                                DemoConnectionState.DISCONNECTED
                            } else {
                                it.connectionState
                            },
                        deviceAddress = if (clearDeviceAddress) null else it.deviceAddress,
                        sessionGeneration = sessionGeneration,
                        connectedDeviceName = if (clearDeviceAddress) null else it.connectedDeviceName,
                    )
            }
        }
        if (jobToCancel != null) {
            cleanupExecutor.execute { jobToCancel.cancel() }
        }
        // Sockets are closed outside the lock.
        releaseDetached(transportToRelease)
        if (clearDeviceAddress) {
            addLog("已断开连接")
        }
    }

    override fun onPermissionsChanged(granted: Boolean) {
        if (!granted) addLog("蓝牙连接权限未授权")
    }

    /**
     * Without permission or adapter the list is empty. Devices are sorted by name, null names
     * first, then by address.
     */
    @SuppressLint("MissingPermission")
    override fun pairedDevices(): List<BluetoothDevice> {
        if (!hasBluetoothConnectPermission()) return emptyList()

        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return emptyList()
        return adapter.bondedDevices.sortedWith(
            compareBy<BluetoothDevice>({ it.name }, { it.address })
        )
    }

    /**
     * Trims the name and rejects it when empty; the log line is written only if the session is
     * still current after the write.
     */
    override fun renameAirPods(name: String, callback: AacpWriteCallback?): AacpCommandHandle {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)

        return enqueueCommand(
            callback = callback,
            afterWrite = { session ->
                synchronized(connectionLock) {
                    if (
                        activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        addLog("已发送重命名：$trimmed")
                    }
                }
            }
        ) {
            writePacket(AacpProtocol.renamePacket(trimmed))
        }
    }

    /**
     * Refreshes with the full startup packets when a session is connected; otherwise nothing
     * happens.
     */
    override fun requestStateRefresh() {
        val session = synchronized(connectionLock) {
            if (activeSession == null || !_state.value.isConnected) {
                return
            }
            activeSession
        } ?: return
        enqueueStartupRefresh(session, replayOnly = false)
    }

    /**
     * Writes NOISE_CONTROL for both sides and the sanitized 0x0F mask with the full three-packet
     * sequence, then stores that state on the session.
     */
    override fun restoreNativeLongPressMode(callback: AacpWriteCallback?): AacpCommandHandle {
        var written: LongPressWriteState? = null
        return enqueueCommand(
            callback = callback,
            afterWrite = { session ->
                synchronized(connectionLock) {
                    if (
                        activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        session.longPressWriteState = written ?: return@synchronized
                        addLog("已请求系统恢复 AirPods 原生动作与降噪模式")
                    }
                }
            }
        ) {
            val state = LongPressWriteState(
                left = LongPressAction.NOISE_CONTROL,
                right = LongPressAction.NOISE_CONTROL,
                mask = normalizeListeningModeCycleMask(0x0F),
            )
            written = state
            sendLongPressConfiguration(state)
        }
    }

    fun setAacpBatteryUnavailableListener(listener: AacpBatteryUnavailableListener?) {
        aacpBatteryUnavailableListener = listener
    }

    /**
     * Samples the conversation-awareness version before the write so the callback result can be
     * matched with a later reply.
     */
    override fun setConversationAwareness(enabled: Boolean, callback: AacpWriteCallback?): AacpCommandHandle {
        return enqueueCommand(
            callback = callback,
            observedVersion = ConversationAwarenessVersionSelector,
            afterWrite = { session ->
                synchronized(connectionLock) {
                    if (
                        activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        addLog("已发送对话感知：${if (enabled) "开启" else "关闭"}")
                    }
                }
            }
        ) {
            writePacket(AacpProtocol.conversationAwarenessPacket(enabled))
        }
    }

    fun setConversationAwarenessActivityListener(listener: ConversationAwarenessActivityListener?) {
        conversationAwarenessActivityListener = listener
    }

    /**
     * Changes only the left action: starts from the session's desired state, keeps the right
     * action, sanitizes the mask again and sends the full three-packet configuration.
     */
    override fun setLeftLongPressAction(action: LongPressAction, callback: AacpWriteCallback?): AacpCommandHandle {
        if (action == LongPressAction.UNKNOWN) return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
        var written: LongPressWriteState? = null
        return enqueueCommand(
            callback = callback,
            afterWrite = { session ->
                synchronized(connectionLock) {
                    if (
                        activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        val state = written ?: return@synchronized
                        session.longPressWriteState = state
                        addLog("已发送左耳长按：${state.left.label}")
                    }
                }
            }
        ) { session ->
            val state = desiredLongPressState(session)
            val updated = state.copy(
                left = action,
                mask = normalizeListeningModeCycleMask(state.mask),
            )
            written = updated
            sendLongPressConfiguration(updated)
        }
    }

    /**
     * UNKNOWN is rejected at once; the listening-mode version is sampled before
     * ListeningModeWriter runs for the session.
     */
    override fun setListeningMode(
        mode: ListeningMode,
        callback: AacpWriteCallback?
    ): AacpCommandHandle {
        if (mode == ListeningMode.UNKNOWN) {
            return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
        }
        return enqueueCommand(
            callback = callback,
            observedVersion = ListeningModeVersionSelector,
            afterWrite = { session ->
                synchronized(connectionLock) {
                    if (
                        activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        addLog("已发送降噪模式：${mode.label}")
                    }
                }
            }
        ) {
            ListeningModeWriter(mode, this)(it)
        }
    }

    /**
     * Adds or removes one mode bit in the session's cycle mask and writes only the mask packet.
     * Example: with three modes enabled, clearing one leaves two and is sent; with two enabled,
     * clearing one leaves one and fails with INVALID_COMMAND.
     */
    override fun setListeningModeCycleEnabled(
        mode: ListeningMode,
        enabled: Boolean,
        callback: AacpWriteCallback?
    ): AacpCommandHandle {
        val bit = listeningModeConfigBit(mode)
            ?: return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
        // Holds the mask written by the block; afterWrite stores it into the session's long-press
        // state.
        var written = 0
        return enqueueCommand(
            callback = callback,
            afterWrite = { session ->
                synchronized(connectionLock) {
                    if (
                        activeSession === session &&
                        sessionGeneration == session.generation &&
                        session.taskScope.isActive
                    ) {
                        session.longPressWriteState = desiredLongPressState(session).copy(mask = written)
                        addLog("已发送长按循环模式掩码 ${formatMask(written)}")
                    }
                }
            }
        ) { session ->
            val base = desiredLongPressState(session).mask
            // The new mask is sanitized for the headset before the count check.
            written = normalizeListeningModeCycleMask(
                if (enabled) base or bit else base and bit.inv()
            )
            // At least two modes must stay in the long-press cycle.
            if (countEnabledCycleModes(written) < 2) {
                throw AacpCommandException(AacpWriteError.INVALID_COMMAND)
            }
            writePacket(AacpProtocol.listeningModeConfigsPacket(written))
        }
    }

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
            block = { session ->
                val current = desiredLongPressState(session)
                val desired =
                    current.copy(
                        right = action,
                        mask = normalizeListeningModeCycleMask(current.mask),
                    )
                written = desired
                sendLongPressConfiguration(desired)
            },
            afterWrite = { session ->
                val desired = written
                if (desired != null) {
                    // Stores the written state so later single-field writes start from it.
                    session.longPressWriteState = desired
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

    /**
     * Before queueing the start, under the lock: the post-connect replay is suppressed for this
     * generation, pending startup and refresh work is cancelled and the old fallback and monitor
     * are stopped, so no startup packet is sent into a head-tracking stream. The command targets
     * that exact session and may run while head tracking is on, so a restart works.
     */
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
                // Stops a handshake refresh still in progress for the active session.
                startupCoordinator.cancelRefresh()
                headTrackingFallbackJob?.cancel()
                headTrackingMonitorJob?.cancel()
                candidate
            } ?: return rejectCommand(callback, AacpWriteError.NOT_READY)
        // preferAlternate decides the start packet variant and is also passed as the silent flag
        // of commitHeadTrackingStart.
        return enqueueCommand(
            targetSession = session,
            allowDuringHeadTracking = true,
            callback = callback,
            afterWrite = { owner ->
                commitHeadTrackingStart(owner, preferAlternate)
            },
            block = {
                writeHeadTrackingStart(preferAlternate)
            },
        )
    }

    /**
     * Uses the alternate start variant.
     */
    override fun startHeadTrackingSession(callback: AacpWriteCallback?) =
        startHeadTracking(true, callback)

    /**
     * Stops monitor and fallback at once, sends both stop variants and, once written, clears all
     * head-tracking state for the still-current session.
     */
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
            targetSession = session,
            allowDuringHeadTracking = true,
            callback = callback,
            afterWrite = { owner ->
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
            block = {
                // Both stop variants are always sent; either acknowledgement counts as success.
                val standardStopped = writeHeadTrackingStop(false)
                val compatibilityStopped = writeHeadTrackingStop(true)
                standardStopped || compatibilityStopped
            },
        )
    }

    override fun stopHeadTrackingSession(callback: AacpWriteCallback?) = stopHeadTracking(callback)

    /**
     * Snapshot taken by detachTransportLocked; socket and candidate may be the same object as the
     * session's socket.
     */
    internal data class DetachedTransport(
        val session: TransportSession?,
        val socket: BluetoothSocket?,
        val candidate: BluetoothSocket?,
    )

    /**
     * One complete long-press configuration: both actions and the listening-mode cycle mask.
     */
    internal data class LongPressWriteState(
        val left: LongPressAction,
        val right: LongPressAction,
        val mask: Int,
    )

    /** Transport state of one connection generation, usable as a coroutine context element. */
    internal class TransportSession(
        val address: String?,
        val generation: Long,
        val socket: BluetoothSocket,
        val taskScope: CoroutineScope,
    ) : AbstractCoroutineContextElement(Key) {
        // Assigned in createTransportSession right after construction; used only after that.
        lateinit var sender: AacpCommandSender
        // Last configuration written or reported for this session; null until then, in which case
        // desiredLongPressState derives one from the UI state.
        var longPressWriteState: LongPressWriteState? = null
        // elapsedRealtime of the last successful write; 0 before the first one.
        var lastWriteCompletedAtMs: Long = 0L

        // Key under which writePacket finds the session in the coroutine context.
        companion object Key : CoroutineContext.Key<TransportSession>
    }

    private companion object {
        /**
         * Log tag for addLog.
         */
        const val TAG = "AirPodsDemoController"

        /** 在后台守护线程上关闭 socket 的进程级线程池。 */
        val cleanupExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "aacp-transport-cleanup").apply { isDaemon = true }
        }
    }
}

internal object HeadTrackingTimings {
    /** How long a started head-tracking stream may stay without frames before the start write is checked. */
    const val FIRST_FRAME_FALLBACK_MS = 1_200L
}

private const val HEAD_TRACKING_WARMUP_MIN_MS = 600L
private val HEAD_TRACKING_WARMUP_MIN_FRAMES = NPFog.d(26209978)
private val HEAD_TRACKING_MARKER_RECENT_WINDOW_SIZE = NPFog.d(26209953)
/**
 * Idle calibration status; public, unlike the other status constants.
 */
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

/**
 * Runs three steps in order: emit, then awaitReady, then onReady. A false from awaitReady returns
 * false without calling onReady. Cancellation is checked once more before onReady, so a cancelled
 * connect never activates its session.
 */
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
    // Every delayed step waits 200 ms.
    val stepDelayMs = 200L
    // Minimal burst: handshake, feature flags and notification request back to back with no delay.
    val full = listOf(
        Pair(AacpProtocol.handshakePacket(), 0L),
        Pair(AacpProtocol.setFeatureFlagsPacket(), 0L),
        Pair(AacpProtocol.notificationRequestPacket(), 0L),
    )
    // Full startup repeats the three packets 200 ms apart and ends with the extended feature
    // probe, which adds 600 ms of delays in total.
    val rest = if (minimalReconnect) emptyList() else listOf(
        Pair(AacpProtocol.handshakePacket(), stepDelayMs),
        Pair(AacpProtocol.setFeatureFlagsPacket(), stepDelayMs),
        Pair(AacpProtocol.notificationRequestPacket(), stepDelayMs),
        Pair(AacpProtocol.extendedFeatureProbePacket(), 0L),
    )
    val packetList = full + rest
    // Cancellation is checked before each packet; a false from transport stops the sequence
    // immediately.
    for ((data, d) in packetList) {
        coroutineContext.ensureActive()
        if (!transport(data)) return false
        if (d > 0) delay(d)
    }
    // A cancellation during the final delay fails the call instead of reporting success.
    coroutineContext.ensureActive()
    return true
}

/**
 * Scales by 32000 and clamps to the range -1 to 1; for example 16000 becomes 0.5 and 40000 becomes
 * 1.
 */
internal fun normalizedAcceleration(value: Float): Float = (value / 32000f).coerceIn(-1f, 1f)

/**
 * True for states where frames had stopped or not yet started, so the next frame begins a recovery
 * warmup.
 */
internal fun shouldStartHeadTrackingRecoveryWarmup(state: HeadTrackingStreamState): Boolean =
    state == HeadTrackingStreamState.WAITING_FIRST_FRAME ||
        state == HeadTrackingStreamState.FALLBACK_SENT ||
        state == HeadTrackingStreamState.STALLED ||
        state == HeadTrackingStreamState.ERROR

/**
 * Reads a signed 16-bit little-endian value at offset; offset + 1 must be inside the array.
 * Example: 0x34, 0x12 gives 4660 and 0xFF, 0xFF gives -1.
 */
internal fun signedLittleEndianShort(bytes: ByteArray, offset: Int): Int {
    val low = bytes[offset].toUnsignedInt()
    // toShort() restores the sign of values above 0x7FFF.
    return ((bytes[offset + 1].toUnsignedInt() shl 8) or low).toShort().toInt()
}

/**
 * Two uppercase hex digits, or "??" when no marker was found.
 */
internal fun Int?.toMarkerLabel(): String =
    if (this != null) String.format("%02X", this) else "??"

/**
 * The copy is positional, so this depends on DemoUiState's parameter order: parameters 1 to 6 and
 * 8 to 12 keep their values, the seventh gets null or the current batteryUnavailableReason, and
 * the twelve after it are reset. Adding or reordering constructor parameters changes which fields
 * this clears.
 */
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
