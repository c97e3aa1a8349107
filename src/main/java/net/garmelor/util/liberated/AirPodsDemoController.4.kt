package net.garmelor.util.liberated

import android.os.SystemClock
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AirPodsDemoController : AirPodsManager, AutoCloseable {
    internal var activeSession: TransportSession? = null

    private var handledAacpPacketCount: Int = 0

    private var postConnectDiagnosisJob: Job? = null

    private var postConnectStartupJob: Job? = null

    private var postConnectStartupSuppressedGeneration: Long? = null

    internal var sessionGeneration: Long = 0L

    internal val _state = MutableStateFlow(DemoUiState())

    internal var batteryReadiness = AacpBatteryReadinessPolicy()

    internal val connectionLock = Any()

    internal fun schedulePostConnectDiagnosis(session: TransportSession) {
        val startedAtMs = SystemClock.elapsedRealtime()
        // Started lazily so it only runs once registered as the session's diagnosis job.
        val diagnosis = session.taskScope.launch(start = CoroutineStart.LAZY) {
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
            if (action == AacpBatteryReadinessPolicy.Action.READY) {
                return@launch
            }
            if (action == AacpBatteryReadinessPolicy.Action.RETRY_SUBSCRIPTION) {
                enqueueCommand(session) {
                    writePacket(AacpProtocol.requestNotificationsPacket())
                }
            }
            // Wait out the rest of the 8s battery window measured from the start.
            delay((8000L - (SystemClock.elapsedRealtime() - startedAtMs)).coerceAtLeast(0L))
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

    internal fun schedulePostConnectStartup(session: TransportSession) {
        // Started lazily so it only runs once registered as the session's startup job.
        val replay = session.taskScope.launch(start = CoroutineStart.LAZY) {
            delay(5000L)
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

    internal suspend fun sendLongPressConfiguration(state: LongPressWriteState): Boolean {
        if (countEnabledCycleModes(state.mask) < 2) {
            throw AacpCommandException(AacpWriteError.INVALID_COMMAND)
        }
        if (!writePacket(AacpProtocol.stemConfigPacket(longPress = false))) {
            return false
        }
        delay(100L)
        if (!writePacket(AacpProtocol.longPressActionPacket(state.left, state.right))) {
            return false
        }
        delay(100L)
        return writePacket(AacpProtocol.listeningModeConfigsPacket(state.mask))
    }
}
