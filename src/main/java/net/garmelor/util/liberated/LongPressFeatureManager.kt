/*
 * Keeps one app-wide coordinator that pushes a per-device long-press configuration to headphones
 * over an AACP session, and runs the configured action when a long stem press arrives. Public
 * entry points and the stem-press listener go through onMain, so the mutable fields are only
 * touched on the main thread. Changes in the session state and snapshot flows drive
 * refreshConnectionState, which tracks the target address, session generation and connection
 * state, and calls applyCurrentConfig once connected. A write ledger and a cancellable command
 * handle track the single in-flight write, and invalidateBatch drops both whenever the target or
 * generation changes. clientRevision is bumped on each new request or target switch, and each path
 * that calls back into the client re-checks it afterwards, so work for an outdated request stops.
 */
package net.garmelor.util.liberated

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import net.garmelor.R
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.BluetoothAddressNormalizer

/** Process-scoped long-press coordinator. */
class LongPressFeatureManager private constructor(context: Context) {
    /**
     * Each of onApplied and onFailed consumes the pending callback through takePendingCallback, so
     * at most one of them fires per request. onConnectionChanged leaves the callback in place and
     * may fire several times.
     */
    interface Callback {
        fun onApplied()
        fun onFailed(@StringRes messageRes: Int)
        fun onConnectionChanged(connected: Boolean)
    }

    private val appContext = context.applicationContext
    private val session = AacpSessionManager.getInstance(appContext)
    private val repository = LongPressConfigRepository()
    private val executor = LongPressActionExecutor(appContext)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val ledger = LongPressWriteLedger()
    /**
     * The listener may fire on any thread, so it reposts to main. It passes the address and
     * generation so handleStemPress can drop presses from a stale session.
     */
    private val stemPressListener = AacpSessionManager.SessionStemPressListener { address, generation, type, budType ->
        onMain { handleStemPress(type, budType, address, generation) }
    }

    /**
     * Normalized address currently targeted. It stays null until prepareOnMain resolves one, and
     * is null again after a disconnect.
     */
    private var connectedAddress: String? = null
    /**
     * -1 means no generation has been seen, so the next refresh with a live session counts as a
     * generation change.
     */
    private var lastGeneration = -1L
    private var lastConnectionState = DemoConnectionState.IDLE
    /**
     * Increases on every new request, target switch and release. Comparing a captured value
     * afterwards detects that client code re-entered while being notified.
     */
    private var clientRevision = 0L
    private var pendingCallback: Callback? = null
    private var pendingClientAddress: String? = null
    /**
     * Session generation the pending request was made against. A refresh that sees a different
     * generation fails the request.
     */
    private var pendingClientGeneration: Long? = null
    /**
     * NONE when no write is outstanding. Otherwise it is cancelled whenever the batch is
     * invalidated.
     */
    private var commandHandle: AacpCommandHandle = AacpCommandHandle.NONE
    private var released = false

    init {
        session.addStemPressListener(stemPressListener)
        scope.launch {
            // The emitted values are ignored because refreshConnectionState reads the current
            // value of both flows itself.
            combine(session.state, session.snapshot) { _, _ -> }
                .collect { refreshConnectionState() }
        }
    }

    @SuppressLint("MissingPermission")
    fun prepare(device: BluetoothDevice?) = onMain { prepareOnMain(device) }

    /**
     * A null device disconnects whatever is targeted, while a different address is ignored.
     */
    fun onDeviceDisconnected(device: BluetoothDevice?) = onMain {
        if (released) return@onMain
        val address = device?.address
        if (address != null && !BluetoothAddressNormalizer.equals(address, connectedAddress)) {
            return@onMain
        }
        invalidateBatch()
        connectedAddress = null
        lastGeneration = -1L
        lastConnectionState = DemoConnectionState.DISCONNECTED
        // Client code run by notifyConnectionChanged may call applySettings and bump the revision.
        // In that case the failure is not reported, so the new request does not receive it.
        val revision = clientRevision
        notifyConnectionChanged(false)
        if (revision == clientRevision) {
            notifyFailure(2131886335)
        }
    }

