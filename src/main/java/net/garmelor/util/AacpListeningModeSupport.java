/*
 * Bit-mask rules for which listening modes a headset may cycle through: Beats models get off,
 * transparency and ANC, other models get transparency, adaptive and ANC, and stored masks are
 * cleaned to fit the model.
 */
package net.garmelor.util;

import net.garmelor.entity.HeadsetEnum;

public final class AacpListeningModeSupport {
    public static final int OFF_BIT = 0x01;
    public static final int ANC_BIT = 0x02;
    public static final int TRANSPARENCY_BIT = 0x04;
    public static final int ADAPTIVE_BIT = 0x08;
    /**
     * Equals 0x07; ALL_MASK below adds the adaptive bit for 0x0F.
     */
    public static final int BEATS_SAFE_MASK = OFF_BIT | TRANSPARENCY_BIT | ANC_BIT;
    public static final int ALL_MASK = BEATS_SAFE_MASK | ADAPTIVE_BIT;
    public static final AacpListeningModeSupport INSTANCE = new AacpListeningModeSupport();

    private AacpListeningModeSupport() {
    }

    public static final boolean isBeatsHeadset(HeadsetEnum headset) {
        return headset != null && headset.isBeatsModel();
    }

    public static final boolean isAdaptiveAllowedForHeadset(HeadsetEnum headset) {
        return !isBeatsHeadset(headset);
    }

    public static final int[] selectableCycleBitsForHeadset(HeadsetEnum headset) {
        if (isBeatsHeadset(headset)) {
            return new int[]{OFF_BIT, TRANSPARENCY_BIT, ANC_BIT};
        }
        return new int[]{TRANSPARENCY_BIT, ADAPTIVE_BIT, ANC_BIT};
    }

    public static final boolean shouldShowLongPressEntry(boolean hasAacp, HeadsetEnum headset) {
        return hasAacp && !isBeatsHeadset(headset);
    }

    public static final int sanitizeCycleMaskForHeadset(int storedMask, HeadsetEnum headset) {
        int mask = storedMask & ALL_MASK;
        if (!isBeatsHeadset(headset)) {
            // Non-Beats headsets keep any stored combination of the four bits, and an empty mask
            // means all four.
            return mask == 0 ? ALL_MASK : mask;
        }
        if (mask == 0) {
            return BEATS_SAFE_MASK;
        }
        // The adaptive bit is dropped and off is forced on. Example: stored 0x0A becomes 0x02,
        // then 0x03, which has two bits and is kept; stored 0x08 becomes 0x01, one bit, so the
        // full mask 0x07 is returned.
        mask = (mask & BEATS_SAFE_MASK) | OFF_BIT;
        if (Integer.bitCount(mask & BEATS_SAFE_MASK) < 2) {
            return BEATS_SAFE_MASK;
        }
        return mask;
    }

}
