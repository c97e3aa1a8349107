package net.garmelor.billing;

/** Whether the user is Pro, and through what: a Google one-time purchase, a Google subscription, or the server. */
public final class MembershipState {
    public enum ActiveType {
        NONE, INAPP, SUBSCRIPTION, SERVER_ACTIVE
    }

    private final boolean inAppEntitled;
    private final boolean subscriptionEntitled;
    private final boolean serverEntitled;

    MembershipState(boolean inAppEntitled, boolean subscriptionEntitled, boolean serverEntitled) {
        this.inAppEntitled = inAppEntitled;
        this.subscriptionEntitled = subscriptionEntitled;
        this.serverEntitled = serverEntitled;
    }

    public boolean isActivated() {
        return inAppEntitled || subscriptionEntitled || serverEntitled;
    }

    public boolean isInAppEntitled() {
        return inAppEntitled;
    }

    public boolean isSubscriptionEntitled() {
        return subscriptionEntitled;
    }

    public boolean isServerEntitled() {
        return serverEntitled;
    }

    /** A one-time purchase first, then a subscription, then the server's own membership. */
    public ActiveType getActiveType() {
        if (inAppEntitled) {
            return ActiveType.INAPP;
        }
        if (subscriptionEntitled) {
            return ActiveType.SUBSCRIPTION;
        }
        return serverEntitled ? ActiveType.SERVER_ACTIVE : ActiveType.NONE;
    }
}
