/*
 * Decides whether a UI state shows a genuine device response on the current session. The address
 * must normalize, both the session and the state must be connected, and they must agree on
 * generation and device address. After that, at least one observed field has to hold a usable
 * value.
 */
package net.garmelor.util.liberated

import net.garmelor.util.BluetoothAddressNormalizer

object AacpRecognitionEvidence {
    @JvmStatic
    fun hasLiveResponse(
        address: String?,
        session: AacpSessionSnapshot,
        state: DemoUiState,
    ): Boolean {
        // A null address, or one the normalizer rejects, means no evidence.
        val targetAddress = BluetoothAddressNormalizer.normalize(address) ?: return false
        // Any mismatch between the session snapshot and the UI state, such as a state left over
        // from an earlier generation, rules the evidence out.
        if (
            session.closed ||
            !session.isConnected ||
            !state.isConnected ||
            session.sessionGeneration != state.sessionGeneration ||
            !BluetoothAddressNormalizer.equals(targetAddress, session.deviceAddress) ||
            !BluetoothAddressNormalizer.equals(targetAddress, state.deviceAddress)
        ) {
            return false
        }

        // Each clause pairs a hasObserved flag with a value check, so default or UNKNOWN values
        // never count on their own. Because && binds tighter than ||, hasObservedBattery guards
        // only the battery-slot test. A battery slot counts only if it is non-null, available and
        // within 0..100.
        return state.hasObservedBattery && listOf(
            state.battery.left,
            state.battery.right,
            state.battery.case,
        ).any { slot ->
            slot != null && slot.isAvailable && slot.level in 0..100
        } ||
            (
                (state.hasObservedListeningMode && state.listeningMode != ListeningMode.UNKNOWN) ||
                    (state.hasObservedEarDetection && state.ears != null)
                ) ||
            (
                state.hasObservedLongPressAction && (
                    state.leftLongPressAction != LongPressAction.UNKNOWN ||
                        state.rightLongPressAction != LongPressAction.UNKNOWN
                    )
                ) ||
            state.hasObservedListeningModeCycleMask && state.listeningModeCycleMask in 0..0xFF ||
            (
                state.hasObservedConversationAwarenessState &&
                    state.conversationAwarenessEnabled != null
                ) ||
            (
                state.hasObservedConversationAwarenessEvent &&
                    state.conversationAwarenessEvent != null &&
                    state.conversationAwarenessEvent != ConversationAwarenessEventType.UNKNOWN
                )
    }
}
