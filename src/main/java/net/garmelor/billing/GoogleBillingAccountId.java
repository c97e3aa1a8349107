package net.garmelor.billing;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The obfuscated account id that ties a Google Play purchase to the signed-in Google account (a SHA-256 of its id). */
public final class GoogleBillingAccountId {
    private static final int LENGTH = 64;

    private GoogleBillingAccountId() {
    }

    public static String generate(String googleId) {
        if (TextUtils.isEmpty(googleId)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(googleId.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean isValid(String accountId) {
        return accountId != null && accountId.length() == LENGTH && accountId.matches("[0-9a-f]+");
    }

    /** A purchase without an account id belongs to anyone; one with an id must match the current account's. */
    public static boolean isConsistent(String currentAccountId, String purchaseAccountId) {
        if (TextUtils.isEmpty(purchaseAccountId)) {
            return true;
        }
        return purchaseAccountId.equals(currentAccountId);
    }

    public static boolean shouldAttachToBillingFlow(String accountId) {
        return isValid(accountId);
    }
}