    fun applySettings(device: BluetoothDevice?, callback: Callback? = null) = onMain {
        if (released) return@onMain
        clientRevision += 1L
        pendingCallback = callback
        pendingClientAddress = BluetoothAddressNormalizer.normalize(device?.address)
        val targetState = session.snapshot.value
        // The generation is captured only when the snapshot is open, for the same address, and
        // connected or connecting. Otherwise it stays null, and prepareOnMain fills it in later.
        pendingClientGeneration = targetState
            .takeIf { !it.closed }
            ?.takeIf {
                BluetoothAddressNormalizer.equals(pendingClientAddress, it.deviceAddress) &&
                    (it.isConnected || it.isConnecting)
            }
            ?.sessionGeneration
        // Clearing the ledger means the config is written again even if the same one was already
        // applied in this generation.
        invalidateBatch()
        prepareOnMain(device)
    }

    /**
     * The pending callback is dropped without notification. The singleton slot is cleared only if
     * it still holds this object, so a later getInstance builds a new manager.
     */
    fun release() = onMain {
        if (released) return@onMain
        released = true
        clientRevision += 1L
        takePendingCallback()
        invalidateBatch()
        session.removeStemPressListener(stemPressListener)
        scope.cancel()
        synchronized(LongPressFeatureManager::class.java) {
            if (instance === this) instance = null
        }
    }

    /**
     * The checks run in order (feature support, AACP availability, then a usable address), and
     * each failure consumes the pending callback.
     */
    private fun prepareOnMain(device: BluetoothDevice?) {
        if (released) return
        if (!LongPressFeatureSupport.canUse(appContext, device)) {
            notifyFailure(2131886443)
            return
        }
        if (!HeadsetEnum.canTryAACP()) {
            notifyFailure(2131886338)
            return
        }
        val address = BluetoothAddressNormalizer.normalize(device?.address)
        if (address == null) {
            notifyFailure(2131886335)
            return
        }
        // False means a callback re-entered during the target switch, and the newer call has taken
        // over.
        if (!useTarget(address)) return
        // session.prepare is called only when not already connected or connecting to the device,
        // so a live session is not restarted.
        if (!session.isConnectedOrConnectingTo(device)) {
            session.prepare(device)
        }
        // This fills in the generation only when applySettings could not capture one earlier.
        session.snapshot.value
            .takeIf {
                pendingClientGeneration == null && !it.closed &&
                    BluetoothAddressNormalizer.equals(pendingClientAddress, it.deviceAddress) &&
                    (it.isConnected || it.isConnecting)
            }
            ?.let { pendingClientGeneration = it.sessionGeneration }
        refreshConnectionState()
        if (isConnectedTo(address)) {
            applyCurrentConfig()
        }
    }

    /**
     * Reusing the current address keeps all state. Example: a request is pending for A and the
     * target switches to B. State is reset to B first, then A's callback gets the failure, and the
     * re-entry check follows because onFailed may call back in.
     */
    private fun useTarget(address: String): Boolean {
        if (BluetoothAddressNormalizer.equals(connectedAddress, address)) {
            return true
        }
        val shouldFailOldTarget = pendingClientAddress?.let { pending ->
            !BluetoothAddressNormalizer.equals(pending, address)
        } == true
        val oldCallback = if (shouldFailOldTarget) takePendingCallback() else null
        val revision = ++clientRevision
        invalidateBatch()
        connectedAddress = address
        lastGeneration = -1L
        lastConnectionState = DemoConnectionState.IDLE
        oldCallback?.onFailed(2131886336)
        if (released || revision != clientRevision) return false
        return BluetoothAddressNormalizer.equals(connectedAddress, address)
    }

