/*
 * Turns Bluetooth MAC strings into uppercase colon-separated octets, returning null unless exactly
 * 12 hex digits remain after trimming and removing colons and hyphens; equals and masked build on
 * that.
 */
package net.garmelor.util;

import java.util.Locale;

/**
 * 统一蓝牙 MAC 展示格式，并提供脱敏输出。
 */
public final class BluetoothAddressNormalizer {
    private BluetoothAddressNormalizer() {
    }

    public static String normalize(String address) {
        if (address == null) {
            return null;
        }
        // Example: " aa-bb-cc-dd-ee-ff " becomes "AABBCCDDEEFF", then "AA:BB:CC:DD:EE:FF".
        String hex = address.trim().replace(":", "").replace("-", "").toUpperCase(Locale.ROOT);
        if (!hex.matches("[0-9A-F]{12}")) {
            return null;
        }
        StringBuilder builder = new StringBuilder(17);
        for (int i = 0; i < hex.length(); i += 2) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }

    public static boolean equals(String left, String right) {
        String normalizedLeft = normalize(left);
        // Two invalid addresses never compare equal.
        return normalizedLeft != null && normalizedLeft.equals(normalize(right));
    }

    public static String masked(String address) {
        String normalized = normalize(address);
        // Index 9 starts the fourth octet, so "AA:BB:CC:DD:EE:FF" prints as "**:**:**:DD:EE:FF".
        return normalized == null ? "unknown" : "**:**:**:" + normalized.substring(9);
    }
}
