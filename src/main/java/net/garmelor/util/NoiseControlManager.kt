/*
 * Drives a headset's listening mode through a shared AACP session and reports connection changes,
 * observed modes, accepted writes and failures to one Callback. Every emission of the session's
 * state or snapshot flow re-runs processSession, which compares the target address, session
 * generation and observed mode version with the manager's own bookkeeping. A mode change builds a
 * Request with a connect deadline and waits for the session to become current before submitting
 * it. The write result then passes through the request's NoiseCommandReplyGate and an
 * acknowledgement deadline until an observed mode confirms it or a timeout fails it. Public entry
 * points run their work on the main thread through onMain, and release() shuts the manager down
 * for good.
 */
package net.garmelor.util

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.liberated.AacpCommandHandle
import net.garmelor.util.liberated.AacpSessionManager
import net.garmelor.util.liberated.AacpSessionSnapshot
import net.garmelor.util.liberated.AacpWriteResult
import net.garmelor.util.liberated.DemoConnectionState
import net.garmelor.util.liberated.DemoUiState
import net.garmelor.util.liberated.ListeningMode

/**
 * The context is used only for its application context, to get the shared session instance.
 */
class NoiseControlManager(context: Context) {
    interface Callback {
        fun onNoiseModeChanged(uiMode: Int, confirmed: Boolean)

        fun onNoiseControlConnectionChanged(connected: Boolean)

        fun onNoiseControlFailed(@StringRes messageRes: Int)

        fun onNoiseControlCommandAccepted(uiMode: Int, result: AacpWriteResult)
    }

    private val session = AacpSessionManager.getInstance(context.applicationContext)

    private val mainHandler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    /**
     * -1 means nothing has been reported for the current generation; dispatchObserved forwards
     * only newer versions, so resetting this to -1 forces the next observed mode to be reported.
     */
    private var lastDispatchedVersion = -1L

    /**
     * Session generation last shown to the callback, or null while the snapshot belongs to another
     * address; a change clears the displayed mode.
     */
    private var observedGeneration: Long? = null