    private fun refreshConnectionState() {
        if (released) return
        val address = connectedAddress ?: return
        val aacp = session.snapshot.value
        val demo = session.state.value
        // If the session closed or moved to another device, the target is treated as disconnected
        // but connectedAddress is kept, so a later snapshot for it can reconnect.
        if (aacp.closed || !BluetoothAddressNormalizer.equals(address, aacp.deviceAddress)) {
            invalidateBatch()
            lastGeneration = -1L
            lastConnectionState = DemoConnectionState.DISCONNECTED
            val revision = clientRevision
            notifyConnectionChanged(false)
            if (revision == clientRevision) {
                notifyFailure(2131886336)
            }
            return
        }
        // The two flows update separately. Until they agree on generation and address, nothing is
        // decided, and the next emission retries.
        if (demo.sessionGeneration != aacp.sessionGeneration ||
            !BluetoothAddressNormalizer.equals(demo.deviceAddress, aacp.deviceAddress)
        ) {
            return
        }
        // Example: lastGeneration is 4 and the session is now 5. A request pending against 4 is
        // failed, while one with no generation is kept and adopts 5 if its address matches.
        val generationChanged = lastGeneration != aacp.sessionGeneration
        if (generationChanged) {
            val cancelledByGeneration =
                pendingClientGeneration != null && pendingClientGeneration != aacp.sessionGeneration
            invalidateBatch()
            lastGeneration = aacp.sessionGeneration
            val revision = clientRevision
            if (cancelledByGeneration) {
                notifyFailure(2131886336)
            }
            if (released || revision != clientRevision) {
                return
            }
            if (BluetoothAddressNormalizer.equals(pendingClientAddress, aacp.deviceAddress)) {
                pendingClientGeneration = aacp.sessionGeneration
            }
        }
        // Unchanged state returns early, which prevents repeated notifications and duplicate
        // writes on every flow emission.
        if (!generationChanged && lastConnectionState == demo.connectionState) return
        lastConnectionState = demo.connectionState
        when (lastConnectionState) {
            DemoConnectionState.CONNECTED -> {
                val revision = clientRevision
                notifyConnectionChanged(true)
                if (!released && revision == clientRevision) {
                    applyCurrentConfig()
                }
            }
            DemoConnectionState.ERROR -> {
                invalidateBatch()
                val revision = clientRevision
                notifyConnectionChanged(false)
                if (revision == clientRevision) {
                    notifyFailure(demo.error?.stringRes ?: 2131886336)
                }
            }
            DemoConnectionState.DISCONNECTED, DemoConnectionState.IDLE -> {
                invalidateBatch()
                val revision = clientRevision
                notifyConnectionChanged(false)
                if (revision == clientRevision) {
                    notifyFailure(2131886335)
                }
            }
            else -> Unit
        }
    }

    private fun applyCurrentConfig() {
        val address = connectedAddress ?: return
        val config = repository.getConfigForAddress(address) ?: run {
            notifyFailure(2131886436)
            return
        }
        if (!isConnectedTo(address)) return
        val generation = session.snapshot.value.sessionGeneration
        // If the same config was already confirmed for this address and generation, success is
        // reported without sending anything.
        if (ledger.isApplied(address, generation, config)) {
            notifyApplied()
            return
        }
        // An identical write is already in flight, and its completion will notify the client.
        val pending = ledger.pending
        if (pending != null && BluetoothAddressNormalizer.equals(pending.address, address) &&
            pending.generation == generation && pending.config == config
        ) {
            return
        }
        // The old handle is detached before the new request is registered. It is cancelled
        // afterwards, and the checks then catch any re-entry that replaced the request.
        val previousHandle = commandHandle
        commandHandle = AacpCommandHandle.NONE
        val request = ledger.begin(address, generation, config)
        val revision = clientRevision
        previousHandle.cancelPending()
        if (released || revision != clientRevision || ledger.pending != request) {
            return
        }
        // The completion ignores results for an outdated revision. RETAINED leaves the handle and
        // ledger entry as they are.
        val completion = AacpWriteCallback { result ->
            onMain {
                if (released || revision != clientRevision) return@onMain
                when (ledger.complete(request, address, result)) {
                    LongPressWriteLedger.Result.APPLIED -> {
                        commandHandle = AacpCommandHandle.NONE
                        notifyApplied()
                    }
                    LongPressWriteLedger.Result.REQUIRES_RESTORE -> {
                        commandHandle = AacpCommandHandle.NONE
                        notifyFailure(R.string.msg_configure_failed)
                    }
                    LongPressWriteLedger.Result.CANCELLED -> commandHandle = AacpCommandHandle.NONE
                    LongPressWriteLedger.Result.RETAINED -> Unit
                }
            }
        }
        // If either side uses action 2, the app-controlled mode sends only the listening mode
        // mask. Otherwise both sides are mapped to a session action.
        val handle =
            if (requiresAppControlledLongPress(config)) {
                session.configureAppControlledLongPress(
                    config.listeningModeMask,
                    generation,
                    address,
                    completion,
                )
            } else {
                session.configureLongPress(
                    toAacpLongPressAction(config.leftAction),
                    toAacpLongPressAction(config.rightAction),
                    config.listeningModeMask,
                    generation,
                    address,
                    completion,
                )
            }
        // The session call may run callbacks before returning. If the request was superseded, the
        // handle is cancelled instead of stored.
        if (released || revision != clientRevision || ledger.pending != request) {
            handle.cancelPending()
            return
        }
        commandHandle = handle
    }

