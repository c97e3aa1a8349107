package net.garmelor.billing.model;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import net.garmelor.billing.BillingCatalog;

/** The purchase that the app sends to the server with a user-info query (all empty when there is none). */
public class PurchaseSyncPayload {
    public static final PurchaseSyncPayload EMPTY = new PurchaseSyncPayload("", "", "", "", "");

    private final String purchaseToken;
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final String productType;
    private long purchaseTime;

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

    /** From a Google Play purchase of one of the catalogue's products. */
    public static PurchaseSyncPayload fromPurchase(Purchase purchase, String productType) {
        PurchaseSyncPayload payload = new PurchaseSyncPayload(purchase.getPurchaseToken(), purchase.getOrderId(),
                purchase.getPackageName(), BillingCatalog.findPrimaryProductId(purchase.getProducts()), productType);
        payload.purchaseTime = purchase.getPurchaseTime();
        return payload;
    }

    /** Whether there is a purchase to send: the server needs its token and product. */
    public boolean hasGoogleParams() {
        return !TextUtils.isEmpty(purchaseToken) && !TextUtils.isEmpty(productId);
    }

    public long getPurchaseTime() {
        return purchaseTime;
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
