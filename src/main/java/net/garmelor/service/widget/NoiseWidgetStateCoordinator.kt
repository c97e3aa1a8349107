/*
 * Keeps the noise-control widget's idea of the selected listening mode in step with the shared
 * AACP session, and runs at most one mode-change request at a time. A single instance owns a
 * session observer that calls refreshFromSession on every session change. That method re-reads the
 * widget's headset, reconciles the store, refreshes widgets when anything visible changed, and
 * fires a deferred write once the session is current. requestMode checks the target, prepares a
 * NoiseControlManager, opens a tokened request in the store and arms a timeout. Public calls must
 * come from the main thread, and the scope's coroutines run there too.
 */
package net.garmelor.service.widget

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.garmelor.R
import net.garmelor.entity.HeadsetDataConfig
import net.garmelor.service.AppWidgetHelper
import net.garmelor.util.BluetoothAddressNormalizer
import net.garmelor.util.NoiseControlManager
import net.garmelor.util.liberated.AacpSessionManager
import net.garmelor.util.liberated.AacpSessionSnapshot
import net.garmelor.util.liberated.AacpWriteResult
import net.garmelor.util.liberated.DemoConnectionState
import net.garmelor.util.liberated.DemoUiState

internal class NoiseWidgetStateCoordinator private constructor(appContext: Context) {
    companion object {
        /**
         * Time allowed from requestMode until the write is actually sent; past it,
         * expireWaitingCommand fails the request.
         */
        private const val CONNECTION_TIMEOUT_MS = 7000L

        @Volatile
        private var instance: NoiseWidgetStateCoordinator? = null

        @JvmStatic
        fun getInstance(context: Context): NoiseWidgetStateCoordinator =
            instance ?: synchronized(this) {
                instance ?: NoiseWidgetStateCoordinator(context).also { instance = it }
            }

        /**
         * Requires an open, connected snapshot and a CONNECTED state for the same device and the
         * same session generation, so a state left over from an earlier generation neither counts
         * as an observation nor allows a send.
         */
        internal fun isCurrentState(state: DemoUiState, snapshot: AacpSessionSnapshot): Boolean =
            !snapshot.closed &&
                snapshot.isConnected &&
                state.connectionState == DemoConnectionState.CONNECTED &&
                BluetoothAddressNormalizer.equals(state.deviceAddress, snapshot.deviceAddress) &&
                state.sessionGeneration == snapshot.sessionGeneration
    }

    private val context = appContext.applicationContext
    /**
     * SupervisorJob keeps one failed child, such as a timeout, from cancelling the scope;
     * Main.immediate runs launched work without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )
    private val store = NoiseWidgetStateStore()
    private val observer = NoiseWidgetSessionObserver(scope) { refreshFromSession() }

    private var session: AacpSessionManager? = null
    private var targetAddress: String? = null
    private var commandManager: NoiseControlManager? = null
    /**
     * 0 means no command in flight; otherwise it is the token the store returned from
     * beginRequest.
     */
    private var commandToken = 0L
    /**
     * Deadline on the elapsedRealtime clock.
     */
    private var commandReadyDeadlineMs = 0L
    // Deferred write, sent once the session is connected and current
    private var sendCommand: (() -> Unit)? = null
    private var connectionTimeout: Job? = null

    /**
     * Re-subscribes when the observer is inactive or the snapshot is closed or missing (`!= false`
     * is true for null), dropping any command and target first; otherwise it does nothing.
     */
    fun start() {
        checkMainThread()
        if (!observer.isActive() || session?.snapshot?.value?.closed != false) {
            observer.stop()
            releaseCommand()
            store.setTarget(null)
            targetAddress = null
            session = AacpSessionManager.getInstance(context).also { manager ->
                observer.start(manager, manager.state, manager.snapshot)
            }
        }
    }

    fun onTargetChanged() {
        checkMainThread()
        start()
        refreshFromSession()
    }

