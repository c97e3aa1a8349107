package net.garmelor.util.liberated

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive

class AirPodsDemoController(context: Context) : AirPodsManager, AutoCloseable {

    private val context = context.applicationContext

    private val _state = MutableStateFlow(DemoUiState())
    override val state: StateFlow<DemoUiState> = _state

    private val connectionLock = Any()

    private var activeSession: TransportSession? = null

    private var sessionGeneration = 0L

    private var aacpBatteryUnavailableListener: AacpBatteryUnavailableListener? = null

    private var conversationAwarenessActivityListener: ConversationAwarenessActivityListener? = null

    override fun onPermissionsChanged(granted: Boolean) {
        if (!granted) addLog("蓝牙连接权限未授权")
    }

    @SuppressLint("MissingPermission")
    override fun pairedDevices(): List<BluetoothDevice> {
        if (!hasBluetoothConnectPermission()) return emptyList()

        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return emptyList()
        return adapter.bondedDevices.sortedWith(
            compareBy<BluetoothDevice>({ it.name }, { it.address })
        )
    }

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

    override fun requestStateRefresh() {
        val session = synchronized(connectionLock) {
            if (activeSession == null || !_state.value.isConnected) {
                return
            }
            activeSession
        } ?: return
        enqueueStartupRefresh(session, force = false)
    }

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
                leftAction = LongPressAction.NOISE_CONTROL,
                rightAction = LongPressAction.NOISE_CONTROL,
                mask = normalizeListeningModeCycleMask(0x0F),
            )
            written = state
            sendLongPressConfiguration(state)
        }
    }

    fun setAacpBatteryUnavailableListener(listener: AacpBatteryUnavailableListener?) {
        aacpBatteryUnavailableListener = listener
    }

    override fun setConversationAwareness(enabled: Boolean, callback: AacpWriteCallback?): AacpCommandHandle {
        return enqueueCommand(
            callback = callback,
            beforeDispatch = {},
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
                        addLog("已发送左耳长按：${state.leftAction.label}")
                    }
                }
            }
        ) { session ->
            val state = desiredLongPressState(session)
            val updated = state.copy(
                leftAction = action,
                mask = normalizeListeningModeCycleMask(state.mask),
            )
            written = updated
            sendLongPressConfiguration(updated)
        }
    }

    override fun setListeningMode(
        mode: ListeningMode,
        callback: AacpWriteCallback?
    ): AacpCommandHandle {
        if (mode == ListeningMode.UNKNOWN) {
            return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
        }
        return enqueueCommand(
            callback = callback,
            beforeDispatch = {},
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
            writePacket(AacpProtocol.listeningModePacket(AacpProtocol.listeningModeValue(mode)))
        }
    }

    override fun setListeningModeCycleEnabled(
        mode: ListeningMode,
        enabled: Boolean,
        callback: AacpWriteCallback?
    ): AacpCommandHandle {
        val bit = listeningModeConfigBit(mode)
            ?: return rejectCommand(callback, AacpWriteError.INVALID_COMMAND)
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

}
