package net.garmelor.util.liberated

import android.os.SystemClock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AirPodsDemoController : AirPodsManager, AutoCloseable {
    private val connectionLock = Any()
    private var activeSession: TransportSession? = null
    private val startupCoordinator = AacpStartupCoordinator()
    private var sessionGeneration = 0L
    private val _state = MutableStateFlow(DemoUiState())
    val state: StateFlow<DemoUiState> = _state.asStateFlow()

    private fun enqueueCommand(
        targetSession: TransportSession? = null,
        allowDuringHeadTracking: Boolean = false,
        callback: AacpWriteCallback? = null,
        observedVersion: DemoUiState.() -> Long = { 0L },
        requiredState: ((TransportSession) -> Any?)? = null,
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
        var versionBeforeWrite = -1L
        var completedAtMs = 0L
        return session.sender.submit(
            result = { success, error ->
                dispatchWriteResult(
                    callback,
                    AacpWriteResult(
                        address = session.address,
                        sessionGeneration = session.generation,
                        success = success,
                        versionBeforeWrite = versionBeforeWrite,
                        completedAtMs = completedAtMs,
                        error = error,
                    ),
                )
            },
            targetSession = session,
            requiredState = { requiredState?.invoke(session) },
        ) {
            // The session may have been replaced or head tracking started while the command was queued.
            synchronized(connectionLock) {
                if (activeSession !== session || sessionGeneration != session.generation ||
                    !_state.value.isConnected
                ) {
                    throw AacpCommandException(AacpWriteError.SESSION_CHANGED)
                }
                if (!allowDuringHeadTracking &&
                    (_state.value.headTrackingActive || _state.value.headTrackingExclusiveMode)
                ) {
                    throw AacpCommandException(AacpWriteError.HEAD_TRACKING_BUSY)
                }
                versionBeforeWrite = observedVersion(_state.value)
            }
            val accepted = block(session)
            if (accepted) {
                completedAtMs = session.lastWriteCompletedAtMs
            }
            accepted
        }
    }

    private fun enqueueStartupRefresh(session: TransportSession, replayOnly: Boolean) {
        val owner = synchronized(connectionLock) {
            if (activeSession !== session || !_state.value.isConnected || blockWhileHeadTracking("请求状态刷新")) {
                return
            }
            val acquired = startupCoordinator.tryAcquire(session.socket, session.generation)
            if (acquired == null) {
                addLog("状态刷新已合并：当前会话握手仍在进行")
                return
            }
            startupCoordinator.registerRefreshJob(acquired, Job(session.taskScope.coroutineContext[Job]))
            acquired
        }
        val handle = session.sender.submit(
            result = { _, _ -> synchronized(connectionLock) { owner.refreshJob?.cancel(); startupCoordinator.finish(owner) } },
            targetSession = session,
        ) {
            val sessionCurrent = synchronized(connectionLock) {
                activeSession === session &&
                    !_state.value.headTrackingActive &&
                    !_state.value.headTrackingExclusiveMode
            }
            if (!sessionCurrent) {
                false
            } else {
                sendStartupPackets(session, owner, if (replayOnly) "postConnect" else "refresh", replayOnly)
            }
        }
        synchronized(connectionLock) { startupCoordinator.registerCommand(owner, handle) }
    }

    private fun formatByte(value: Byte): String = "0x%02X".format(value.toUnsignedInt())

    private fun formatMask(mask: Int): String = "0x%02X".format(mask and 0xff)

    private fun handleControlCommand(identifier: Int, value: ByteArray) {
        when (identifier) {
            40 -> {
                val enabled = value.firstOrNull()?.let { decodeControlBoolean(it) }
                val receivedAt = SystemClock.elapsedRealtime()
                _state.update { current ->
                    current.copy(
                        conversationAwarenessEnabled = enabled,
                        pendingConversationAwareness = null,
                        conversationAwarenessStateVersion = current.conversationAwarenessStateVersion + 1,
                        lastConversationAwarenessStatePacketAt = receivedAt,
                        conversationAwarenessReported = true,
                    )
                }
                addLog("对话感知状态回包：${toControlLabel(enabled)} raw=${formatByte(value.firstOrNull() ?: 0.toByte())}")
            }

            26 -> value.firstOrNull()?.let { mask ->
                _state.update {
                    it.copy(
                        listeningModeConfigsReported = true,
                        listeningModeConfigs = mask.toUnsignedInt(),
                    )
                }
                this.activeSession?.let { current ->
                    current.longPressWriteState = desiredLongPressState(current)
                        .copy(listeningModeConfigs = mask.toUnsignedInt())
                }
            }

            22 -> {
                // First byte carries the right bud's action, second byte the left bud's.
                val right = value.getOrNull(0)?.let { LongPressAction.fromByte(it) }
                    ?: _state.value.rightLongPressAction
                val left = value.getOrNull(1)?.let { LongPressAction.fromByte(it) }
                    ?: _state.value.leftLongPressAction
                _state.update {
                    it.copy(
                        longPressActionsReported = true,
                        leftLongPressAction = left,
                        rightLongPressAction = right,
                    )
                }
                this.activeSession?.let { current ->
                    current.longPressWriteState = desiredLongPressState(current)
                        .copy(leftAction = left, rightAction = right)
                }
            }
        }
        addLog("${AacpProtocol.controlName(identifier)} = ${value.toHexString()}")
    }

}