    fun selectedModeFor(config: HeadsetDataConfig?): Int {
        checkMainThread()
        start()
        refreshFromSession()
        // Returns -1 for a headset other than the current target; addresses are compared through
        // the normalizer.
        return if (BluetoothAddressNormalizer.equals(config?.headsetAddress, targetAddress)) {
            store.selectedMode
        } else {
            -1
        }
    }

    fun requestMode(headset: HeadsetDataConfig, mode: Int) {
        checkMainThread()
        start()
        refreshFromSession()
        if (!BluetoothAddressNormalizer.equals(headset.headsetAddress, targetAddress)) {
            return
        }
        // A mode with no button position on this headset model is ignored.
        if (NoiseControlManager.buttonPositionForUiMode(mode, headset.headsetEnum) < 0) {
            return
        }
        // Repeating the shown mode is a no-op only while nothing is pending; with a request
        // pending, a new one may replace it.
        if (!store.hasPending) {
            if (store.selectedMode == mode) {
                return
            }
        }

        val device = NoiseWidgetActionReceiver.resolveBluetoothDevice(headset.headsetAddress)
        if (device == null) {
            Toast.makeText(context, R.string.widget_noise_bluetooth_device_not_found, Toast.LENGTH_SHORT).show()
            return
        }

        // Releasing first sets commandToken to 0, so callbacks from the previous manager no longer
        // match and are ignored.
        releaseCommand()
        // Taken before prepare, so preparation time counts against the timeout.
        val readyDeadlineMs = SystemClock.elapsedRealtime() + CONNECTION_TIMEOUT_MS
        val manager = NoiseControlManager(context).also { it.prepare(device) }
        refreshFromSession()
        val snapshot = session?.snapshot?.value
        // The target's session must already be connected or connecting; otherwise the request is
        // dropped with a failure toast.
        if (snapshot == null || snapshot.closed ||
            !BluetoothAddressNormalizer.equals(snapshot.deviceAddress, targetAddress) ||
            (!snapshot.isConnected && !snapshot.isConnecting)
        ) {
            manager.release()
            Toast.makeText(context, R.string.widget_noise_bluetooth_failed, Toast.LENGTH_SHORT).show()
            return
        }

        // awaitingSend marks the request as not yet written; a 0 token means the store refused it.
        val token = store.beginRequest(mode, awaitingSend = true)
        if (token == 0L) {
            manager.release()
            return
        }
        commandManager = manager
        commandToken = token
        commandReadyDeadlineMs = readyDeadlineMs
        manager.setCallback(object : NoiseControlManager.Callback {
            override fun onNoiseModeChanged(deviceIndex: Int, allowOffModeSwitching: Boolean) {
                refreshFromSession()
            }

            override fun onNoiseControlCommandAccepted(deviceIndex: Int, result: AacpWriteResult) {
                // Stale tokens and failed writes leave the store untouched.
                if (commandToken != token || !result.success) return
                store.markRequestWritten(
                    token = token,
                    deviceAddress = result.deviceAddress,
                    observedGeneration = result.sessionGeneration,
                    versionBeforeWrite = result.observedVersionBeforeWrite,
                    writeCompletedAtMs = result.writeCompletedAtMs
                )
                refreshFromSession()
            }

            override fun onNoiseControlFailed(deviceIndex: Int) {
                if (commandToken != token) {
                    return
                }
                // The refresh may already resolve and release this request, so the token is
                // checked again before failing it.
                refreshFromSession()
                if (commandToken == token && store.failRequest(token)) {
                    releaseCommand()
                    AppWidgetHelper.getInstance().refreshNoiseControls()
                    Toast.makeText(context, R.string.widget_noise_bluetooth_failed, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onNoiseControlConnectionChanged(connected: Boolean) {
            }
        })
        // Run later by refreshFromSession once isCurrentState holds.
        sendCommand = { manager.setListeningMode(device, mode) }
        // Waits for the remaining time, e.g. with 200 ms already spent it delays 6800 ms; a past
        // deadline gives 0.
        connectionTimeout = scope.launch {
            val delayMs = (readyDeadlineMs - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
            delay(delayMs)
            expireWaitingCommand(token)
        }
        // Redraws widgets so the pending request shows at once.
        AppWidgetHelper.getInstance().refreshNoiseControls()
        refreshFromSession()
    }

    private fun refreshFromSession() {
        val manager = session ?: return
        val beforeMode = store.selectedMode
        val beforeToken = store.pendingToken
        val beforeTarget = targetAddress
        // Read before reconcile so a pending request cleared by it can be detected below.
        val hadPending = commandToken != 0L && store.isPending(commandToken)
        val config = AppWidgetHelper.getInstance().getCurrentNoiseHeadset()
        targetAddress = BluetoothAddressNormalizer.normalize(config?.headsetAddress)
        store.setTarget(targetAddress)
        val snapshot = manager.snapshot.value
        val state = manager.state.value
        // Only a snapshot for the target device supplies observations; otherwise the store gets an
        // inactive, address-less state with mode -1.
        if (!snapshot.closed && BluetoothAddressNormalizer.equals(snapshot.deviceAddress, targetAddress)) {
            val current = isCurrentState(state, snapshot)
            store.reconcile(
                address = snapshot.deviceAddress,
                generation = snapshot.sessionGeneration,
                active = !snapshot.closed && (snapshot.isConnected || snapshot.isConnecting),
                hasObservation = current && state.hasObservedListeningMode,
                observedVersion = state.listeningModeStateVersion,
                mode = NoiseControlManager.uiModeForListeningMode(state.listeningMode) ?: -1,
                observedAtMs = state.listeningModeObservedAtMs
            )
        } else {
            store.reconcile(null, snapshot.sessionGeneration, false, false, 0L, -1, -1L)
        }
        // The store no longer holds this request as pending (resolved or failed), so its manager
        // is released.
        if (commandToken != 0L && !store.isPending(commandToken)) {
            releaseCommand()
        }
        // Toasts only when a pending request vanished while the same target's connection reported
        // ERROR.
        if (hadPending &&
            !store.hasPending &&
            beforeTarget == targetAddress &&
            snapshot.connectionState == DemoConnectionState.ERROR &&
            BluetoothAddressNormalizer.equals(snapshot.deviceAddress, targetAddress)
        ) {
            Toast.makeText(context, R.string.widget_noise_bluetooth_failed, Toast.LENGTH_SHORT).show()
        }
        if (beforeMode != store.selectedMode ||
            beforeToken != store.pendingToken ||
            beforeTarget != targetAddress
        ) {
            AppWidgetHelper.getInstance().refreshNoiseControls()
        }
        val pendingSend = sendCommand
        // The deadline is checked first, so a current state arriving after the timeout cannot
        // trigger a late send.
        if (pendingSend != null && SystemClock.elapsedRealtime() >= commandReadyDeadlineMs) {
            expireWaitingCommand(commandToken)
        } else if (
            pendingSend != null &&
            isCurrentState(state, snapshot) &&
            store.markRequestQueued(commandToken)
        ) {
            // Clearing the send and the timer before invoking keeps a re-entrant refresh from
            // sending twice.
            sendCommand = null
            connectionTimeout?.cancel()
            connectionTimeout = null
            pendingSend()
        }
    }

    private fun expireWaitingCommand(token: Long) {
        // Acts only while the request still awaits sending; once it is queued or written, this
        // timeout does nothing.
        if (commandToken == token && store.isAwaitingSend(token) && store.failRequest(token)) {
            releaseCommand()
            AppWidgetHelper.getInstance().refreshNoiseControls()
            Toast.makeText(context, R.string.widget_noise_bluetooth_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun releaseCommand() {
        // Resets every command field so the next request starts clean and old callbacks stop
        // matching.
        connectionTimeout?.cancel()
        connectionTimeout = null
        sendCommand = null
        commandManager?.release()
        commandManager = null
        commandToken = 0L
        commandReadyDeadlineMs = 0L
    }

    private fun checkMainThread() {
        // Throws IllegalStateException when called off the main thread, since all mutable state
        // here is unsynchronized.
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Widget state must be serialized on the main thread"
        }
    }
}
