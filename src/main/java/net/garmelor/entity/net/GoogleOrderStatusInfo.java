package net.garmelor.entity.net;

/** The server's status of a Google Play order. */
public class GoogleOrderStatusInfo {
    private String productId;
    /** "inapp" or "subs" */
    private String productType;
    private boolean active;
    /** ISO 8601 in UTC, for subscriptions */
    private String expiryTime;

    public boolean isActiveOrder() {
        return active;
    }

    public boolean isSubscription() {
        return "subs".equals(productType);
    }

    public boolean hasExpiryTime() {
        return expiryTime != null && !expiryTime.isEmpty();
    }

    public String getExpiryTime() {
        return expiryTime;
    }
}
