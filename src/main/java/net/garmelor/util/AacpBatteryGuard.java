/*
 * Process-wide state machine in static fields, guarded by the class lock, that decides for one
 * headset session whether battery data comes from AACP frames or a BLE fallback. onConnectStart
 * opens the session with an UNKNOWN decision; the first lock call for that address fixes it to
 * AACP or BLE_FALLBACK, and afterwards only selectBleFallback, a new session or reset changes it.
 * Calls for another address are ignored, and the query methods tell battery readers whether
 * non-AACP sources should be blocked.
 */
package net.garmelor.util;

import android.util.Log;

import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;

/**
 * 单个 Service 会话内的电量协议所有权状态机。
 * 日志中只使用脱敏后的蓝牙地址；绝不记录原始 MAC。
 */
public final class AacpBatteryGuard {
    private static final String TAG = "AacpBatteryGuard";
    private static final String AACP_BATTERY_GUARD = "AACP_BATTERY_GUARD";

    public enum Decision {
        UNKNOWN,
        AACP,
        BLE_FALLBACK
    }

    /**
     * Stored normalized and compared against the normalized form of each incoming address; null
     * means there is no session.
     */
    private static String sessionAddress;
    /**
     * Static, so one decision is shared by every caller in the process; every public method
     * reading or writing it is synchronized.
     */
    private static Decision decision = Decision.UNKNOWN;

    private AacpBatteryGuard() {
    }

    private static String formatAddress(String address) {
        return BluetoothAddressNormalizer.masked(address);
    }

    public static synchronized Decision getDecision() {
        return decision;
    }

    private static boolean isCurrentSession(String address) {
        // With no session, or an address that normalizes to anything else, the check fails and the
        // caller returns early.
        return sessionAddress != null && sessionAddress.equals(BluetoothAddressNormalizer.normalize(address));
    }

    private static boolean isCurrentSession(HeadsetDataConfig config) {
        return config != null && isCurrentSession(config.getHeadsetAddress());
    }

    /**
     * 标记会话开始，并将决策重置为 UNKNOWN。
     */
    public static synchronized void onConnectStart(String address) {
        // Replaces any earlier session outright; a previous AACP or BLE_FALLBACK decision does not
        // carry over.
        sessionAddress = BluetoothAddressNormalizer.normalize(address);
        decision = Decision.UNKNOWN;
        Log.d(TAG, AACP_BATTERY_GUARD + " decision=UNKNOWN reason=connectStart"
                + " address=" + formatAddress(address));
    }

    /**
     * @return 当前会话的 AACP 帧应被接受（决策为 AACP 或 UNKNOWN）时返回 true；
     * 决策为 UNKNOWN 时锁定为 AACP。非当前会话地址的帧不会改变决策。
     */
    public static synchronized boolean lockAacpIfUnknown(String address, String reason) {
        if (!isCurrentSession(address)) {
            return false;
        }
        // Once a session has fallen back to BLE, it rejects all later AACP frames until a new
        // onConnectStart or reset.
        if (decision == Decision.BLE_FALLBACK) {
            Log.d(TAG, AACP_BATTERY_GUARD + " aacpIgnored reason=sessionBleFallback"
                    + " address=" + formatAddress(address));
            return false;
        }
        // Example: after onConnectStart(A), the first AACP frame for A moves UNKNOWN to AACP and
        // returns true; later frames also return true but log nothing.
        if (decision == Decision.UNKNOWN) {
            decision = Decision.AACP;
            Log.d(TAG, AACP_BATTERY_GUARD + " decision=AACP reason=" + reason
                    + " address=" + formatAddress(address));
        }
        return true;
    }

    /**
     * 明确的旧实现回退锁定。永不覆盖已锁定的 AACP。
     */
    public static synchronized void lockBleFallbackIfUnknown(String address, String reason) {
        if (!isCurrentSession(address)) {
            return;
        }
        // With AACP already locked this does nothing, unlike selectBleFallback, which overrides
        // it.
        if (decision == Decision.UNKNOWN) {
            decision = Decision.BLE_FALLBACK;
            Log.d(TAG, AACP_BATTERY_GUARD + " decision=BLE_FALLBACK reason=" + reason
                    + " address=" + formatAddress(address));
        }
    }

    public static synchronized boolean isBleFallbackSelected(HeadsetDataConfig config) {
        return isCurrentSession(config) && decision == Decision.BLE_FALLBACK;
    }

    public static synchronized boolean isAacpSelected(HeadsetDataConfig config) {
        return isCurrentSession(config) && decision == Decision.AACP;
    }

    /**
     * 清除会话并将决策重置为 UNKNOWN。
     */
    public static synchronized void reset(String reason) {
        // With no session, no address matches, so every lock and select call returns early until
        // the next onConnectStart.
        sessionAddress = null;
        decision = Decision.UNKNOWN;
        Log.d(TAG, AACP_BATTERY_GUARD + " decision=UNKNOWN reason=" + reason);
    }

    /**
     * 为当前会话显式强制 BLE 回退，覆盖已有决策。
     */
    public static synchronized boolean selectBleFallback(String address, String reason) {
        if (!isCurrentSession(address)) {
            return false;
        }
        // Overrides AACP too, after which lockAacpIfUnknown returns false for this session.
        decision = Decision.BLE_FALLBACK;
        Log.d(TAG, AACP_BATTERY_GUARD + " decision=BLE_FALLBACK reason=" + reason
                + " address=" + formatAddress(address));
        return true;
    }

    /**
     * @return 耳机可尝试 AACP、当前会话未选择 BLE 回退且 transferAllowed 为 false 时返回 true。
     */
    public static synchronized boolean shouldBlockNonAacpBatteryTransfer(HeadsetDataConfig config,
                                                                          boolean transferAllowed) {
        // transferAllowed lets a caller bypass the block; with no current session
        // isBleFallbackSelected is false, so an AACP-capable headset is still blocked.
        return HeadsetEnum.canAttemptAacpConnection(config) && !isBleFallbackSelected(config) && !transferAllowed;
    }

    /**
     * @return 耳机可尝试 AACP 且当前会话未选择 BLE 回退时返回 true。
     * 此检查不改变决策。
     */
    public static synchronized boolean shouldBlockSystemBatteryRead(HeadsetDataConfig config) {
        // Also blocks while the decision is UNKNOWN or AACP, and when the config belongs to no
        // current session.
        return HeadsetEnum.canAttemptAacpConnection(config)
                && !isBleFallbackSelected(config);
    }
}