    private fun handleStemPress(
        type: StemPressType,
        budType: StemPressBudType,
        address: String?,
        generation: Long,
    ) {
        // Only long presses are handled, and only from the connected target in the current
        // generation.
        if (released || type != StemPressType.LONG_PRESS || address == null || !isConnectedTo(address) ||
            session.snapshot.value.sessionGeneration != generation
        ) {
            return
        }
        val config = repository.getConfigForAddress(address) ?: return
        // The predicate re-checks release, connection and generation, so the executor can abandon
        // the action if the session changed meanwhile.
        executor.execute(config.actionForBud(budType), config, session, address, generation) {
            !released && isConnectedTo(address) && session.snapshot.value.sessionGeneration == generation
        }
    }

    /**
     * The fields are reset before cancelling, so anything re-entered by cancelPending sees no
     * handle and an empty ledger.
     */
    private fun invalidateBatch() {
        val previousHandle = commandHandle
        commandHandle = AacpCommandHandle.NONE
        ledger.clear()
        executor.cancelPending()
        previousHandle.cancelPending()
    }

    private fun isConnectedTo(address: String): Boolean {
        val aacp = session.snapshot.value
        val demo = session.state.value
        // Both session views must agree with each other and with the target address before
        // anything is sent.
        return !released && !aacp.closed && aacp.isConnected && demo.isConnected &&
            BluetoothAddressNormalizer.equals(connectedAddress, address) &&
            BluetoothAddressNormalizer.equals(aacp.deviceAddress, address) &&
            BluetoothAddressNormalizer.equals(demo.deviceAddress, address) &&
            aacp.sessionGeneration == demo.sessionGeneration
    }

    // Normalized action 2 is the digital assistant action.
    private fun requiresAppControlledLongPress(config: LongPressConfig) =
        repository.normalizeAction(config.leftAction) == 2 ||
            repository.normalizeAction(config.rightAction) == 2

    /**
     * Any normalized value other than 2 maps to noise control.
     */
    private fun toAacpLongPressAction(action: Int): LongPressAction =
        when (repository.normalizeAction(action)) {
            2 -> LongPressAction.DIGITAL_ASSISTANT
            else -> LongPressAction.NOISE_CONTROL
        }

    private fun notifyApplied() {
        // After release, nothing is delivered to clients.
        if (!released) takePendingCallback()?.onApplied()
    }

    private fun notifyConnectionChanged(connected: Boolean) {
        if (!released) pendingCallback?.onConnectionChanged(connected)
    }

    private fun notifyFailure(@StringRes messageRes: Int) {
        if (!released) takePendingCallback()?.onFailed(messageRes)
    }

    /**
     * The address and generation are cleared together with the callback, so a later generation
     * change cannot fail a request that is already finished.
     */
    private fun takePendingCallback(): Callback? {
        val callback = pendingCallback
        pendingCallback = null
        pendingClientAddress = null
        pendingClientGeneration = null
        return callback
    }

    private fun onMain(action: () -> Unit) {
        // On the main thread the action runs inline, which is why callers re-check revision and
        // release after notifying. From other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    companion object {
        @Volatile
        private var instance: LongPressFeatureManager? = null

        @JvmStatic
        fun getInstance(context: Context): LongPressFeatureManager =
            instance ?: synchronized(this) {
                instance ?: LongPressFeatureManager(context.applicationContext).also { instance = it }
            }
    }
}
