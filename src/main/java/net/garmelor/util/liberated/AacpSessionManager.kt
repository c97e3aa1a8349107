/*
 * Keeps one process-wide AACP session around a single controller. prepare, disconnect and close
 * drive the controller, and each controller state emission is folded into a session snapshot, a
 * capability snapshot and deduplicated listener events. A session is identified by its normalized
 * device address plus a session generation. Commands, write results and queued listener events
 * only go through while both the session snapshot and the controller's current state still match
 * that identity. Locks are taken in the order connectionOperationLock, then sessionStateLock, then
 * an individual listener set. Queued listener calls run one at a time on a coroutine in the
 * manager's own scope.
 */
package net.garmelor.util.liberated

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.garmelor.util.BluetoothAddressNormalizer
import net.garmelor.util.HeadsetUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 全局 AACP 会话所有者（单例）。
 */
class AacpSessionManager private constructor(
    context: Context,
) : AutoCloseable {
    /**
     * Built from the application context so the process-wide singleton does not keep an Activity
     * alive. Its state flow is the input that consumeControllerState folds into the session and
     * capability snapshots.
     */
    private val controller = AirPodsDemoController(context.applicationContext)
    /**
     * Hosts the listener event loop, the controller state collector and the capability probe
     * delay. It is cancelled by close, which stops all three.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )
    /**
     * Queue of pending listener deliveries, each a closure built by notifySessionListener.
     * UNLIMITED capacity means trySend neither suspends nor drops while the channel is open. After
     * close, trySend fails and the closure is discarded. The single loop started in init drains
     * it, so queued deliveries run in enqueue order and never overlap one another.
     */
    private val listenerEvents = Channel<() -> Unit>(Channel.UNLIMITED)
    /**
     * Consulted by prepare before a new connection attempt is started for an address. disconnect
     * resets it for the address being dropped, and close resets it with null.
     */
    private val connectionAttemptGate = AacpConnectionAttemptGate()
    /**
     * Filters which connection errors consumeControllerState logs. It is reset on disconnect and
     * close so a later session logs its errors again.
     */
    private val errorLogGate = AacpErrorLogGate()
    /**
     * Fed by consumeControllerState after each accepted emission and queried by
     * hasObservedAacpResponse. It is cleared when prepare starts a session and on disconnect and
     * close.
     */
    private val recognitionEvidence =
        AacpRecognitionEvidenceTracker()

    /**
     * Written only while sessionStateLock is held. prepare stores the normalized address and the
     * controller's generation. disconnect and close clear the address, while
     * consumeControllerState only copies connection state and name into it. Its address and
     * generation are the identity that commands, write results and listener deliveries are checked
     * against.
     */
    private val _snapshot = MutableStateFlow(
        AacpSessionSnapshot(),
    )
    /** 当前设备、代际和连接状态的只读快照。 */
    val snapshot: StateFlow<AacpSessionSnapshot> =
        _snapshot.asStateFlow()

    /**
     * Reset to the default snapshot on disconnect. prepare seeds it from capabilityCache, a probe
     * window sets probing, and observed evidence upgrades its fields to SUPPORTED.
     */
    private val _capabilities = MutableStateFlow(
        AacpCapabilitySnapshot(),
    )
    /** 当前连接的能力探测结果；断开时不会继承旧设备状态。 */
    val capabilities: StateFlow<AacpCapabilitySnapshot> =
        _capabilities.asStateFlow()

    /** 控制器的只读完整状态。 */
    val state: StateFlow<DemoUiState> = controller.state

    /**
     * Outer lock that serializes prepare, disconnect, close, refresh requests, command submission
     * and the delivery checks. It is held across controller calls such as connect and disconnect,
     * so a queued delivery or write-result check waits until such an operation has finished.
     */
    private val connectionOperationLock = Any()
    /**
     * Inner lock guarding _snapshot, _capabilities, the dedup fields, the throttle fields and the
     * trackers. Wherever both locks are held, it is taken after connectionOperationLock.
     */
    private val sessionStateLock = Any()
    /**
     * Capability results keyed by normalized address. They outlive a session, so prepare can start
     * a reconnect from the last known result instead of the default. Nothing here removes entries.
     */
    private val capabilityCache =
        ConcurrentHashMap<String, AacpCapabilityResult>()
    /**
     * Each listener set is a plain mutable set guarded by synchronizing on the set itself.
     * Dispatch copies the set under that lock and rechecks membership when the queued call runs.
     */
    private val stemPressListeners =
        mutableSetOf<SessionStemPressListener>()
    private val conversationAwarenessActivityListeners =
        mutableSetOf<SessionConversationAwarenessActivityListener>()
    private val capabilityListeners =
        mutableSetOf<CapabilityListener>()
    private val aacpDeviceStateListeners =
        mutableSetOf<AacpDeviceStateListener>()
    private val headTrackingListeners =
        mutableSetOf<HeadTrackingListener>()

    /**
     * 诊断使用的管理器实例编号。
     */
    private val diagnosticId = Integer.toHexString(
        System.identityHashCode(this),
    )

    /** 最近一次分发电池事件时的控制器状态版本。 */
    private var lastDispatchedBatteryStateVersion =
        0L

    /** 最近一次分发的入耳检测状态。 */
    private var lastDispatchedEars: EarSnapshot? = null

    /**
     * Compared with equals against each new head tracking snapshot. An emission whose snapshot
     * equals this one is not dispatched again.
     */
    private var lastDispatchedHeadTracking:
        HeadTrackingSnapshot? = null

    /** 最近一次佩戴状态刷新请求的设备与会话代。 */
    private var lastWearingRefreshAddress: String? = null
    /**
     * Together with lastWearingRefreshAddress and lastWearingRefreshAtMs, forms the throttle key
     * for requestWearingStateRefresh.
     */
    private var lastWearingRefreshGeneration = 0L

    /** 基于启动以来的单调时钟节流，避免系统时间变化影响刷新间隔。 */
    private var lastWearingRefreshAtMs = 0L
    /**
     * The coroutine waiting out the capability probe window. It is cancelled by prepare,
     * disconnect, close and before a new probe starts. startCapabilityProbeIfNeeded inspects it to
     * tell whether a probe already ran to completion.
     */
    private var capabilityProbeJob: Job? = null

    /**
     * Volatile so reads outside the locks see the value closeLocked wrote. It is set once and
     * never cleared, so a closed manager stays closed and getInstance builds a new one instead.
     */
    @Volatile
    private var closed = false

    init {
        // The only consumer of listenerEvents. Every queued listener call therefore runs on this
        // coroutine, one after another. The loop ends when the channel is closed or the scope is
        // cancelled.
        scope.launch {
            for (event in listenerEvents) {
                event()
            }
        }

        Log.d(
            TAG,
            "sessionCreated manager=$diagnosticId " +
                "controller=${Integer.toHexString(System.identityHashCode(controller))}",
        )

        // The controller's callbacks only route into the dispatch methods, which enqueue work. The
        // address and generation the controller reports are kept with each event and compared
        // again when it is delivered.
        controller.setSessionEventListener(
            object : AacpSessionEventListener {
                override fun onBatteryUnavailable(
                    address: String?,
                    sessionGeneration: Long,
                    reason: String,
                ) {
                    dispatchAacpBatteryUnavailable(
                        address = address,
                        generation = sessionGeneration,
                        reason = reason,
                    )
                }

                override fun onConversationAwarenessActivity(
                    address: String?,
                    sessionGeneration: Long,
                    channelByte: Byte,
                    activity: ConversationAwarenessEventType,
                ) {
                    dispatchConversationAwarenessActivity(
                        address = address,
                        generation = sessionGeneration,
                        status = channelByte,
                        activity = activity,
                    )
                }

                override fun onStemPress(
                    address: String?,
                    sessionGeneration: Long,
                    pressType: StemPressType,
                    budType: StemPressBudType,
                ) {
                    dispatchStemPress(
                        address = address,
                        generation = sessionGeneration,
                        pressType = pressType,
                        budType = budType,
                    )
                }
            },
        )

        // Collects every controller state emission. prepare also calls consumeControllerState
        // directly, so the method can run on this collector and on a caller thread;
        // sessionStateLock serializes the two.
        scope.launch {
            controller.state.collect(::consumeControllerState)
        }
    }

    /**
     * Adding the same instance twice keeps it once. Events queued before the add are not delivered
     * to it, because dispatch copies the set at enqueue time.
     */
    fun addStemPressListener(
        listener: SessionStemPressListener,
    ) {
        synchronized(stemPressListeners) {
            stemPressListeners += listener
        }
    }

    fun removeStemPressListener(
        listener: SessionStemPressListener,
    ) {
        // Also suppresses events already queued for this listener, because each queued call checks
        // membership again before invoking it.
        synchronized(stemPressListeners) {
            stemPressListeners -= listener
        }
    }

    fun addConversationAwarenessActivityListener(
        listener: SessionConversationAwarenessActivityListener,
    ) {
        synchronized(conversationAwarenessActivityListeners) {
            conversationAwarenessActivityListeners += listener
        }
    }

    fun removeConversationAwarenessActivityListener(
        listener: SessionConversationAwarenessActivityListener,
    ) {
        synchronized(conversationAwarenessActivityListeners) {
            conversationAwarenessActivityListeners -= listener
        }
    }

    /**
     * After registering, the listener is called once right away on the caller's thread with the
     * current capability snapshot. That first call bypasses the event queue and the session
     * identity check. A RuntimeException from it is logged, not rethrown.
     */
    fun addCapabilityListener(
        listener: CapabilityListener,
    ) {
        synchronized(capabilityListeners) {
            capabilityListeners += listener
        }
        notifyListenerSafely(
            channel = "capabilityInitial",
        ) {
            listener.onCapabilitySnapshotChanged(
                _capabilities.value,
            )
        }
    }

    /**
     * Events already queued for this listener are dropped by the membership check in
     * notifyCapabilityListeners.
     */
    fun removeCapabilityListener(
        listener: CapabilityListener,
    ) {
        synchronized(capabilityListeners) {
            capabilityListeners -= listener
        }
    }

    /**
     * Used by battery, battery-unavailable and ear events. It gets no initial call, so a new
     * listener only hears about changes dispatched after it is added.
     */
    fun addAacpDeviceStateListener(
        listener: AacpDeviceStateListener,
    ) {
        synchronized(aacpDeviceStateListeners) {
            aacpDeviceStateListeners += listener
        }
    }

    fun removeAacpDeviceStateListener(
        listener: AacpDeviceStateListener,
    ) {
        synchronized(aacpDeviceStateListeners) {
            aacpDeviceStateListeners -= listener
        }
    }

    /**
     * Like addCapabilityListener, it gives an immediate synchronous first call. The snapshot is
     * built from the controller's state at this moment, which can differ from
     * lastDispatchedHeadTracking.
     */
    fun addHeadTrackingListener(
        listener: HeadTrackingListener,
    ) {
        synchronized(headTrackingListeners) {
            headTrackingListeners += listener
        }
        notifyListenerSafely(
            channel = "headTrackingInitial",
        ) {
            listener.onHeadTrackingChanged(
                controller.state.value.toHeadTrackingSnapshot(),
            )
        }
    }

    /**
     * Pending head tracking deliveries to this listener are skipped by the membership recheck.
     */
    fun removeHeadTrackingListener(
        listener: HeadTrackingListener,
    ) {
        synchronized(headTrackingListeners) {
            headTrackingListeners -= listener
        }
    }

    /**
     * The normalized address prepare stored, already set while still connecting. It is null after
     * disconnect or close.
     */
    fun getCurrentDeviceAddress(): String? =
        _snapshot.value.deviceAddress

    /** 读取某个设备缓存的能力结果。 */
    fun cachedCapabilitiesFor(
        address: String?,
    ): AacpCapabilityResult? {
        // Looks up by the normalized form, the same key prepare and updateCapabilityResult use. An
        // address that does not normalize returns null, just like a device with no cached result.
        val normalized = BluetoothAddressNormalizer
            .normalize(address)
            ?: return null
        return capabilityCache[normalized]
    }

    /**
     * Runs prepareLocked under the operation lock, then feeds the controller's current state
     * through consumeControllerState outside that lock. The second step runs after every prepare
     * call, including calls that prepareLocked ignored.
     */
    @SuppressLint("MissingPermission")
    fun prepare(device: BluetoothDevice?) {
        synchronized(connectionOperationLock) {
            prepareLocked(device)
        }

        // 立即消费控制器当前状态，合并到会话快照。
        consumeControllerState(controller.state.value)
    }

    /**
     * Ignored once closed. Otherwise the device is dropped even if it was only connecting.
     */
    fun disconnectCurrentDevice() {
        synchronized(connectionOperationLock) {
            disconnectLocked()
        }
    }

    /**
     * Forwards to the controller under the operation lock so it cannot interleave with prepare,
     * disconnect or close. Unlike requestWearingStateRefresh, it checks nothing but closed.
     */
    fun requestStateRefresh() {
        synchronized(connectionOperationLock) {
            if (!closed) {
                controller.requestStateRefresh()
            }
        }
    }

    /**
     * 佩戴状态变化后请求刷新控制器状态。
     *
     * 请求绑定设备地址与会话代；地址无效、会话已关闭、未连接、设备不同、
     * 代际已过期或头部追踪进行中时跳过，同一目标按固定间隔节流。
     */
    fun requestWearingStateRefresh(
        address: String?,
        sessionGeneration: Long,
    ) {
        // Both locks are held so the snapshot, the controller state and the throttle fields are
        // read and updated as one step.
        synchronized(connectionOperationLock) {
            synchronized(sessionStateLock) {
                val normalizedAddress =
                    BluetoothAddressNormalizer.normalize(address)
                val snapshot = _snapshot.value
                val controllerState = controller.state.value
                val diagnosticContext =
                    "manager=$diagnosticId " +
                        "address=${
                            BluetoothAddressNormalizer.masked(
                                normalizedAddress,
                            )
                        } " +
                        "expectedGeneration=$sessionGeneration " +
                        "activeGeneration=${snapshot.sessionGeneration} " +
                        "controllerGeneration=${controllerState.sessionGeneration}"
                // Checked top to bottom and the first match wins; for example, a closed manager
                // given an unparseable address reports invalidAddress. Both the session snapshot
                // and the controller's own state must agree on connection, address and generation
                // before a refresh is allowed.
                val skipReason: String? = when {
                    normalizedAddress == null -> "invalidAddress"
                    closed || snapshot.closed -> "closed"
                    !snapshot.isConnected || !controllerState.isConnected ->
                        "notConnected"

                    !BluetoothAddressNormalizer.equals(
                        snapshot.deviceAddress,
                        normalizedAddress,
                    ) ||
                        !BluetoothAddressNormalizer.equals(
                            controllerState.deviceAddress,
                            normalizedAddress,
                        ) -> "differentDevice"

                    snapshot.sessionGeneration != sessionGeneration ||
                        controllerState.sessionGeneration != sessionGeneration ->
                        "staleGeneration"

                    controllerState.headTrackingActive ||
                        controllerState.headTrackingExclusiveMode ->
                        "headTracking"

                    else -> null
                }
                if (skipReason != null) {
                    Log.d(
                        TAG,
                        "wearingRefresh skipped " +
                            "reason=$skipReason " +
                            diagnosticContext,
                    )
                    return
                }
                val nowMs = SystemClock.elapsedRealtime()
                // Throttling applies only to the same address and generation, with a 5000 ms
                // interval. A refresh at 10000 ms for generation 3 blocks a call at 13000 ms (3000
                // < 5000) but allows one at 15000 ms (5000 is not less than 5000). A call for
                // generation 4 at 11000 ms passes at once.
                val isThrottled =
                    lastWearingRefreshAddress == normalizedAddress &&
                        lastWearingRefreshGeneration ==
                        sessionGeneration &&
                        nowMs - lastWearingRefreshAtMs <
                        WEARING_REFRESH_INTERVAL_MS
                if (isThrottled) {
                    Log.d(
                        TAG,
                        "wearingRefresh skipped reason=throttled " +
                            diagnosticContext,
                    )
                    return
                }
                // Updated only when a refresh goes through, so skipped and throttled calls do not
                // push the window forward.
                lastWearingRefreshAddress = normalizedAddress
                lastWearingRefreshGeneration = sessionGeneration
                lastWearingRefreshAtMs = nowMs
                Log.d(
                    TAG,
                    "wearingRefresh requested " +
                        diagnosticContext,
                )
            }
            // Runs after sessionStateLock is released but while connectionOperationLock is still
            // held. requestStateRefresh takes that lock again, which JVM monitors allow because
            // they are reentrant.
            requestStateRefresh()
        }
    }

    /**
     * Binds the command to the address and generation in the snapshot at call time. If the session
     * changes before submitControl checks it, the command fails with SESSION_CHANGED rather than
     * reaching the new session.
     */
    @JvmOverloads
    fun startHeadTrackingSession(
        callback: AacpWriteCallback = AacpWriteCallback { },
    ): AacpCommandHandle {
        val target = _snapshot.value
        return submitControl(
            expectedAddress = target.deviceAddress,
            expectedSessionGeneration =
                target.sessionGeneration,
            callback = callback,
        ) { controlCallback ->
            controller.startHeadTrackingSession(
                controlCallback,
            )
        }
    }

    /**
     * Same binding as startHeadTrackingSession. With the default callback, a blocked request shows
     * up only as the NONE handle.
     */
    @JvmOverloads
    fun stopHeadTrackingSession(
        callback: AacpWriteCallback = AacpWriteCallback { },
    ): AacpCommandHandle {
        val target = _snapshot.value
        return submitControl(
            expectedAddress = target.deviceAddress,
            expectedSessionGeneration =
                target.sessionGeneration,
            callback = callback,
        ) { controlCallback ->
            controller.stopHeadTrackingSession(
                controlCallback,
            )
        }
    }

    /** 使用当前连接快照发送；不会把用户命令改写到新的会话。 */
    fun setListeningMode(
        mode: ListeningMode,
    ): AacpCommandHandle {
        // The result callback ignores what it receives, so callers that need to know whether the
        // write landed should use the overload that takes a callback.
        val target = _snapshot.value
        return setListeningMode(
            mode = mode,
            expectedSessionGeneration =
                target.sessionGeneration,
            expectedAddress = target.deviceAddress,
            callback = AacpWriteCallback { },
        )
    }

    /**
     * For callers that captured generation and address earlier, for example from a listener event.
     * The write is then rejected if the session has moved on since that capture.
     */
    fun setListeningMode(
        mode: ListeningMode,
        expectedSessionGeneration: Long,
        expectedAddress: String?,
        callback: AacpWriteCallback,
    ): AacpCommandHandle =
        submitControl(
            expectedAddress = expectedAddress,
            expectedSessionGeneration =
                expectedSessionGeneration,
            callback = callback,
        ) { controlCallback ->
            controller.setListeningMode(
                mode,
                controlCallback,
            )
        }

    /**
     * Goes through the same identity and readiness checks as every other command before the
     * controller sees it.
     */
    fun setConversationAwareness(
        enabled: Boolean,
        expectedSessionGeneration: Long,
        expectedAddress: String?,
        callback: AacpWriteCallback,
    ): AacpCommandHandle =
        submitControl(
            expectedAddress = expectedAddress,
            expectedSessionGeneration =
                expectedSessionGeneration,
            callback = callback,
        ) { controlCallback ->
            controller.setConversationAwareness(
                enabled,
                controlCallback,
            )
        }

    /**
     * The mask is handed to the controller unchanged; this layer does not check its bits.
     */
    fun configureAppControlledLongPress(
        listeningModeCycleMask: Int,
        expectedSessionGeneration: Long,
        expectedAddress: String?,
        callback: AacpWriteCallback,
    ): AacpCommandHandle =
        submitControl(
            expectedAddress = expectedAddress,
            expectedSessionGeneration =
                expectedSessionGeneration,
            callback = callback,
        ) { controlCallback ->
            controller.configureAppControlledLongPress(
                listeningModeCycleMask,
                controlCallback,
            )
        }

    /**
     * 配置左右两侧的长按动作与降噪循环模式掩码。
     */
    fun configureLongPress(
        left: LongPressAction,
        right: LongPressAction,
        listeningModeCycleMask: Int,
        expectedSessionGeneration: Long,
        expectedAddress: String?,
        callback: AacpWriteCallback,
    ): AacpCommandHandle =
        submitControl(
            expectedAddress = expectedAddress,
            expectedSessionGeneration =
                expectedSessionGeneration,
            callback = callback,
        ) { controlCallback ->
            controller.configureLongPress(
                left,
                right,
                listeningModeCycleMask,
                controlCallback,
            )
        }

    /**
     * 在发送前绑定目标身份；会话已关闭、已变化或尚未就绪时直接以失败结果回调。
     */
    private fun submitControl(
        expectedAddress: String?,
        expectedSessionGeneration: Long,
        callback: AacpWriteCallback,
        block: (AacpWriteCallback) -> AacpCommandHandle,
    ): AacpCommandHandle {
        // 用一次完整身份与连接检查保证用户命令只作用于触发当时的设备。
        val blockedError: AacpWriteError?
        val handle =
            synchronized(connectionOperationLock) {
                // Error precedence: a closed manager or snapshot yields NOT_READY, then a
                // generation or address mismatch yields SESSION_CHANGED, then canSubmitAacpControl
                // judges readiness against the controller's state. So a stale generation on a
                // session that is also not ready reports SESSION_CHANGED.
                blockedError = synchronized(sessionStateLock) {
                    val snapshot = _snapshot.value
                    val currentPayload = controller.state.value
                    when {
                        closed || snapshot.closed ->
                            AacpWriteError.NOT_READY

                        expectedSessionGeneration !=
                            snapshot.sessionGeneration ||
                            !BluetoothAddressNormalizer.equals(
                                expectedAddress,
                                snapshot.deviceAddress,
                            ) -> AacpWriteError.SESSION_CHANGED

                        !canSubmitAacpControl(
                            snapshot = snapshot,
                            observed = currentPayload,
                            deviceAddress =
                                expectedAddress,
                            expectedGeneration =
                                expectedSessionGeneration,
                        ) -> AacpWriteError.NOT_READY

                        else -> null
                    }
                }
                // The block runs while connectionOperationLock is still held, so no prepare,
                // disconnect or close can slip between the check and the send. The caller's
                // callback is wrapped so controller results also pass through deliverWriteResult's
                // late session check.
                if (blockedError == null) {
                    val controlCallback =
                        AacpWriteCallback { result ->
                            deliverWriteResult(
                                callback = callback,
                                result = result,
                            )
                        }
                    block(controlCallback)
                } else {
                    AacpCommandHandle.NONE
                }
            }
        // A blocked command still completes its callback, asynchronously and after both locks are
        // released. Because the result is already a failure, deliverWriteResult passes it on
        // unchanged.
        if (blockedError != null) {
            deliverWriteResult(
                callback = callback,
                result = AacpWriteResult(
                    success = false,
                    sessionGeneration =
                        expectedSessionGeneration,
                    deviceAddress = expectedAddress,
                    error = blockedError,
                ),
            )
        }
        // NONE when the command was blocked; otherwise the handle the controller returned.
        return handle
    }

    /**
     * Reads the snapshot without locks. StateFlow.value gives one consistent snapshot, but the
     * answer can be stale by the time the caller acts on it.
     */
    private fun isConnectedTo(
        address: String,
    ): Boolean {
        val snapshot = _snapshot.value
        return BluetoothAddressNormalizer.equals(
            snapshot.deviceAddress,
            address,
        ) && snapshot.connectionState ==
            DemoConnectionState.CONNECTED
    }

    private fun isConnectingTo(
        address: String,
    ): Boolean {
        val snapshot = _snapshot.value
        return BluetoothAddressNormalizer.equals(
            snapshot.deviceAddress,
            address,
        ) && snapshot.connectionState ==
            DemoConnectionState.CONNECTING
    }

    /**
     * A null device reports false without touching the snapshot.
     */
    fun isConnectedTo(
        device: BluetoothDevice?,
    ): Boolean {
        val address = device?.address ?: return false
        return isConnectedTo(address)
    }

    fun isConnectingTo(
        device: BluetoothDevice?,
    ): Boolean {
        val address = device?.address ?: return false
        return isConnectingTo(address)
    }

    /**
     * Makes two separate snapshot reads, so the two checks do not see one atomic state.
     */
    fun isConnectedOrConnectingTo(
        device: BluetoothDevice?,
    ): Boolean =
        isConnectedTo(device) ||
            isConnectingTo(device)

    /**
     * 判断已建立 AACP 会话是否接收过上游响应。
     */
    fun hasObservedAacpResponse(
        deviceAddress: String?,
        sessionGeneration: Long,
    ): Boolean = synchronized(sessionStateLock) {
        // A closed manager answers false without asking the tracker, whose evidence close has
        // already cleared.
        if (closed) {
            return@synchronized false
        }
        recognitionEvidence.hasObservedResponse(
            address = deviceAddress,
            generation = sessionGeneration,
            session = _snapshot.value,
        )
    }

    /**
     * Repeated calls return early, because closeLocked checks closed first.
     */
    fun closeIfNeeded() {
        close()
    }

    /**
     * Also clears the singleton reference, so the next getInstance builds a fresh manager.
     */
    override fun close() {
        synchronized(connectionOperationLock) {
            closeLocked()
        }
    }

    @SuppressLint("MissingPermission")
    private fun prepareLocked(
        device: BluetoothDevice?,
    ) {
        synchronized(sessionStateLock) {
            // Runs under both locks, since prepare holds connectionOperationLock around this whole
            // method.
            if (closed || device == null) {
                Log.d(
                    TAG,
                    "prepareIgnored manager=$diagnosticId " +
                        "reason=${if (closed) "closed" else "nullDevice"}",
                )
                return
            }

            val address = device.address
            val normalized =
                BluetoothAddressNormalizer.normalize(
                    address,
                )
            // Looked up with the raw address. The model index stays null when there is no config
            // or the config has no index.
            val config =
                HeadsetUtil.getHeadsetDataConfigByAddress(
                    address,
                )
            val model = config?.headsetEnum?.index
                ?.toInt()

            // If the snapshot already has this device connected or connecting, the session is left
            // alone, so repeated prepare calls for one device do not restart it.
            if (normalized == null ||
                isConnectedTo(normalized) ||
                isConnectingTo(normalized)
            ) {
                Log.d(
                    TAG,
                    "prepareIgnored manager=$diagnosticId " +
                        "reason=${if (normalized == null) "invalidAddress" else "alreadyActive"} " +
                        "address=${
                            BluetoothAddressNormalizer.masked(
                                normalized,
                            )
                        } " +
                        "state=${_snapshot.value.connectionState}",
                )
                return
            }
            // A refusal is logged as attemptAlreadyUsed. disconnect and close are the calls here
            // that reset the gate.
            if (
                !connectionAttemptGate.tryStart(
                    normalized,
                )
            ) {
                Log.d(
                    TAG,
                    "prepareIgnored manager=$diagnosticId " +
                        "reason=attemptAlreadyUsed " +
                        "address=${
                            BluetoothAddressNormalizer.masked(
                                normalized,
                            )
                        } " +
                        "state=${_snapshot.value.connectionState}",
                )
                return
            }

            Log.d(
                TAG,
                "prepareStart manager=$diagnosticId address=${
                    BluetoothAddressNormalizer.masked(
                        normalized,
                    )
                }",
            )

            // Starts a new session record. Evidence and the battery and ear dedup fields are
            // cleared, so the first reading from this device is dispatched even if it equals the
            // previous device's. The generation stays 0 until connect has run.
            recognitionEvidence.clear()
            lastDispatchedBatteryStateVersion = 0L
            lastDispatchedEars = null
            _snapshot.update {
                it.copy(
                    deviceAddress = normalized,
                    deviceModelIndex = model,
                    sessionGeneration = 0L,
                    connectionState =
                        DemoConnectionState.CONNECTING,
                    connectedDeviceName = null,
                    closed = false,
                )
            }

            // The old probe is cancelled. Capabilities start from this address's cached result, or
            // the default, with probing false until the device reports CONNECTED.
            capabilityProbeJob?.cancel()
            val cachedResult =
                capabilityCache[normalized]
                    ?: AacpCapabilityResult()
            _capabilities.update {
                AacpCapabilitySnapshot(
                    deviceAddress = normalized,
                    probing = false,
                    result = cachedResult,
                )
            }
            // Events queued here carry generation 0. Their delivery waits for
            // connectionOperationLock, which this prepare still holds, so they reach listeners
            // only if the generation is still 0 when they run.
            notifyCapabilityListeners()
            logCapabilitySummary(
                address = normalized,
                result = cachedResult,
                reason = "使用缓存/初始能力",
            )
        }

        // connect runs outside sessionStateLock but inside connectionOperationLock. The state
        // collector can therefore consume emissions during connect, while commands and deliveries
        // wait.
        controller.connect(device ?: return)

        // Copies the controller's generation into the snapshot after connect. Listeners are then
        // notified again so the queued events carry that generation and can pass the delivery
        // check.
        synchronized(sessionStateLock) {
            _snapshot.update {
                it.copy(
                    sessionGeneration =
                        controller.state.value
                            .sessionGeneration,
                )
            }
            notifyCapabilityListeners()
        }
    }

    private fun disconnectLocked() {
        val address: String?
        synchronized(sessionStateLock) {
            if (closed) {
                Log.d(
                    TAG,
                    "disconnectIgnored manager=$diagnosticId reason=closed",
                )
                return
            }
            address = _snapshot.value.deviceAddress
            Log.d(
                TAG,
                "disconnectCurrentDevice manager=$diagnosticId " +
                    "address=${
                        BluetoothAddressNormalizer.masked(
                            address,
                        )
                    } " +
                    "generation=${_snapshot.value.sessionGeneration}",
            )

            // Evidence and gates are reset before the controller disconnects, so a prepare after
            // this call can start a fresh attempt.
            recognitionEvidence.clear()
            connectionAttemptGate.reset(
                address,
            )
            errorLogGate.reset()
        }
        // Called without sessionStateLock so the collector can consume the emissions the
        // disconnect produces.
        controller.disconnect(clearDeviceAddress = true)
        synchronized(sessionStateLock) {
            // The snapshot takes the controller's generation and a null address. Events queued for
            // the old session carry the old address, so they fail the delivery check.
            val closedGeneration =
                controller.state.value
                    .sessionGeneration
            capabilityProbeJob?.cancel()
            lastDispatchedBatteryStateVersion = 0L
            lastDispatchedEars = null
            _snapshot.update {
                it.copy(
                    deviceAddress = null,
                    deviceModelIndex = null,
                    sessionGeneration =
                        closedGeneration,
                    connectionState =
                        DemoConnectionState.DISCONNECTED,
                    connectedDeviceName = null,
                )
            }
            // The flow is reset to the default rather than the cached result, so listeners see no
            // device. The cache keeps the result for the next prepare.
            _capabilities.value = AacpCapabilitySnapshot()
            notifyCapabilityListeners()
        }
    }

    private fun closeLocked() {
        synchronized(sessionStateLock) {
            // Second and later calls return here, which makes close idempotent.
            if (closed) {
                return
            }

            Log.d(
                TAG,
                "sessionClosing manager=$diagnosticId address=${
                    BluetoothAddressNormalizer.masked(
                        getCurrentDeviceAddress(),
                    )
                } generation=${_snapshot.value.sessionGeneration}",
            )
            // Set first while under the lock, so submitControl, deliveries and wearing refreshes
            // see the manager as closed from here on.
            closed = true
            recognitionEvidence.clear()
            connectionAttemptGate.reset(null)
            errorLogGate.reset()

            capabilityProbeJob?.cancel()
            // The controller's event listener is replaced with null while sessionStateLock is
            // held, before the controller itself is closed.
            controller.setSessionEventListener(null)
        }
        // These run outside sessionStateLock. Cancelling the scope stops the event loop, the state
        // collector and any probe job, so closures still queued are never run.
        controller.close()
        listenerEvents.close()
        scope.cancel()
        // Listener sets are cleared with the usual lock nesting: session lock first, then each
        // set's own lock.
        synchronized(sessionStateLock) {
            synchronized(stemPressListeners) {
                stemPressListeners.clear()
            }
            synchronized(
                conversationAwarenessActivityListeners,
            ) {
                conversationAwarenessActivityListeners.clear()
            }
            synchronized(capabilityListeners) {
                capabilityListeners.clear()
            }
            synchronized(aacpDeviceStateListeners) {
                aacpDeviceStateListeners.clear()
            }
            synchronized(headTrackingListeners) {
                headTrackingListeners.clear()
            }
            // Final snapshot: no device, DISCONNECTED, closed true, and the controller's last
            // generation.
            val closedGeneration =
                controller.state.value
                    .sessionGeneration
            _snapshot.update {
                it.copy(
                    deviceAddress = null,
                    deviceModelIndex = null,
                    sessionGeneration =
                        closedGeneration,
                    connectionState =
                        DemoConnectionState.DISCONNECTED,
                    connectedDeviceName = null,
                    closed = true,
                )
            }
            // Only clears the singleton if it still points at this manager.
            synchronized(AacpSessionManager::class.java) {
                if (instance === this) {
                    instance = null
                }
            }
        }
    }

    /**
     * 消费控制器状态流，并转换为稳定的会话事件。
     */
    private fun consumeControllerState(
        state: DemoUiState,
    ) {
        synchronized(sessionStateLock) {
            // 不属于当前会话的控制器状态不会写入快照。
            if (!acceptsAacpSessionState(
                    snapshot =
                        _snapshot.value,
                    observed = state,
                    latest =
                        controller.state.value,
                )
            ) {
                return
            }

            // Only connection state and device name are copied; address and generation stay as
            // prepare or disconnect set them.
            _snapshot.update {
                it.copy(
                    connectionState =
                        state.connectionState,
                    connectedDeviceName =
                        state.connectedDeviceName,
                )
            }
            // Capability work runs before battery and ear dispatch, so capability events from one
            // emission are queued ahead of them.
            handleCapabilityState(state)

            if (state.isConnected) {
                // Keyed by batteryStateVersion, not by value. With version 7 already dispatched,
                // another emission at version 7 is skipped and one at version 8 is sent even if
                // the battery reading is identical.
                if (
                    state.hasObservedBattery &&
                    state.batteryStateVersion !=
                    lastDispatchedBatteryStateVersion
                ) {
                    lastDispatchedBatteryStateVersion =
                        state.batteryStateVersion
                    dispatchAacpBattery(state.battery)
                }

                // Compared by equality. A null or not yet observed ears value is never dispatched
                // and leaves lastDispatchedEars unchanged.
                val ears = state.ears
                if (
                    state.hasObservedEarDetection &&
                    ears != null &&
                    ears != lastDispatchedEars
                ) {
                    lastDispatchedEars = ears
                    dispatchAacpEars(ears)
                }
            }

            // Dispatched whenever the snapshot differs, whatever the connection state.
            val headTrackingSnapshot =
                state.toHeadTrackingSnapshot()
            if (
                headTrackingSnapshot !=
                lastDispatchedHeadTracking
            ) {
                lastDispatchedHeadTracking =
                    headTrackingSnapshot
                dispatchHeadTracking(
                    headTrackingSnapshot,
                )
            }

            // The gate decides from connection state, error and detail whether this error gets
            // logged.
            if (
                errorLogGate.shouldLog(
                    state =
                        state.connectionState,
                    error = state.error,
                    socketPointer = state.errorDetail,
                )
            ) {
                logAacpConnectionError(
                    error = state.error,
                    detail =
                        state.errorDetail,
                )
            }
            // Evidence is recorded last, against the snapshot as updated by this emission.
            recognitionEvidence.observe(
                session = _snapshot.value,
                state = state,
            )
        }
    }

    /**
     * Runs with sessionStateLock held. Nothing happens without a device, outside CONNECTED, or
     * after close. Otherwise the probe window starts if needed and observed evidence is merged in.
     */
    private fun handleCapabilityState(
        state: DemoUiState,
    ) {
        val address =
            getCurrentDeviceAddress() ?: return
        if (
            state.connectionState !=
            DemoConnectionState.CONNECTED ||
            closed
        ) {
            return
        }
        startCapabilityProbeIfNeeded(address)
        updateCapabilitiesFromObservedState(
            address = address,
            state = state,
        )
    }

    private fun startCapabilityProbeIfNeeded(
        address: String,
    ) {
        val current = _capabilities.value
        // A restart is skipped when the capabilities already belong to this address and either a
        // probe is running or the last probe job ran to completion. A job cancelled by prepare or
        // disconnect is completed and cancelled, so a later CONNECTED state opens a new window.
        if (
            current.deviceAddress == address &&
            (
                current.probing ||
                    capabilityProbeJob?.let {
                        it.isCompleted && !it.isCancelled
                    } == true
                )
        ) {
            return
        }

        // The new window starts from this address's cached result, or the current result if
        // nothing is cached.
        capabilityProbeJob?.cancel()
        val startingResult =
            capabilityCache[address]
                ?: current.result
        _capabilities.update {
            AacpCapabilitySnapshot(
                deviceAddress = address,
                probing = true,
                result = startingResult,
            )
        }
        notifyCapabilityListeners()
        Log.d(
            TAG,
            "能力探测等待中 address=${
                BluetoothAddressNormalizer.masked(
                    address,
                )
            } " +
                "window=${CAPABILITY_PROBE_WINDOW_MS}ms",
        )
        logCapabilitySummary(
            address = address,
            result = _capabilities.value.result,
            reason = "等待探测",
        )
        // The probe is tied to the generation at start. After CAPABILITY_PROBE_WINDOW_MS it
        // finishes only if that generation is still current and connected. It takes
        // sessionStateLock itself because it runs on the IO scope, not under the caller's lock.
        val generation =
            _snapshot.value.sessionGeneration
        capabilityProbeJob =
            scope.launch {
                delay(
                    CAPABILITY_PROBE_WINDOW_MS,
                )
                synchronized(sessionStateLock) {
                    if (
                        _snapshot.value
                            .sessionGeneration ==
                        generation &&
                        _snapshot.value
                            .isConnected
                    ) {
                        finishCapabilityProbe(
                            address,
                        )
                    }
                }
            }
    }

    /**
     * Only ever upgrades fields to SUPPORTED, never downgrades them. Once a field is SUPPORTED,
     * its later checks are skipped, so for fields with several sources only the first matching
     * reason is recorded.
     */
    private fun updateCapabilitiesFromObservedState(
        address: String,
        state: DemoUiState,
    ) {
        val currentSnapshot =
            _capabilities.value
        var result = currentSnapshot.result
        val reasons = mutableListOf<String>()

        if (
            result.noiseControl !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedListeningMode &&
            state.listeningMode !=
            ListeningMode.UNKNOWN
        ) {
            result = result.copy(
                noiseControl =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "降噪模式真实回包=${state.listeningMode.label}"
        }

        // Mask example: 0x06 and 0x0F is 0x06, so noise control becomes SUPPORTED; 0x30 and 0x0F
        // is 0, so it does not. This only runs when the listening mode itself did not already
        // prove support.
        if (
            result.noiseControl !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedListeningModeCycleMask &&
            state.listeningModeCycleMask and
            SUPPORTED_LISTENING_MODE_MASK != 0
        ) {
            result = result.copy(
                noiseControl =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "长按循环模式回包含降噪位=${formatCapabilityMask(state.listeningModeCycleMask)}"
        }

        if (
            result.earDetection !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedEarDetection &&
            state.ears != null
        ) {
            result = result.copy(
                earDetection =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "入耳检测回包"
        }

        if (
            result.conversationAwareness !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedConversationAwarenessState
        ) {
            result = result.copy(
                conversationAwareness =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "对话感知状态回包"
        }

        if (
            result.conversationAwareness !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedConversationAwarenessEvent
        ) {
            result = result.copy(
                conversationAwareness =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "对话感知事件回包"
        }

        if (
            result.longPressConfig !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedLongPressAction
        ) {
            result = result.copy(
                longPressConfig =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "长按动作回包"
        }

        // Having observed a cycle mask also counts as long press evidence, whatever its bits.
        if (
            result.longPressConfig !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasObservedListeningModeCycleMask
        ) {
            result = result.copy(
                longPressConfig =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "长按循环模式回包"
        }

        if (
            result.longPressConfig !=
            AacpCapabilityStatus.SUPPORTED &&
            state.hasConfirmedLongPressConfig
        ) {
            result = result.copy(
                longPressConfig =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "长按配置写入成功"
        }

        // Any positive frame count proves head tracking; zero leaves the field as it was.
        if (
            result.headTracking !=
            AacpCapabilityStatus.SUPPORTED &&
            state.headTrackingFrames > 0
        ) {
            result = result.copy(
                headTracking =
                    AacpCapabilityStatus.SUPPORTED,
            )
            reasons += "头部追踪帧=${state.headTrackingFrames}"
        }

        // With no new evidence nothing is written or notified, so repeated emissions do not
        // produce capability events.
        if (reasons.isNotEmpty()) {
            updateCapabilityResult(
                address = address,
                result = result,
                reason =
                    reasons.joinToString(
                        separator = "；",
                    ),
            )
        }
    }

    private fun finishCapabilityProbe(
        address: String,
    ) {
        // Checked again because the session may have moved to another device or closed during the
        // 4500 ms wait.
        if (
            getCurrentDeviceAddress() != address ||
            closed
        ) {
            return
        }

        val currentResult =
            _capabilities.value.result
        // Any of the four probed fields still UNKNOWN becomes UNSUPPORTED, while head tracking is
        // copied as it is and can stay UNKNOWN. For example, noise SUPPORTED with ear UNKNOWN
        // finishes as noise SUPPORTED, ear UNSUPPORTED.
        val finalResult = AacpCapabilityResult(
            noiseControl =
                currentResult.noiseControl
                    .resolveUnknownAsUnsupported(),
            earDetection =
                currentResult.earDetection
                    .resolveUnknownAsUnsupported(),
            conversationAwareness =
                currentResult.conversationAwareness
                    .resolveUnknownAsUnsupported(),
            longPressConfig =
                currentResult.longPressConfig
                    .resolveUnknownAsUnsupported(),
            headTracking =
                currentResult.headTracking,
        )
        // If the result changed, this notifies while probing is still true. The update below then
        // notifies again with probing false, so one finish can produce two capability events.
        updateCapabilityResult(
            address = address,
            result = finalResult,
            reason = "探测窗口结束",
        )
        _capabilities.update {
            it.copy(
                deviceAddress = address,
                probing = false,
                result = finalResult,
            )
        }
        notifyCapabilityListeners()
        logCapabilitySummary(
            address = address,
            result = finalResult,
            reason = "探测完成",
        )
    }

    /**
     * Skips only when both the cache and the flow already equal the result. Otherwise the cache is
     * written first, then the flow, keeping its probing flag through copy.
     */
    private fun updateCapabilityResult(
        address: String,
        result: AacpCapabilityResult,
        reason: String,
    ) {
        if (
            capabilityCache[address] == result &&
            _capabilities.value.result == result
        ) {
            return
        }

        capabilityCache[address] = result
        _capabilities.update {
            it.copy(
                deviceAddress = address,
                result = result,
            )
        }
        notifyCapabilityListeners()
        logCapabilitySummary(
            address = address,
            result = result,
            reason = reason,
        )
    }

    /**
     * The snapshot, address and generation are all read now. Each listener receives this snapshot
     * even if newer changes happen before the queued call runs, provided the session identity
     * still matches then.
     */
    private fun notifyCapabilityListeners() {
        val snapshot = _capabilities.value
        val listeners =
            synchronized(capabilityListeners) {
                capabilityListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "capability",
                address =
                    _snapshot.value.deviceAddress,
                generation =
                    _snapshot.value.sessionGeneration,
            ) {
                val stillRegistered =
                    synchronized(
                        capabilityListeners,
                    ) {
                        listener in
                            capabilityListeners
                    }
                if (stillRegistered) {
                    listener.onCapabilitySnapshotChanged(
                        snapshot,
                    )
                }
            }
        }
    }

    /**
     * SUPPORTED and UNSUPPORTED pass through unchanged.
     */
    private fun AacpCapabilityStatus.resolveUnknownAsUnsupported():
        AacpCapabilityStatus =
        if (this == AacpCapabilityStatus.UNKNOWN) {
            AacpCapabilityStatus.UNSUPPORTED
        } else {
            this
        }

    private fun logAacpConnectionError(
        error: AacpUserError?,
        detail: String?,
    ) {
        // Nothing is logged when there is no current device.
        val address =
            getCurrentDeviceAddress() ?: return
        Log.e(
            TAG,
            "AACP连接失败 " +
                "address=${
                    BluetoothAddressNormalizer.masked(
                        address,
                    )
                } " +
                "error=${error ?: AacpUserError.UNKNOWN} " +
                "detail=${detail ?: "unknown"}",
        )
    }

    private fun logCapabilitySummary(
        address: String,
        result: AacpCapabilityResult,
        reason: String,
    ) {
        Log.d(
            TAG,
            "能力归纳[$reason] " +
                "manager=$diagnosticId " +
                "address=${
                    BluetoothAddressNormalizer.masked(
                        address,
                    )
                } " +
                "generation=${_snapshot.value.sessionGeneration} " +
                "noise=${result.noiseControl} " +
                "ear=${result.earDetection} " +
                "conversation=${result.conversationAwareness} " +
                "longPress=${result.longPressConfig} " +
                "headTracking=${result.headTracking}",
        )
    }

    /**
     * Only the low byte is shown: 6 formats as 0x06 and 0x1AB as 0xAB.
     */
    private fun formatCapabilityMask(
        mask: Int,
    ): String =
        "0x%02X".format(mask and 0xFF)

    /**
     * Arguments are positional, so their order must follow HeadTrackingSnapshot's parameters.
     * Float fields are widened to Double, and a null stream state becomes an empty string.
     */
    private fun DemoUiState.toHeadTrackingSnapshot(): HeadTrackingSnapshot =
        HeadTrackingSnapshot(
            headTrackingYaw.toDouble(),
            headTrackingPitch.toDouble(),
            headTrackingActive,
            headTrackingCalibrated,
            headTrackingStreamState?.toString() ?: "",
            headTrackingPacketMarker,
            headTrackingFrames,
            headTrackingFrameRate.toDouble(),
            headTrackingLastFrameIntervalMs,
            headTrackingHorizontalAcceleration.toDouble(),
            headTrackingVerticalAcceleration.toDouble(),
            headTrackingCalibrationSamples,
            headTrackingPacketMarker,
            headTrackingMarker44Frames,
            headTrackingMarker45Frames,
            headTrackingMarkerOtherFrames,
            headTrackingLastMarker,
            headTrackingMarkerStable,
            headTrackingRecentMarkers,
            headTrackingRawO2,
            headTrackingRawO3,
            headTrackingNeutralO1,
            headTrackingNeutralO2,
            headTrackingNeutralO3,
            headTrackingWarmupFrames,
            headTrackingCalibrationStable,
            headTrackingCalibrationStatus,
            headTrackingRecovering,
            headTrackingRecoveryStartedAtMs,
        )

    /** 回调线程只负责入队，真实投递串行发生在本会话拥有的协程中。 */
    private fun dispatchStemPress(
        address: String?,
        generation: Long,
        pressType: StemPressType,
        budType: StemPressBudType,
    ) {
        // The set is copied under its lock, so registrations made during dispatch do not disturb
        // iteration. Address and generation come from the controller's callback, not from the
        // snapshot.
        val listeners =
            synchronized(stemPressListeners) {
                stemPressListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "stemPress",
                address = address,
                generation = generation,
            ) {
                val stillRegistered =
                    synchronized(stemPressListeners) {
                        listener in stemPressListeners
                    }
                if (stillRegistered) {
                    listener.onStemPress(
                        deviceAddress = address,
                        sessionGeneration = generation,
                        type = pressType,
                        budType = budType,
                    )
                }
            }
        }
    }

    /**
     * The channel byte reaches listeners unchanged as conversationAwarenessChannel.
     */
    private fun dispatchConversationAwarenessActivity(
        address: String?,
        generation: Long,
        status: Byte,
        activity: ConversationAwarenessEventType,
    ) {
        val listeners =
            synchronized(
                conversationAwarenessActivityListeners,
            ) {
                conversationAwarenessActivityListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "conversationAwareness",
                address = address,
                generation = generation,
            ) {
                val stillRegistered =
                    synchronized(
                        conversationAwarenessActivityListeners,
                    ) {
                        listener in
                            conversationAwarenessActivityListeners
                    }
                if (stillRegistered) {
                    listener.onConversationAwarenessActivity(
                        deviceAddress = address,
                        sessionGeneration = generation,
                        conversationAwarenessChannel = status,
                        type = activity,
                    )
                }
            }
        }
    }

    /**
     * Delivered through the same queue and checks as battery updates, with the controller's
     * address and generation.
     */
    private fun dispatchAacpBatteryUnavailable(
        address: String?,
        generation: Long,
        reason: String,
    ) {
        val listeners =
            synchronized(aacpDeviceStateListeners) {
                aacpDeviceStateListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "batteryUnavailable",
                address = address,
                generation = generation,
            ) {
                val stillRegistered =
                    synchronized(
                        aacpDeviceStateListeners,
                    ) {
                        listener in
                            aacpDeviceStateListeners
                    }
                if (stillRegistered) {
                    listener.onAacpBatteryUnavailable(
                        deviceAddress = address,
                        sessionGeneration =
                            generation,
                        reason = reason,
                    )
                }
            }
        }
    }

    /**
     * The target defaults to the snapshot at call time. Because the caller holds sessionStateLock,
     * that snapshot matches the emission being consumed.
     */
    private fun dispatchAacpBattery(
        battery: BatterySnapshot?,
        target: AacpSessionSnapshot =
            _snapshot.value,
    ) {
        val address = target.deviceAddress
        val generation =
            target.sessionGeneration
        val listeners =
            synchronized(aacpDeviceStateListeners) {
                aacpDeviceStateListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "battery",
                address = address,
                generation = generation,
            ) {
                val stillRegistered =
                    synchronized(
                        aacpDeviceStateListeners,
                    ) {
                        listener in
                            aacpDeviceStateListeners
                    }
                if (stillRegistered) {
                    listener.onAacpBatteryChanged(
                        deviceAddress = address,
                        sessionGeneration =
                            generation,
                        battery = battery,
                    )
                }
            }
        }
    }

    /**
     * Identity comes from the current snapshot in the same way as battery updates.
     */
    private fun dispatchAacpEars(
        ears: EarSnapshot,
        target: AacpSessionSnapshot =
            _snapshot.value,
    ) {
        val address = target.deviceAddress
        val generation =
            target.sessionGeneration
        val listeners =
            synchronized(aacpDeviceStateListeners) {
                aacpDeviceStateListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "ear",
                address = address,
                generation = generation,
            ) {
                val stillRegistered =
                    synchronized(
                        aacpDeviceStateListeners,
                    ) {
                        listener in
                            aacpDeviceStateListeners
                    }
                if (stillRegistered) {
                    listener.onAacpEarChanged(
                        deviceAddress = address,
                        sessionGeneration =
                            generation,
                        ears = ears,
                    )
                }
            }
        }
    }

    /**
     * Identity is taken from the snapshot at enqueue time; the membership recheck runs at
     * delivery.
     */
    private fun dispatchHeadTracking(
        snapshot: HeadTrackingSnapshot,
    ) {
        val listeners =
            synchronized(headTrackingListeners) {
                headTrackingListeners.toList()
            }
        for (listener in listeners) {
            notifySessionListener(
                channel = "headTracking",
                address =
                    _snapshot.value.deviceAddress,
                generation =
                    _snapshot.value.sessionGeneration,
            ) {
                val stillRegistered =
                    synchronized(
                        headTrackingListeners,
                    ) {
                        listener in
                            headTrackingListeners
                    }
                if (stillRegistered) {
                    listener.onHeadTrackingChanged(
                        snapshot,
                    )
                }
            }
        }
    }

    /**
     * Catches RuntimeException only, logging it with the channel name. Other throwables propagate
     * to the caller, which for queued calls is the event loop coroutine.
     */
    private inline fun notifyListenerSafely(
        channel: String,
        notify: () -> Unit,
    ) {
        try {
            notify()
        } catch (error: RuntimeException) {
            Log.e(TAG, "listenerFailed channel=$channel", error)
        }
    }

    /** 入队的事件只在投递时仍属于同一设备与会话代时才交给监听器。 */
    private fun notifySessionListener(
        channel: String,
        address: String?,
        generation: Long,
        notify: () -> Unit,
    ) {
        // The trySend result is ignored, so after close the closure is silently dropped. When it
        // runs, both locks are taken in the usual order. It delivers only if the manager is open
        // and the captured address and generation equal those of both the snapshot and the
        // controller's state.
        listenerEvents.trySend {
            val deliver =
                synchronized(connectionOperationLock) {
                    synchronized(sessionStateLock) {
                        val snapshot = _snapshot.value
                        val currentPayload = controller.state.value
                        !closed &&
                            snapshot.sessionGeneration ==
                            generation &&
                            currentPayload.sessionGeneration ==
                            generation &&
                            snapshot.deviceAddress ==
                            address &&
                            currentPayload.deviceAddress ==
                            address
                    }
                }
            if (deliver) {
                notifyListenerSafely(channel, notify)
            }
        }
    }

    /**
     * Scheduled on Dispatchers.Default, so the callback never runs on the caller's thread or under
     * the manager's locks.
     */
    private fun deliverWriteResult(
        callback: AacpWriteCallback,
        result: AacpWriteResult,
    ) {
        Dispatchers.Default.dispatch(
            EmptyCoroutineContext,
            Runnable {
                val stillActive =
                    synchronized(connectionOperationLock) {
                        synchronized(sessionStateLock) {
                            val snapshot = _snapshot.value
                            val currentPayload = controller.state.value
                            !closed &&
                                result.sessionGeneration ==
                                snapshot.sessionGeneration &&
                                result.sessionGeneration ==
                                currentPayload.sessionGeneration &&
                                BluetoothAddressNormalizer.equals(
                                    result.deviceAddress,
                                    snapshot.deviceAddress,
                                ) &&
                                BluetoothAddressNormalizer.equals(
                                    result.deviceAddress,
                                    currentPayload.deviceAddress,
                                )
                        }
                    }
                // A success whose session is no longer current becomes a SESSION_CHANGED failure;
                // failures pass unchanged. For example, a success for generation 5 delivered after
                // generation 6 began reaches the callback as success false.
                val publicResult = if (stillActive || !result.success) {
                    result
                } else {
                    result.copy(
                        success = false,
                        error = AacpWriteError.SESSION_CHANGED,
                    )
                }
                // runCatching catches any throwable from the callback, which is logged and not
                // rethrown.
                runCatching {
                    callback.onComplete(publicResult)
                }.onFailure { error ->
                    Log.e(TAG, "writeCallbackFailed", error)
                }
            },
        )
    }

    companion object {
        private const val TAG = "AacpSessionManager"

        /**
         * Length of the probe window, after which probed fields still UNKNOWN become UNSUPPORTED.
         */
        private const val CAPABILITY_PROBE_WINDOW_MS =
            4_500L

        /**
         * Minimum spacing between wearing refreshes for the same address and generation.
         */
        private const val WEARING_REFRESH_INTERVAL_MS =
            5_000L

        /**
         * Any of the cycle mask's low four bits counts as evidence for noise control.
         */
        private const val
            SUPPORTED_LISTENING_MODE_MASK = 0x0F

        /**
         * Volatile so the unlocked first read in getInstance sees a fully published instance.
         */
        @Volatile
        private var instance:
            AacpSessionManager? = null

        /**
         * Double-checked locking on the companion object; the manager always stores the
         * application context. After close clears the reference, the next call builds a new
         * manager.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
        ): AacpSessionManager =
            instance ?: synchronized(this) {
                instance ?: AacpSessionManager(
                    context.applicationContext,
                ).also {
                    instance = it
                }
            }
    }

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface SessionStemPressListener {
        fun onStemPress(
            deviceAddress: String?,
            sessionGeneration: Long,
            type: StemPressType,
            budType: StemPressBudType,
        )
    }

    /**
     * A plain interface, so Kotlin callers implement it with an object expression.
     */
    interface SessionConversationAwarenessActivityListener {
        fun onConversationAwarenessActivity(
            deviceAddress: String?,
            sessionGeneration: Long,
            conversationAwarenessChannel: Byte,
            type: ConversationAwarenessEventType,
        )
    }

    /**
     * Gets one synchronous call on registration, then queued calls for the current session.
     */
    interface CapabilityListener {
        /**
         * 能力快照变化时回调，收到的是当时的最新快照。
         */
        fun onCapabilitySnapshotChanged(
            snapshot: AacpCapabilitySnapshot,
        )
    }

    /**
     * Receives queued battery and ear calls; each carries the session's address and generation.
     */
    interface AacpDeviceStateListener {
        /**
         * 当前会话的电量状态变化。
         */
        fun onAacpBatteryChanged(
            deviceAddress: String?,
            sessionGeneration: Long,
            battery: BatterySnapshot?,
        )

        /**
         * 当前会话的电量不可用，[reason] 说明原因。
         */
        fun onAacpBatteryUnavailable(
            deviceAddress: String?,
            sessionGeneration: Long,
            reason: String,
        )

        /**
         * Sent only when ears differ by equality from the last value dispatched in this session.
         */
        fun onAacpEarChanged(
            deviceAddress: String?,
            sessionGeneration: Long,
            ears: EarSnapshot,
        )
    }

    /**
     * Gets one synchronous call on registration, then one per changed head tracking snapshot.
     */
    interface HeadTrackingListener {
        fun onHeadTrackingChanged(
            snapshot: HeadTrackingSnapshot,
        )
    }
}
