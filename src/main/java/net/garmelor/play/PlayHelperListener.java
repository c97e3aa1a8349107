/*
 * Callbacks through which GooglePayHelper reports connection, product, purchase-query,
 * purchase-update and acknowledgment results; only onBillingConnection and queryPurchases must be
 * implemented. In onPurchasesUpdated, status is -1 for ordinary results and -2 for an account
 * mismatch.
 */
package net.garmelor.play;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import net.garmelor.entity.net.AccountInfo;

public interface PlayHelperListener {
    void onBillingConnection(boolean success, String msg);

    default void queryDetail(List<ProductDetails> productDetailsList, int respCode) {
    }

    default void onPurchasesUpdated(BillingResult adapter,List<Purchase> purchaseList, int status) {
    }

    void queryPurchases(BillingResult adapter,List<Purchase> purchaseList);

    default void acknowledged(boolean isNew, AccountInfo accountInfo, String payTag) {
    }
}