    /**
     * Nullable so that the first processSession after a reset always reports the connection state,
     * even when it is false.
     */
    private var lastConnected: Boolean? = null
    /**
     * Normalized target chosen by prepare or setListeningMode, whether or not it is connected yet;
     * processSession does nothing while it is null.
     */
    private var connectedAddress: String? = null
    private var request: Request? = null
    private var timeoutJob: Job? = null
    private var requestSerial = 0L
    private var released = false
    /**
     * Main.immediate keeps flow collection and timeout jobs on the main thread, running inline
     * when already there; SupervisorJob stops one failing child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        scope.launch {
            // The combined values are ignored because processSession re-reads the current value of
            // both flows.
            combine(session.state, session.snapshot) { state, snapshot -> state to snapshot }.collect {
                processSession()
            }
        }
    }

    fun setCallback(value: Callback?) = onMain {
        // Identity comparison, so setting the same callback again does nothing; a new callback
        // drops any pending request and gets a full replay of connection and mode state.
        if (callback !== value) {
            invalidateRequest()
            callback = value
            lastConnected = null
            lastDispatchedVersion = -1L
            processSession()
        }
    }

    fun prepare(device: BluetoothDevice?) = onMain {
        if (device == null) return@onMain
        // An address that cannot be normalized is ignored silently here, whereas setListeningMode
        // reports it as a failure.
        val address = BluetoothAddressNormalizer.normalize(device.address) ?: return@onMain
        useTarget(address)
        // The session is opened only when it is not already connected or connecting to this
        // device, so an existing link is not restarted.
        if (!session.isConnectedOrConnectingTo(device)) {
            if (!HeadsetEnum.canTryAACP()) {
                callback?.onNoiseControlFailed(2131886338)
                return@onMain
            }
            session.prepare(device)
        }
        processSession()
    }

    /**
     * Idempotent through the released flag; cancelling the scope stops flow collection and any
     * timeout, and afterwards every onMain body is skipped.
     */
    fun release() {
        val action = {
            if (!released) {
                released = true
                invalidateRequest()
                callback = null
                scope.cancel()
            }
            Unit
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action()
        else mainHandler.post { action() }
    }

    /**
     * Expects exactly one ANC_SELECTED flag: 0x04 maps to ADAPTIVE, while a combined value such as
     * 0x05 maps to null and is reported as a failure.
     */
    fun setDeviceAncMode(device: BluetoothDevice?, ancSelected: Int) {
        setListeningMode(device, listeningModeForDeviceAncSelected(ancSelected))
    }

    fun setListeningMode(device: BluetoothDevice?, uiMode: Int) {
        setListeningMode(device, listeningModeForUiMode(uiMode))
    }

    fun setNoiseMode(device: BluetoothDevice?, uiMode: Int) {
        setListeningMode(device, uiMode)
    }

    /**
     * Runs inline on the main thread and posts otherwise; released is checked when the action
     * runs, so posted work still queued at release time is dropped.
     */
    private inline fun onMain(crossinline action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!released) action()
            return
        }
        mainHandler.post { if (!released) action() }
    }

    private fun dispatchObserved(current: DemoUiState) {
        // Nothing is reported until the session has seen a listening mode at least once.
        if (!current.hasObservedListeningMode) return
        val uiMode = uiModeForListeningMode(current.listeningMode) ?: -1
        val active = request
        // Confirmation needs an active request whose gate accepts this address, generation,
        // version, mode and observation time.
        val confirmed = active?.replyGate?.canConfirm(
            deviceAddress = current.deviceAddress,
            sessionGeneration = current.sessionGeneration,
            observedVersion = current.listeningModeStateVersion,
            observedMode = uiMode,
            observedAtMs = current.listeningModeObservedAtMs
        ) == true
        // A confirmation is forwarded even at an already dispatched version: with version 5
        // already sent, a confirming reading at 5 still reports confirmed=true, and the request is
        // finished before the callback runs.
        if (current.listeningModeStateVersion > lastDispatchedVersion || confirmed) {
            lastDispatchedVersion = current.listeningModeStateVersion
            if (confirmed && active != null) finishRequest(active)
            callback?.onNoiseModeChanged(uiMode, confirmed = confirmed)
        }
    }

    private fun processSession() {
        if (released) return
        val requestedAddress = connectedAddress ?: return
        val snapshot = session.snapshot.value
        val current = session.state.value
        // addressMatches looks only at the snapshot; connected also requires the state flow to
        // agree through isCurrentState.
        val addressMatches = !snapshot.closed &&
                BluetoothAddressNormalizer.equals(requestedAddress, snapshot.deviceAddress)
        val connected = addressMatches && isCurrentState(current, snapshot)
        val active = request
        // A pending request fails once the session moves to another device, reconnects under a new
        // generation, or drops into an error, disconnected or idle state.
        if (active != null && (!addressMatches ||
                    snapshot.sessionGeneration != active.generation ||
                    snapshot.connectionState == DemoConnectionState.ERROR ||
                    snapshot.connectionState == DemoConnectionState.DISCONNECTED ||
                    snapshot.connectionState == DemoConnectionState.IDLE)
        ) {
            failRequest(active, current.error?.stringRes ?: 2131886336)
            // The callback may call back into this manager to release it or retarget it, so
            // processing stops rather than acting on stale local values.
            if (released || !BluetoothAddressNormalizer.equals(requestedAddress, connectedAddress)) return
        }
        if (lastConnected != connected) {
            lastConnected = connected
            callback?.onNoiseControlConnectionChanged(connected)
            if (released || !BluetoothAddressNormalizer.equals(requestedAddress, connectedAddress)) return
        }
        // Null when the address does not match, so moving away from the target counts as a
        // generation change.
        val generation = snapshot.sessionGeneration.takeIf { addressMatches }
        // The second condition clears a displayed mode when the address stops matching, even if
        // the generation was already null.
        if (observedGeneration != generation || (!addressMatches && lastDispatchedVersion != -1L)) {
            observedGeneration = generation
            lastDispatchedVersion = -1L
            callback?.onNoiseModeChanged(-1, confirmed = false)
            if (released) return
        }
        if (!connected) {
            // While still connecting, the last mode stays on screen; otherwise it is cleared once.
            if (!snapshot.isConnecting && lastDispatchedVersion != -1L) {
                lastDispatchedVersion = -1L
                callback?.onNoiseModeChanged(-1, confirmed = false)
            }
            return
        }

        dispatchObserved(current)
        // A request created before the session was ready is submitted here; the submitted flag
        // keeps later emissions from sending it again.
        request?.takeIf { !released && !it.submitted }?.let(::submit)
    }

    private fun failRequest(operation: Request, reason: Int) {
        // The identity check turns stale timeouts and late results into no-ops.
        if (request !== operation) return
        finishRequest(operation)
        callback?.onNoiseControlFailed(reason)
    }

    /**
     * The handle is NONE when the request was never submitted; resetting the gate stops it from
     * confirming anything later.
     */
    private fun finishRequest(operation: Request) {
        if (request !== operation) return
        request = null
        timeoutJob?.cancel()
        timeoutJob = null
        operation.handle.cancelPending()
        operation.replyGate.reset()
    }

    /**
     * Both flows must agree on the connection, the address and the generation, so a half-updated
     * pair is never treated as connected.
     */
    private fun isCurrentState(state: DemoUiState, snapshot: AacpSessionSnapshot): Boolean =
        !snapshot.closed && snapshot.isConnected && state.isConnected &&
            BluetoothAddressNormalizer.equals(state.deviceAddress, snapshot.deviceAddress) &&
            state.sessionGeneration == snapshot.sessionGeneration

    /**
     * Normalized equality keeps state for the same device; a different address drops the request,
     * clears all per-device bookkeeping and shows mode -1.
     */
    private fun useTarget(address: String) {
        if (!BluetoothAddressNormalizer.equals(connectedAddress, address)) {
            invalidateRequest()
            connectedAddress = address
            observedGeneration = null
            lastDispatchedVersion = -1L
            lastConnected = null
            callback?.onNoiseModeChanged(-1, confirmed = false)
        }
    }

    /**
     * The previous request is dropped first, so the latest call wins even when this one then fails
     * validation.
     */
    private fun setListeningMode(device: BluetoothDevice?, mode: ListeningMode?) = onMain {
        invalidateRequest()
        if (device == null || mode == null) {
            callback?.onNoiseControlFailed(2131886551)
            return@onMain
        }
        val address = BluetoothAddressNormalizer.normalize(device.address)
        if (address == null || !HeadsetEnum.canTryAACP()) {
            callback?.onNoiseControlFailed(2131886338)
            return@onMain
        }
        useTarget(address)
        // Checked after useTarget, so it tests the new target address.
        if (isHeadTrackingExclusive()) {
            callback?.onNoiseControlFailed(2131886549)
            return@onMain
        }
        if (isListeningModeUnsupportedForDevice(device, mode)) {
            callback?.onNoiseControlFailed(2131886548)
            return@onMain
        }

        // The deadline is taken before prepare, so connection time counts against the 7000 ms
        // budget.
        val deadline = SystemClock.elapsedRealtime() + CONNECT_TIMEOUT_MS
        if (!session.isConnectedOrConnectingTo(device)) session.prepare(device)
        val snapshot = session.snapshot.value
        // After prepare, the snapshot must be for this address and either connected or connecting;
        // anything else fails at once.
        if (snapshot.closed || !BluetoothAddressNormalizer.equals(address, snapshot.deviceAddress) ||
            (!snapshot.isConnected && !snapshot.isConnecting)
        ) {
            callback?.onNoiseControlFailed(2131886336)
            return@onMain
        }
        val operation = Request(
            id = ++requestSerial,
            address = address,
            generation = snapshot.sessionGeneration,
            mode = mode,
            readyDeadlineMs = deadline
        )
        operation.replyGate.begin(address, operation.generation, uiModeForListeningMode(mode) ?: -1)
        request = operation
        // Connect timeout: the delay is the time left before the deadline, and failRequest does
        // nothing if this request has already been replaced or finished.
        timeoutJob = scope.launch {
            delay(operation.readyDeadlineMs - SystemClock.elapsedRealtime())
            failRequest(operation, 2131886337)
        }
        // Submits at once when the session is already current; otherwise a later flow emission
        // does it.
        processSession()
    }

    private fun currentHeadsetEnum(device: BluetoothDevice): HeadsetEnum? {
        // A device-specific profile comes first, and the selected headset config is the fallback.
        val profile = HeadsetUtil.getHeadsetDataConfigByAddress(device.address)
        return profile?.headsetEnum ?: HeadsetUtil.getsSelectHeadsetDataConfig()?.headsetEnum
    }

    /**
     * Only ADAPTIVE can be blocked: first by model, then by the cycle mask, which counts only when
     * the state is for this device and has been observed, so an unknown mask allows it.
     */
    private fun isListeningModeUnsupportedForDevice(device: BluetoothDevice, mode: ListeningMode): Boolean {
        if (mode != ListeningMode.ADAPTIVE) return false
        if (!canSendListeningModeToHeadset(mode, currentHeadsetEnum(device))) return true
        val current = session.state.value
        // Bit 0x08 of the cycle mask marks adaptive as available on the device.
        return BluetoothAddressNormalizer.equals(current.deviceAddress, device.address) &&
                current.hasObservedListeningModeCycleMask &&
                (current.listeningModeCycleMask and 8) == 0
    }

    /**
     * Reads the state directly; true only while that state belongs to the current target.
     */
    internal fun isHeadTrackingExclusive(): Boolean {
        val current = session.state.value
        return BluetoothAddressNormalizer.equals(current.deviceAddress, connectedAddress) &&
                (current.headTrackingActive || current.headTrackingExclusiveMode)
    }

    private fun submit(operation: Request) {
        if (request !== operation || released) return
        // The connect timer may not have fired yet even though the deadline has passed.
        if (SystemClock.elapsedRealtime() >= operation.readyDeadlineMs) {
            failRequest(operation, 2131886337)
            return
        }
        val snapshot = session.snapshot.value
        if (!BluetoothAddressNormalizer.equals(operation.address, snapshot.deviceAddress) ||
            operation.generation != snapshot.sessionGeneration ||
            !isCurrentState(session.state.value, snapshot)
        ) {
            // Not current yet: return without failing, so later emissions retry until the connect
            // timeout fires.
            return
        }
        // The connect timer is cancelled because the write now owns the operation;
        // handleWriteResult may start an acknowledgement timer.
        operation.submitted = true
        timeoutJob?.cancel()
        timeoutJob = null
        val handle = session.setListeningMode(
            mode = operation.mode,
            expectedSessionGeneration = operation.generation,
            expectedAddress = operation.address,
            callback = { result -> onMain { handleWriteResult(operation, result) } }
        )
        // The request may already be gone if the result callback ran inline or re-entrant code
        // replaced it, so the fresh handle is cancelled instead of stored.
        if (request !== operation || released) {
            handle.cancelPending()
            return
        }
        operation.handle = handle
    }

    /**
     * The result and the live snapshot must both still match the request's address and generation
     * with the session connected; otherwise the request fails.
     */
    private fun handleWriteResult(operation: Request, result: AacpWriteResult) {
        if (request !== operation || released) return
        val snapshot = session.snapshot.value
        if (!BluetoothAddressNormalizer.equals(result.deviceAddress, operation.address) ||
            result.sessionGeneration != operation.generation ||
            snapshot.closed ||
            !BluetoothAddressNormalizer.equals(snapshot.deviceAddress, operation.address) ||
            snapshot.sessionGeneration != operation.generation ||
            !snapshot.isConnected
        ) {
            failRequest(operation, 2131886336)
            return
        }
        if (!result.success) {
            failRequest(operation, result.error?.stringRes ?: 2131886334)
            return
        }
        // A negative pre-write version fails the request instead of being passed to the gate.
        if (result.observedVersionBeforeWrite < 0L) {
            failRequest(operation, 2131886334)
            return
        }
        // When the gate does not accept the write, nothing is reported.
        if (!operation.replyGate.written(result)) return
        callback?.onNoiseControlCommandAccepted(uiModeForListeningMode(operation.mode) ?: -1, result)
        if (released || request !== operation) return
        // A reply that has already arrived can confirm the request here at once.
        processSession()
        if (released || request !== operation) return
        // With ACK_TIMEOUT_MS at 4000, the gate reports how much of that window is left; null
        // starts no timer.
        val remaining = operation.replyGate.remainingMs(
            SystemClock.elapsedRealtime(),
            ACK_TIMEOUT_MS
        ) ?: return
        timeoutJob = scope.launch {
            delay(remaining)
            failRequest(operation, 2131886334)
        }
    }

    /**
     * Raises the serial, finishes any pending request, and also cancels a timer that outlived its
     * request.
     */
    private fun invalidateRequest() {
        requestSerial += 1
        request?.let(::finishRequest)
        timeoutJob?.cancel()
        timeoutJob = null
    }

    /**
     * submitted and handle change once the write is sent; replyGate tracks the reply for this
     * request only.
     */
    class Request(
        val id: Long,
        val address: String,
        val generation: Long,
        val mode: ListeningMode,
        val readyDeadlineMs: Long,
        val replyGate: NoiseCommandReplyGate = NoiseCommandReplyGate(),
        var submitted: Boolean = false,
        var handle: AacpCommandHandle = AacpCommandHandle.NONE
    )

    companion object {
        private const val CONNECT_TIMEOUT_MS = 7_000L
        private const val ACK_TIMEOUT_MS = 4_000L
        /**
         * UI mode numbers, distinct from the device's one-hot ANC_SELECTED flags below.
         */
        const val MODE_OFF = 0
        const val MODE_NOISE_CANCELLATION = 1
        const val MODE_ADAPTIVE = 2
        const val MODE_TRANSPARENCY = 3

        const val ANC_SELECTED_OFF = 0x01
        const val ANC_SELECTED_TRANSPARENCY = 0x02
        const val ANC_SELECTED_ADAPTIVE = 0x04
        const val ANC_SELECTED_NOISE_CANCELLATION = 0x10

        @JvmStatic
        fun uiModeForListeningMode(value: ListeningMode): Int? = when (value) {
            ListeningMode.OFF -> MODE_OFF
            ListeningMode.NOISE_CANCELLATION -> MODE_NOISE_CANCELLATION
            ListeningMode.ADAPTIVE -> MODE_ADAPTIVE
            ListeningMode.TRANSPARENCY -> MODE_TRANSPARENCY
            else -> null
        }

        @JvmStatic
        fun listeningModeForUiMode(value: Int): ListeningMode? = when (value) {
            MODE_OFF -> ListeningMode.OFF
            MODE_NOISE_CANCELLATION -> ListeningMode.NOISE_CANCELLATION
            MODE_ADAPTIVE -> ListeningMode.ADAPTIVE
            MODE_TRANSPARENCY -> ListeningMode.TRANSPARENCY
            else -> null
        }

        @JvmStatic
        fun canSendListeningModeToHeadset(mode: ListeningMode, headsetEnum: HeadsetEnum?): Boolean =
            mode != ListeningMode.ADAPTIVE || isAdaptiveAllowedForHeadset(headsetEnum)

        @JvmStatic
        fun isAdaptiveAllowedForHeadset(headsetEnum: HeadsetEnum?): Boolean =
            AacpListeningModeSupport.isAdaptiveAllowedForHeadset(headsetEnum)

        @JvmStatic
        fun isAdaptiveUnsupportedByModel(headsetEnum: HeadsetEnum?): Boolean =
            !isAdaptiveAllowedForHeadset(headsetEnum)

        @JvmStatic
        fun listeningModeForDeviceAncSelected(value: Int): ListeningMode? = when (value) {
            ANC_SELECTED_OFF -> ListeningMode.OFF
            ANC_SELECTED_TRANSPARENCY -> ListeningMode.TRANSPARENCY
            ANC_SELECTED_ADAPTIVE -> ListeningMode.ADAPTIVE
            ANC_SELECTED_NOISE_CANCELLATION -> ListeningMode.NOISE_CANCELLATION
            else -> null
        }

        /**
         * Searches positions 0 to 2: on a non-Beats model MODE_ADAPTIVE gives 1, while a Beats
         * layout has no adaptive slot, so the result is -1.
         */
        @JvmStatic
        fun buttonPositionForUiMode(uiMode: Int, headsetEnum: HeadsetEnum?): Int =
            (0..2).firstOrNull { uiModeForButtonPosition(it, headsetEnum) == uiMode } ?: -1

        @JvmStatic
        fun uiModeForButtonPosition(position: Int, headsetEnum: HeadsetEnum?): Int {
            // Beats models use off, noise cancellation and transparency; other models use noise
            // cancellation, adaptive and transparency, and out-of-range positions give -1.
            val modes = if (headsetEnum?.isBeatsModel == true) {
                intArrayOf(MODE_OFF, MODE_NOISE_CANCELLATION, MODE_TRANSPARENCY)
            } else {
                intArrayOf(MODE_NOISE_CANCELLATION, MODE_ADAPTIVE, MODE_TRANSPARENCY)
            }
            return modes.getOrElse(position) { -1 }
        }
    }
}
