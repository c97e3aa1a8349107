package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicLong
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AirPodsDemoController :
    AirPodsManager,
    AutoCloseable {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val _state = MutableStateFlow(DemoUiState())

    private val writeSequence =
        AtomicLong()

    private val connectionLock = Any()

    private val startupCoordinator =
        AacpStartupCoordinator()

    private var aacpBattery: BatterySnapshot? = null

    private var activeSession: TransportSession? = null

    private var sessionGeneration: Long = 0L

    private var socket: BluetoothSocket? = null

    private suspend fun sendStartupPackets(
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
                sendPacket = { bytes ->

                    val stillCurrent =
                        synchronized(connectionLock) {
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

                force = force
            )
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

    private fun setError(
        error: AacpUserError,
        throwable: Throwable? = null
    ) {

        val message =
            throwable?.message ?: error.name

        _state.update {
            it.copy(
                connectionState = DemoConnectionState.ERROR,
                lastError = error,
                lastErrorMessage = message
            )
        }

        addLog("错误：$message")

        Log.e("AirPodsDemoController", "错误：$message", throwable)
    }

    private var headTrackingMonitorJob: Job? = null

    private fun startHeadTrackingMonitor(session: TransportSession) {
        val monitor = session.taskScope.launch(start = CoroutineStart.LAZY) {
            while (true) {
                delay(1_000L)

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

    private fun updateAacpBattery(
        message: String
    ) {
        _state.update {
            it.copy(
                battery = aacpBattery ?: BatterySnapshot(),
                lastRaw = message,
                batteryStateVersion = it.batteryStateVersion + 1,
                aacpBatteryReceived = true
            )
        }
    }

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

    private suspend fun writeHeadTrackingStart(
        carMode: Boolean
    ): Boolean {

        val packet =
            AacpProtocol.startHeadTrackingPacket(
                carMode = carMode
            )

        return writePacket(
            packet
        )
    }

    private suspend fun writeHeadTrackingStop(
        clearBluetoothState: Boolean
    ): Boolean {

        val packet =
            AacpProtocol.stopHeadTrackingPacket(
                clearBluetoothState =
                    clearBluetoothState
            )

        return writePacket(
            packet
        )
    }

    private suspend fun writePacket(
        bytes: ByteArray,
        jobOverride: Job? = null
    ): Boolean {
        val session =
            currentCoroutineContext()[TransportSession.Key] ?: return false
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
        val result =
            session.sender.write(
            bytes
        )

        if (!result) return false

        session.lastWriteCompletedAtMs = SystemClock.elapsedRealtime()

        // Stop here if the coroutine was cancelled while the write was in flight.
        currentCoroutineContext().ensureActive()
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

    override fun close() {
        disconnect(sendStopPackets = true)
        scope.cancel()
    }
}
