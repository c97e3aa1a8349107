/*
 * Combines one order status and the account into a MembershipState. When an order is given, it
 * alone decides the Google side: if active and unexpired, it entitles as a one-time purchase or a
 * subscription, according to its type. Without an order, the account's Google-member flag and
 * membership source decide. The server side always comes from the account's serverActive flag.
 */
package net.garmelor.billing;

import java.time.Instant;
import java.time.format.DateTimeParseException;

import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.GoogleOrderStatusInfo;

/** One rule for the membership: a verified, unexpired Google order, else the cached Google entitlement, or the server's. */
public final class MembershipResolver {
    private MembershipResolver() {
    }

    public static MembershipState resolve(GoogleOrderStatusInfo orderStatusInfo, AccountInfo accountInfo) {
        boolean inApp;
        boolean subscription;
        if (orderStatusInfo != null) {
            // An order marked active still loses its entitlement once its expiry has passed.
            boolean orderActive = orderStatusInfo.isActiveOrder() && !isExpired(orderStatusInfo);
            inApp = orderActive && !orderStatusInfo.isSubscription();
            subscription = orderActive && orderStatusInfo.isSubscription();
        } else {
            // A null account grants no entitlement of any kind.
            boolean googleMember = accountInfo != null && accountInfo.isGoogleMember();
            // These source strings must match the ones GoogleMembershipSyncManager.merge writes.
            inApp = googleMember && "inapp".equals(accountInfo.getMembershipSource());
            subscription = googleMember && "subscription".equals(accountInfo.getMembershipSource());
        }
        boolean server = accountInfo != null && accountInfo.isServerActive();
        return new MembershipState(inApp, subscription, server);
    }

    private static boolean isExpired(GoogleOrderStatusInfo orderStatusInfo) {
        // Only subscriptions expire; a one-time purchase, or a subscription with no expiry time,
        // is never expired.
        if (!orderStatusInfo.isSubscription() || !orderStatusInfo.hasExpiryTime()) {
            return false;
        }
        try {
            // The expiry must be an ISO-8601 instant string, and an expiry equal to the current
            // moment counts as expired.
            return !Instant.parse(orderStatusInfo.getExpiryTime()).isAfter(Instant.now());
        } catch (DateTimeParseException e) {
            // An unparseable expiry counts as not expired, so the order keeps its entitlement.
            return false;
        }
    }
}
