/*
 * Decides whether an ordinary battery reading stays displayed: only when disconnected and a
 * battery was shown before.
 */
package net.garmelor.util;

public final class AacpFallbackPolicy {
    public static final AacpFallbackPolicy INSTANCE = new AacpFallbackPolicy();

    private AacpFallbackPolicy() {
    }

    public static final boolean shouldKeepDisplayedOrdinaryBattery(boolean connected, boolean batteryEverShown) {
        // Example: connected false and batteryEverShown true gives true; connected true always
        // gives false.
        return !connected && batteryEverShown;
    }
}
