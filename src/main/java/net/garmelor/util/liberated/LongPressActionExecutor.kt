/*
 * Runs the configured long-press action for a connected AACP session: either starting the voice
 * assistant or stepping to the next enabled listening mode. Each call to execute first calls
 * cancelPending, which bumps eventSerial and cancels the last listening-mode command, so only the
 * newest press can take effect. Before acting, isCurrent checks that the serial still matches, the
 * owner is active, and the session is open, connected, on the same generation and bound to the
 * same device address. The assistant start is posted to the main looper and checked again there,
 * so a newer press or a session change in between drops it.
 */
package net.garmelor.util.liberated

import android.content.Context
import android.os.Handler
import android.os.Looper

import net.garmelor.util.AppUtil
import net.garmelor.util.BluetoothAddressNormalizer

class LongPressActionExecutor(context: Context) {
    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val repository = LongPressConfigRepository()
    /**
     * Handle of the last listening-mode command; cancelPending cancels it and resets it to NONE.
     */
    private var commandHandle = AacpCommandHandle.NONE
    /**
     * Each increment invalidates every serial captured earlier, including any posted assistant
     * start not yet run.
     */
    private var eventSerial = 0L

    fun execute(
        action: Int,
        config: LongPressConfig,
        session: AacpSessionManager,
        expectedAddress: String,
        sessionGeneration: Long,
        isOwnerActive: () -> Boolean
    ) {
        cancelPending()
        val serial = eventSerial
        if (!isCurrent(this, session, serial, isOwnerActive, sessionGeneration, expectedAddress)) return
        // Action 2 starts the voice assistant; every other action cycles the listening mode.
        when (repository.normalizeAction(action)) {
            2 ->
                mainHandler.post {
                    executeIfCurrent(
                        this,
                        session,
                        serial,
                        isOwnerActive,
                        sessionGeneration,
                        expectedAddress
                    )
                }
            else -> cycleListeningMode(config, session, expectedAddress, sessionGeneration)
        }
    }

    fun cancelPending() {
        eventSerial++
        val handle = commandHandle
        // Cleared before cancelling so the field never holds a handle that is already cancelled.
        commandHandle = AacpCommandHandle.NONE
        handle.cancelPending()
    }

    private fun cycleListeningMode(
        config: LongPressConfig,
        session: AacpSessionManager,
        expectedAddress: String,
        sessionGeneration: Long
    ) {
        val modes = repository.enabledListeningModes(config.listeningModeMask)
        // With fewer than two modes there is nothing to cycle to, so no command is sent.
        if (modes.size < 2) return
        val currentMode = session.state.value.listeningMode
        val currentIndex = modes.indexOf(currentMode)
        // Wraps to the start, so with [OFF, NOISE_CANCELLATION, TRANSPARENCY] and TRANSPARENCY
        // current, (2 + 1) % 3 = 0 picks OFF; a mode missing from the list also picks index 0.
        val nextMode = modes[if (currentIndex >= 0) (currentIndex + 1) % modes.size else 0]
        commandHandle = session.setListeningMode(
            nextMode,
            sessionGeneration,
            expectedAddress
        ) { }
    }

    companion object {
        @JvmStatic
        private fun executeIfCurrent(
            executor: LongPressActionExecutor,
            session: AacpSessionManager,
            serial: Long,
            isOwnerActive: () -> Boolean,
            sessionGeneration: Long,
            expectedAddress: String
        ) {
            if (isCurrent(executor, session, serial, isOwnerActive, sessionGeneration, expectedAddress)) {
                AppUtil.startAssistant(executor.appContext)
            }
        }

        // True while the event is still the latest one and the session it targeted is unchanged.
        private fun isCurrent(
            executor: LongPressActionExecutor,
            session: AacpSessionManager,
            serial: Long,
            isOwnerActive: () -> Boolean,
            sessionGeneration: Long,
            expectedAddress: String
        ): Boolean {
            // Read once so every field below comes from the same snapshot.
            val snapshot = session.snapshot.value
            return serial == executor.eventSerial &&
                isOwnerActive() &&
                !snapshot.closed &&
                snapshot.isConnected &&
                snapshot.sessionGeneration == sessionGeneration &&
                BluetoothAddressNormalizer.equals(snapshot.deviceAddress, expectedAddress)
        }
    }
}
