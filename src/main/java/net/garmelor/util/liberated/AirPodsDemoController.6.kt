package net.garmelor.util.liberated

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.ParcelUuid
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.garmelor.util.BluetoothAddressNormalizer

class AirPodsDemoController(context: Context, private val scope: CoroutineScope) :
    AirPodsManager,
    AutoCloseable {
    private val context = context.applicationContext
    private val aacpUuid = ParcelUuid(UUID.fromString(AacpProtocol.SERVICE_UUID))
    private val connectionLock = Any()
    private val startupCoordinator =
        AacpStartupCoordinator(
            onSessionStarted = AirPodsSocketFactory::startAacpSession,
            onSessionStopped = AirPodsSocketFactory::stopAacpSession,
        )

    private var connectJob: Job? = null

    private var connectedDeviceAddress: String? = null
    private var connectionRequestGeneration: Long? = null
    private var socket: BluetoothSocket? = null
    private var activeSession: TransportSession? = null
    internal var sessionGeneration = 0L
    private var handledAacpPacketCount = 0

    private var batteryReadiness: AacpBatteryReadinessPolicy? = null
    private var aacpBattery: BatterySnapshot? = null

    private val _state = MutableStateFlow(DemoUiState())
    val state: StateFlow<DemoUiState> = _state

    override fun configureAppControlledLongPress(
        listeningModeCycleMask: Int,
        callback: AacpWriteCallback?,
    ): AacpCommandHandle {
        var written: LongPressWriteState? = null
        return enqueueCommand(
            callback = callback,
            createDesiredState = { written },
            write = { session ->
                val normalizedMask =
                    normalizeListeningModeCycleMask(listeningModeCycleMask)
                if (countEnabledCycleModes(normalizedMask) < 2) {
                    throw AacpCommandException(AacpWriteError.INVALID_COMMAND)
                }
                written =
                    desiredLongPressState(session).copy(listeningModeCycleMask = normalizedMask)
                writePacket(
                    AacpProtocol.stemConfigPacket(
                        trebleEnabled = true,
                    ),
                ) && run {
                    delay(100L)
                    writePacket(AacpProtocol.listeningModeConfigsPacket(normalizedMask))
                }
            },
        )
    }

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
            createDesiredState = { written },
            write = { session ->
                written =
                    LongPressWriteState(
                        leftAction = left,
                        rightAction = right,
                        listeningModeCycleMask = normalizeListeningModeCycleMask(listeningModeCycleMask),
                    )
                writePacket(
                    AacpProtocol.stemConfigPacket(
                        trebleEnabled = session.longPressSupport.capabilities.supportsTrebleMode,
                    ),
                ) && run {
                    delay(100L)
                    writePacket(
                        AacpProtocol.stemActionPacket(StemItem.LEFT_STEM, left),
                    ) && run {
                        delay(100L)
                        writePacket(
                            AacpProtocol.stemActionPacket(
                                StemItem.RIGHT_STEM,
                                right,
                            ),
                        )
                    } && run {
                        delay(100L)
                        writePacket(AacpProtocol.listeningModeConfigsPacket(listeningModeCycleMask))
                    }
                }
            },
        )
    }

    @SuppressLint("MissingPermission")
    override fun connect(device: BluetoothDevice) {
        disconnect(false)

        val deviceAddress = BluetoothAddressNormalizer.normalize(device.address)
        val hasConnectPermission = hasBluetoothConnectPermission()
        val deviceName =
            if (hasConnectPermission) {
                device.name ?: device.address
            } else {
                null
            }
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
                            lastError = null,
                            lastErrorDetail = null,
                        )
                }
                nextGeneration
            }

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
                    currentSocket =
                        AirPodsSocketFactory.connectAacpSocket(
                            adapter = adapter,
                            device = device,
                            serviceUuid = aacpUuid,
                            retryDelayMs = 3500L,
                            hasConnectPermission = { hasBluetoothConnectPermission() },
                            isConnectionCurrent = {
                                synchronized(connectionLock) {
                                    isCurrentConnectionRequest(deviceAddress, generation)
                                }
                            },
                        )

                    val session =
                        createTransportSession(
                            socket = currentSocket,
                            deviceAddress = deviceAddress,
                            generation = generation,
                        )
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
                                        batteryReadiness = AacpBatteryReadinessPolicy()
                                        handledAacpPacketCount = 0
                                    }
                            }
                        }
                    if (startupOwner == null) {
                        releaseTransport(session)
                        return@launch
                    }
                    addLog("AACP socket 已连接，正在初始化")
                    val sessionStopped = CompletableDeferred<Unit>()
                    session.taskScope.launch {
                        try {
                            awaitCancellation()
                        } finally {
                            sessionStopped.complete(Unit)
                        }
                    }

                    completeAacpInitialization(
                        initialization = { sessionStopped.await() },
                        startOwnership = {
                            startupOwner.start { packet ->
                                if (packet !is ListeningModePacket) {
                                    onAacpPacket(session, packet)
                                }
                            }
                        },
                        onFailure = { releaseTransport(session) },
                    )
                } catch (cancellation: CancellationException) {
                    if (currentSocket != null) {
                        closeSocket(currentSocket)
                    }
                    throw cancellation
                } catch (e: Exception) {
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

    override fun disconnect(clearDeviceAddress: Boolean) {
        val transportToRelease: DetachedTransport
        val jobToCancel: Job?
        synchronized(connectionLock) {
            transportToRelease = detachTransportLocked()
            jobToCancel = connectJob
            connectJob = null
            connectionRequestGeneration = null
            resetHeadTrackingMetrics()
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
        releaseDetached(transportToRelease)
        if (clearDeviceAddress) {
            addLog("已断开连接")
        }
    }

    internal companion object {
        private val cleanupExecutor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "AirPodsDemoControllerCleanup").apply { isDaemon = true }
        }
    }
}
