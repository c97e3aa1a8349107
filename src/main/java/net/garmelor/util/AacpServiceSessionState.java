/*
 * Tracks one service's current headset session: the normalized address, a generation counter
 * bumped whenever a session starts or ends, the AACP availability, and whether the battery and ear
 * streams are active. onConnected opens or switches sessions and returns a ConnectAction telling
 * the caller what to do; captureCallback hands out a token that later calls present, and accepts
 * rejects tokens from an older generation or another address. After destroy every method that
 * changes state refuses.
 */
package net.garmelor.util;

/**
 * 单个 Service 的纯状态所有权帮助类。
 */
public final class AacpServiceSessionState {
    public enum Availability {
        UNCONFIRMED,
        SUPPORTED,
        UNSUPPORTED,
        INITIALIZATION_FAILED,
        UNAVAILABLE
    }

    /**
     * prepare is true only for the two AACP actions and legacyFallback only for the two fallback
     * actions; NO_CHANGE and REJECTED set neither.
     */
    public enum ConnectAction {
        PREPARE(true, false),
        SWITCH_AND_PREPARE(true, false),
        USE_LEGACY_FALLBACK(false, true),
        SWITCH_TO_LEGACY_FALLBACK(false, true),
        NO_CHANGE(false, false),
        REJECTED(false, false);

        private final boolean prepare;
        private final boolean legacyFallback;

        ConnectAction(boolean prepare, boolean legacyFallback) {
            this.prepare = prepare;
            this.legacyFallback = legacyFallback;
        }

        public boolean shouldPrepare() {
            return prepare;
        }

        /**
         * True for the four actions onConnected returns after opening a new session.
         */
        public boolean isNewSession() {
            return this != NO_CHANGE && this != REJECTED;
        }

        public boolean switchedDevice() {
            return this == SWITCH_AND_PREPARE || this == SWITCH_TO_LEGACY_FALLBACK;
        }

        public boolean shouldUseLegacyFallback() {
            return legacyFallback;
        }
    }

    /**
     * Guards against stale callbacks: the address and generation at capture time, compared field
     * by field in accepts.
     */
    public static final class CallbackToken {
        private final String address;
        private final long generation;

        private CallbackToken(String address, long generation) {
            this.address = address;
            this.generation = generation;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Incremented on each new session, disconnect and destroy, so a token captured before any of
     * these no longer matches, even if the same address reconnects.
     */
    private long generation;
    private boolean destroyed;
    private String currentAddress;
    private boolean batteryActive;
    private boolean earActive;
    private Availability availability = Availability.UNCONFIRMED;

    public synchronized ConnectAction onConnected(String address, boolean aacpSupported) {
        String normalizedAddress = BluetoothAddressNormalizer.normalize(address);
        if (destroyed || normalizedAddress == null) {
            return ConnectAction.REJECTED;
        }
        // Reconnecting the current address keeps generation, flags and availability, so an earlier
        // failed or unavailable state persists.
        if (normalizedAddress.equals(currentAddress)) {
            return ConnectAction.NO_CHANGE;
        }

        // Example: connecting A returns PREPARE at generation 1; connecting B then returns
        // SWITCH_AND_PREPARE at generation 2, and a token captured for A is rejected.
        boolean replacedExisting = currentAddress != null;
        generation++;
        currentAddress = normalizedAddress;
        batteryActive = false;
        earActive = false;
        // A device without AACP starts UNSUPPORTED, so canAcceptAacpData is false for the whole
        // session.
        availability = aacpSupported ? Availability.UNCONFIRMED : Availability.UNSUPPORTED;
        if (aacpSupported) {
            return replacedExisting ? ConnectAction.SWITCH_AND_PREPARE : ConnectAction.PREPARE;
        }
        return replacedExisting
                ? ConnectAction.SWITCH_TO_LEGACY_FALLBACK
                : ConnectAction.USE_LEGACY_FALLBACK;
    }

    public synchronized boolean disconnect(String address) {
        // A disconnect for any address other than the current one is ignored and returns false.
        if (destroyed || !isCurrentAddress(address)) {
            return false;
        }
        clearSession();
        return true;
    }

    public synchronized void destroy() {
        // Repeated calls return here, so generation moves only on the first destroy.
        if (destroyed) {
            return;
        }
        destroyed = true;
        clearSession();
    }

    public synchronized CallbackToken captureCallback(String address) {
        if (destroyed || !isCurrentAddress(address)) {
            return null;
        }
        return new CallbackToken(currentAddress, generation);
    }

    public synchronized boolean accepts(CallbackToken token) {
        return token != null
                && !destroyed
                && generation == token.generation
                && currentAddress != null
                && currentAddress.equals(token.address);
    }

    public synchronized boolean markInitializationFailed(String address) {
        if (destroyed || !isCurrentAddress(address)) {
            return false;
        }
        // Blocks further AACP data for this session; availability resets only once the session
        // ends and a new one opens.
        availability = Availability.INITIALIZATION_FAILED;
        batteryActive = false;
        earActive = false;
        return true;
    }

    public synchronized boolean canAcceptAacpData(String address) {
        if (destroyed || !isCurrentAddress(address)) {
            return false;
        }
        // UNCONFIRMED and SUPPORTED accept data; the other three states refuse it.
        return availability != Availability.UNSUPPORTED
                && availability != Availability.INITIALIZATION_FAILED
                && availability != Availability.UNAVAILABLE;
    }

    public synchronized boolean markUnavailable(CallbackToken token) {
        if (!accepts(token)) {
            return false;
        }
        availability = Availability.UNAVAILABLE;
        batteryActive = false;
        earActive = false;
        return true;
    }

    public synchronized boolean markBatteryActive(CallbackToken token) {
        // Needs both a live token and an accepting state, so data cannot revive a session marked
        // failed, unsupported or unavailable; the first accepted stream confirms availability as
        // SUPPORTED.
        if (!accepts(token) || !canAcceptAacpData(token.address)) {
            return false;
        }
        availability = Availability.SUPPORTED;
        batteryActive = true;
        return true;
    }

    /**
     * Same rules as markBatteryActive; only the ear flag differs.
     */
    public synchronized boolean markEarActive(CallbackToken token) {
        if (!accepts(token) || !canAcceptAacpData(token.address)) {
            return false;
        }
        availability = Availability.SUPPORTED;
        earActive = true;
        return true;
    }

    public synchronized String getCurrentAddress() {
        return currentAddress;
    }

    public synchronized Availability getAvailability() {
        return availability;
    }

    public synchronized boolean isBatteryActive() {
        return batteryActive;
    }

    public synchronized boolean isEarActive() {
        return earActive;
    }

    public synchronized boolean isDestroyed() {
        return destroyed;
    }

    private boolean isCurrentAddress(String address) {
        String normalizedAddress = BluetoothAddressNormalizer.normalize(address);
        return currentAddress != null && currentAddress.equals(normalizedAddress);
    }

    /**
     * Also run by destroy; with no address left, isCurrentAddress fails for every address until
     * onConnected opens a new session.
     */
    private void clearSession() {
        generation++;
        currentAddress = null;
        batteryActive = false;
        earActive = false;
        availability = Availability.UNCONFIRMED;
    }
}
