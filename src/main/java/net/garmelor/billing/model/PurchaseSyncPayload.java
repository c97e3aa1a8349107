package net.garmelor.billing.model;

/** The purchase that the app sends to the server with a user-info query (all empty when there is none). */
public class PurchaseSyncPayload {
    public static final PurchaseSyncPayload EMPTY = new PurchaseSyncPayload("", "", "", "", "");

    private final String purchaseToken;
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final String productType;

    private PurchaseSyncPayload(String purchaseToken, String orderId, String packageName, String productId,
                                String productType) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.productType = productType;
    }

    /** From the purchase kept in Constant's fields. */
    public static PurchaseSyncPayload fromLegacy(String purchaseToken, String orderId, String packageName,
                                                 String productId, String productType) {
        return new PurchaseSyncPayload(purchaseToken, orderId, packageName, productId, productType);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
