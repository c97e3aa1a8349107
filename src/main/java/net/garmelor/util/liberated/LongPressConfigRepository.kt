/*
 * Builds LongPressConfig values from stored headset data, normalizing actions and sanitizing the
 * listening-mode mask against the headset type. enabledListeningModes turns a mask into the
 * ordered list of modes that the executor cycles through.
 */
package net.garmelor.util.liberated

import net.garmelor.entity.HeadsetDataConfig
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.AacpListeningModeSupport
import net.garmelor.util.HeadsetUtil

class LongPressConfigRepository {
    fun getConfigForAddress(address: String?): LongPressConfig? {
        // A null or blank address returns null without a lookup; a null result also comes from an
        // address with no stored config.
        if (address == null || address.isBlank()) return null
        return HeadsetUtil.getHeadsetDataConfigByAddress(address)?.toLongPressConfig()
    }

    fun getConfigForHeadset(headset: HeadsetDataConfig?): LongPressConfig? =
        headset?.toLongPressConfig()

    fun enabledListeningModes(mask: Int): List<ListeningMode> {
        // The fixed check order below sets the cycle order; a sanitized mask of 6 (2 | 4) gives
        // NOISE_CANCELLATION then TRANSPARENCY.
        val sanitized = normalizeListeningModeMask(mask)
        val modes = mutableListOf<ListeningMode>()
        if (sanitized and MASK_OFF != 0) modes.add(ListeningMode.OFF)
        if (sanitized and MASK_NOISE_CANCELLATION != 0) modes.add(ListeningMode.NOISE_CANCELLATION)
        if (sanitized and MASK_TRANSPARENCY != 0) modes.add(ListeningMode.TRANSPARENCY)
        if (sanitized and MASK_ADAPTIVE != 0) modes.add(ListeningMode.ADAPTIVE)
        return modes
    }

    // Only 2 is kept as is; any other value falls back to 1.
    fun normalizeAction(action: Int): Int = when (action) {
        2 -> 2
        else -> 1
    }

    /**
     * Passes no headset, so sanitizing does not depend on a headset type.
     */
    fun normalizeListeningModeMask(mask: Int): Int = normalizeListeningModeMask(mask, null)

    fun normalizeListeningModeMask(mask: Int, headset: HeadsetEnum?): Int =
        AacpListeningModeSupport.sanitizeCycleMaskForHeadset(
            mask,
            headset
        )

    private fun HeadsetDataConfig.toLongPressConfig(): LongPressConfig = LongPressConfig(
        leftAction = normalizeAction(leftLongPressAction),
        rightAction = normalizeAction(rightLongPressAction),
        listeningModeMask = normalizeListeningModeMask(longPressListeningModeMask, headsetEnum)
    )

    companion object {
        // Single-bit flags that can be combined; 15 sets all four.
        const val MASK_OFF = 1
        const val MASK_NOISE_CANCELLATION = 2
        const val MASK_TRANSPARENCY = 4
        const val MASK_ADAPTIVE = 8
        const val SUPPORTED_LISTENING_MODE_MASK = 15
        const val DEFAULT_LISTENING_MODE_MASK = 15
    }
}
