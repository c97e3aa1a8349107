/*
 * Wraps the Play Billing client for one activity: the client's purchase listener forwards every
 * update to a caller-supplied bridge, while connecting and reconnecting are handed to a
 * coordinator that runs its scheduled work on the main thread. Product details and purchases are
 * each fetched by querying one-time products first and then subscriptions from inside the first
 * callback, and the two results and lists are merged before the caller's callback runs. Purchases
 * from those queries are filtered down to entitled ones, which are then acknowledged one by one or
 * turned into sync payloads ordered newest first. The shared map of purchase token to queried
 * product type is filled by purchase queries and read when payloads and log summaries are built,
 * so payloads built after queryAllPurchases use the type Google reported rather than the catalog's
 * guess.
 */
package net.garmelor.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingRepository {
    private static final String TAG = "BillingRepository";

    public interface ConnectionCallback {
        void onResult(boolean ready, String message);
    }

    public interface PurchasesCallback {
        void onResult(BillingResult result, List<Purchase> purchases);
    }

    public interface ProductDetailsCallback {
        void onResult(BillingResult result, List<ProductDetails> productDetails);
    }

    public interface PurchaseUpdateBridge {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface AcknowledgeCallback {
        void onComplete(List<Purchase> purchases, boolean success);
    }

    private final BillingClient billingClient;
    private final BillingConnectionCoordinator connectionCoordinator;
    /**
     * Maps purchase token to the product type ("inapp" or "subs") of the query that returned it.
     * Only onPurchasesByType writes it, entries are never removed, and a later query that returns
     * the same token overwrites its type.
     */
    private final Map<String, String> queriedPurchaseTypes = new LinkedHashMap<String, String>();

    public BillingRepository(Activity activity, PurchaseUpdateBridge purchaseUpdateBridge) {
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Every purchase update goes through onPurchasesUpdatedRaw, which logs it and forwards it
        // to the bridge if one was given. Pending purchases are enabled for one-time products
        // only.
        billingClient = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> onPurchasesUpdatedRaw(purchaseUpdateBridge, result, purchases))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();
        // The coordinator's posted and delayed runnables run on the main looper, whatever thread
        // called connect or release.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Adapts the billing client to the coordinator, passing the setup result on as a plain
        // response code and debug message and reporting disconnects as they arrive.
        connectionCoordinator = new BillingConnectionCoordinator(new BillingConnectionCoordinator.Connector() {
            @Override
            public boolean isReady() {
                return BillingRepository.this.billingClient.isReady();
            }

            @Override
            public void startConnection(final BillingConnectionCoordinator.AttemptCallback attemptCallback) {
                BillingRepository.this.billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult result) {
                        attemptCallback.onSetupFinished(result.getResponseCode(), result.getDebugMessage());
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        attemptCallback.onServiceDisconnected();
                    }
                });
            }

            @Override
            public void endConnection() {
                BillingRepository.this.billingClient.endConnection();
            }
        }, new BillingConnectionCoordinator.Scheduler() {
            @Override
            public void post(Runnable runnable) {
                mainHandler.post(runnable);
            }

            @Override
            public void postDelayed(Runnable runnable, long delayMillis) {
                mainHandler.postDelayed(runnable, delayMillis);
            }

            @Override
            public void removeCallbacks(Runnable runnable) {
                mainHandler.removeCallbacks(runnable);
            }
        }, BillingRepository::logMessage);
    }

    /**
     * Builds a single-product flow and launches it, or returns a code 5 result without launching
     * when a subscription has no offer token. A non-empty selectedOfferToken always wins;
     * otherwise the catalog picks one. basePlanId is only logged. The purchase outcome does not
     * come back here but later, through the client listener and the bridge.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails, String selectedOfferToken, String basePlanId, String billingAccountId) {
        BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        productParamsBuilder.setProductDetails(productDetails);
        // The one-time offer token is set first; if a token is picked below, setOfferToken is
        // called again and the later value replaces it.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String offerId = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
            if (offerId != null) {
                productParamsBuilder.setOfferToken(offerId);
            }
        }

        boolean isSubscription = "subs".equals(productDetails.getProductType());
        String productId = productDetails.getProductId();
        if (isSubscription) {
            // Example: with selectedOfferToken "" the catalog picks; if that also yields an empty
            // token, the message is logged and a code 5 result is returned.
            String pickedOfferToken = TextUtils.isEmpty(selectedOfferToken) ? BillingCatalog.pickOfferToken(productDetails) : selectedOfferToken;
            if (TextUtils.isEmpty(pickedOfferToken)) {
                String message = "no offer token for subscription product=" + productId;
                logMessage(message);
                return buildResult(5, message);
            }
            String message = "launchBillingFlow subscription,productId=" + productId + ",basePlanId=" + basePlanId + ",offerToken=" + maskToken(pickedOfferToken);
            selectedOfferToken = pickedOfferToken;
            logMessage(message);
        } else {
            // For one-time products an empty pick is not an error; the builder then keeps whatever
            // token was set from the one-time offer details.
            String pickedOfferToken = TextUtils.isEmpty(selectedOfferToken) ? BillingCatalog.pickOneTimeOfferToken(productDetails) : selectedOfferToken;
            String message = "launchBillingFlow inapp,productId=" + productId + ",offerToken=" + maskToken(pickedOfferToken);
            selectedOfferToken = pickedOfferToken;
            logMessage(message);
        }

        if (!TextUtils.isEmpty(selectedOfferToken)) {
            if (TextUtils.isEmpty(selectedOfferToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            productParamsBuilder.setOfferToken(selectedOfferToken);
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(productParamsBuilder.build());
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();

        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList2 = new ArrayList<>(productDetailsParamsList);
        String accountIdToUse = GoogleBillingAccountId.shouldAttachToBillingFlow(billingAccountId) ? billingAccountId : null;
        boolean isEmpty = productDetailsParamsList2.isEmpty();
        if (isEmpty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }

        for (BillingFlowParams.ProductDetailsParams productDetailsParams : productDetailsParamsList2) {
            if (productDetailsParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }
        if (accountIdToUse != null) {
            billingFlowParamsBuilder.setObfuscatedAccountId(accountIdToUse);
        }
        boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean noExternalTransactionId = TextUtils.isEmpty(null);
        if (hasOldPurchaseInfo && !noExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList2);

        return billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build());
    }

    /**
     * A null listener is passed on as a null callback, so the coordinator decides what happens
     * when nobody is waiting for the result.
     */
    public void startServiceConnection(ConnectionCallback listener) {
        connectionCoordinator.connect(listener == null ? null : listener::onResult);
    }

    /**
     * Ending is delegated to the coordinator so it can drop its own scheduled work along with the
     * client connection.
     */
    public void endConnection() {
        connectionCoordinator.release();
    }

    public boolean isReady() {
        if (billingClient == null) {
            return false;
        }
        return billingClient.isReady();
    }

    /**
     * Returns 0 when there is no client; otherwise it is the client's own connection state value.
     */
    public int getConnectionState() {
        if (billingClient == null) {
            return 0;
        }
        return billingClient.getConnectionState();
    }

    /**
     * Uses the catalog's full inapp and subs id lists.
     */
    public void queryAllProductDetails(ProductDetailsCallback buyIntentCallback) {
        queryAllProductDetails(buyIntentCallback, BillingCatalog.getProductIds("inapp"), BillingCatalog.getProductIds("subs"));
    }

    /**
     * Runs two queries in order: inapp first, then subs from inside the inapp callback, and the
     * caller's callback runs only after the subs query reports, with both lists merged.
     */
    public void queryAllProductDetails(final ProductDetailsCallback buyIntentCallback, List<String> inAppIds, final List<String> subsIds) {
        logMessage("queryAllProductDetails start, inappIds=" + inAppIds + ",subsIds=" + subsIds);
        queryProductDetailsByType("inapp", inAppIds, (result, productDetails) -> queryLegacySubsProductDetails(subsIds, buyIntentCallback, result, productDetails));
    }

    /**
     * Same chaining as product details: inapp purchases first, subs inside its callback, then a
     * merged, token-deduplicated list sorted newest first.
     */
    public void queryAllPurchases(PurchasesCallback purchasesCallback) {
        queryPurchasesByType("inapp", (result, purchases) -> querySubsPurchasesThen(purchasesCallback, result, purchases));
    }

    /**
     * Only entitled purchases are acknowledged, and the callback receives that filtered list, not
     * the input. With none entitled it completes at once with success true.
     */
    public void acknowledgeValidPurchases(List<Purchase> purchases, AcknowledgeCallback completionCallback) {
        List<Purchase> entitledPurchases = collectEntitledPurchases(purchases);
        if (entitledPurchases.isEmpty()) {
            completionCallback.onComplete(entitledPurchases, true);
        } else {
            acknowledgeNext(entitledPurchases, 0, true, completionCallback);
        }
    }

    /**
     * Product type comes from the query cache when present, else from the catalog. Payloads
     * lacking Google params are dropped, and the rest are sorted by purchase time, newest first.
     */
    public List<PurchaseSyncPayload> buildSyncPayloads(List<Purchase> purchases) {
        List<Purchase> entitledPurchases = collectEntitledPurchases(purchases);
        ArrayList<PurchaseSyncPayload> validPayloads = new ArrayList<>();
        Iterator<Purchase> it = entitledPurchases.iterator();
        while (it.hasNext()) {
            Purchase purchase = it.next();
            PurchaseSyncPayload payload = PurchaseSyncPayload.fromPurchase(purchase, resolveQueriedProductType(purchase));
            if (payload.hasGoogleParams()) {
                validPayloads.add(payload);
            }
        }
        validPayloads.sort(Comparator.comparingLong(PurchaseSyncPayload::getPurchaseTime).reversed());
        return validPayloads;
    }

    /**
     * Because buildSyncPayloads sorts newest first, passing its output here yields the newest
     * payload with Google params. Returns EMPTY for a null or empty list or when none qualify.
     */
    public PurchaseSyncPayload pickPrimaryPayload(List<PurchaseSyncPayload> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return PurchaseSyncPayload.EMPTY;
        }

        for (PurchaseSyncPayload purchase : purchases) {
            if (purchase != null && purchase.hasGoogleParams()) {
                return purchase;
            }
        }
        return PurchaseSyncPayload.EMPTY;
    }

    /**
     * One timestamp is taken so every subscription in the list is judged against the same moment.
     * Duplicate tokens collapse to one entry holding the last purchase seen, and the result is
     * sorted newest first. Null or empty input gives an immutable empty list.
     */
    public List<Purchase> collectEntitledPurchases(List<Purchase> inPurchases) {
        if (inPurchases == null || inPurchases.isEmpty()) {
            return Collections.emptyList();
        }
        long mss = System.currentTimeMillis();
        LinkedHashMap<String, Purchase> purchaseMap = new LinkedHashMap<>();
        for (Purchase purchase : inPurchases) {
            if (isPurchaseEntitled(purchase, mss)) {
                purchaseMap.put(purchase.getPurchaseToken(), purchase);
            }
        }

        ArrayList<Purchase> entitledInPurchases = new ArrayList<>(purchaseMap.values());
        Collections.sort(entitledInPurchases, BillingRepository::comparePurchaseTimeDescending);
        return entitledInPurchases;
    }

    /**
     * Three outcomes: code 6 when there is no client; code 0 with an empty list when no usable ids
     * remain, so an empty subs list does not fail the merge; otherwise an async query. Example:
     * ids ["a", "", null] query only "a".
     */
    private void queryProductDetailsByType(String productType, List<String> productIds, ProductDetailsCallback productDetailsCallback) {
        if (billingClient == null) {
            productDetailsCallback.onResult(buildResult(6, "billing client is null"), new ArrayList<>());
            return;
        }
        if (productIds != null && !productIds.isEmpty()) {
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String id : productIds) {
                if (!TextUtils.isEmpty(id)) {
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
                }
            }
            if (products.isEmpty()) {
                productDetailsCallback.onResult(buildResult(0, "no valid product ids for " + productType), new ArrayList<>());
                return;
            }
            QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            billingClient.queryProductDetailsAsync(queryParams, (result, queryResult) -> onProductDetailsByType(productType, productDetailsCallback, result, queryResult));
            return;
        }
        productDetailsCallback.onResult(buildResult(0, "empty product ids for " + productType), new ArrayList<>());
    }

    /**
     * Code 6 with an empty list when there is no client; a null type throws instead of querying.
     */
    private void queryPurchasesByType(String productType, PurchasesCallback purchasesCallback) {
        if (billingClient == null) {
            purchasesCallback.onResult(buildResult(6, "billing client is null"), new ArrayList<>());
            return;
        }
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be set");
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (result, purchases) -> onPurchasesByType(productType, purchasesCallback, result, purchases));
    }

    /**
     * Cache first, then the catalog's guess from product ids. Returns "" for a null purchase or
     * one with an empty token, since the cache is keyed by token.
     */
    private String resolveQueriedProductType(Purchase purchase) {
        if (purchase == null || TextUtils.isEmpty(purchase.getPurchaseToken())) {
            return "";
        }
        String cachedProductType = queriedPurchaseTypes.get(purchase.getPurchaseToken());
        if (!TextUtils.isEmpty(cachedProductType)) {
            return cachedProductType;
        }
        return BillingCatalog.resolveProductType(purchase.getProducts());
    }

    private void onPurchasesUpdatedRaw(PurchaseUpdateBridge listener, BillingResult result, List<Purchase> purchases) {
        logMessage("google purchases updated raw callback,code=" + result.getResponseCode() + ",message=" + result.getDebugMessage() + ",purchases=" + summarizePurchases(purchases));
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }

    /**
     * The inapp result and list are captured in the lambda so the merge step sees both queries'
     * results.
     */
    private void queryLegacySubsProductDetails(List<String> subsIds, ProductDetailsCallback buyIntentCallback, BillingResult result, List<ProductDetails> inappProductDetails) {
        queryProductDetailsByType("subs", subsIds, (subsResult, subsProductDetails) -> onProductDetailsMerged(inappProductDetails, buyIntentCallback, result, subsResult, subsProductDetails));
    }

    private void querySubsPurchasesThen(PurchasesCallback buyIntentCallback, BillingResult result, List<Purchase> inappPurchases) {
        queryPurchasesByType("subs", (subsResult, subsPurchases) -> onPurchasesMerged(inappPurchases, buyIntentCallback, result, subsResult, subsPurchases));
    }

    /**
     * Inapp details come first, then subs; the lists are concatenated without removing duplicates.
     */
    private void onProductDetailsMerged(List<ProductDetails> inappProductDetails, ProductDetailsCallback buyIntentCallback, BillingResult inappResult, BillingResult subsResult, List<ProductDetails> subsProductDetails) {
        ArrayList<ProductDetails> mergedProductDetails = new ArrayList<>();
        if (inappProductDetails != null) {
            mergedProductDetails.addAll(inappProductDetails);
        }

        if (subsProductDetails != null) {
            mergedProductDetails.addAll(subsProductDetails);
        }

        logMessage("queryAllProductDetails result, inapp=" + summarizeProductDetails(inappProductDetails) + ",subs=" + summarizeProductDetails(subsProductDetails) + ",merged=" + summarizeProductDetails(mergedProductDetails));
        buyIntentCallback.onResult(mergeResult(inappResult, subsResult), mergedProductDetails);
    }

    /**
     * Unlike product details, purchases are deduplicated by token and re-sorted before the
     * callback.
     */
    private void onPurchasesMerged(List<Purchase> inappPurchases, PurchasesCallback purchasesCallback, BillingResult inappResult, BillingResult subsResult, List<Purchase> subsPurchases) {
        LogUtil.e("一次性商品=" + summarizePurchases(inappPurchases));
        LogUtil.e("订阅商品=" + summarizePurchases(subsPurchases));
        List<Purchase> mergedPurchases = mergePurchases(inappPurchases, subsPurchases);
        logMessage("google purchases merged callback,inapp=" + summarizePurchases(inappPurchases) + ",subs=" + summarizePurchases(subsPurchases) + ",merged=" + summarizePurchases(mergedPurchases));
        purchasesCallback.onResult(mergeResult(inappResult, subsResult), mergedPurchases);
    }

    /**
     * A null query result becomes an empty list. Unfetched products are only logged and are not
     * passed to the callback.
     */
    private void onProductDetailsByType(String productType, ProductDetailsCallback productDetailsCallback, BillingResult result, QueryProductDetailsResult queryResult) {
        List<ProductDetails> productDetails = queryResult == null ? Collections.emptyList() : queryResult.getProductDetailsList();
        logMessage("queryProductDetails type=" + productType + ",code=" + result.getResponseCode() + ",size=" + (productDetails == null ? 0 : productDetails.size()) + ",unfetched=" + summarizeUnfetchedProducts(queryResult) + ",products=" + summarizeProductDetails(productDetails));
        productDetailsCallback.onResult(result, productDetails == null ? Collections.emptyList() : productDetails);
    }

    /**
     * The cache is filled before the callback runs, so code that builds payloads inside the
     * callback already sees these types.
     */
    private void onPurchasesByType(String productType, PurchasesCallback purchasesCallback, BillingResult result, List<Purchase> purchases) {
        cacheQueriedPurchaseTypes(productType, purchases);
        logMessage("queryPurchases type=" + productType + ",code=" + result.getResponseCode() + ",size=" + (purchases == null ? 0 : purchases.size()) + ",purchases=" + summarizePurchases(purchases));
        purchasesCallback.onResult(result, purchases == null ? Collections.emptyList() : purchases);
    }

    /**
     * Success is ANDed across purchases: one failure makes the final result false, but the
     * remaining purchases are still attempted. Example: with three purchases where the second
     * fails, all three are tried and the callback gets false.
     */
    private void onPurchaseAcknowledged(Purchase purchase, List<Purchase> purchases, int index, boolean success, AcknowledgeCallback acknowledgeCallback, BillingResult result) {
        boolean acknowledged = result.getResponseCode() == 0;
        logMessage("acknowledge token=" + maskToken(purchase.getPurchaseToken()) + ",code=" + result.getResponseCode());
        acknowledgeNext(purchases, index + 1, success && acknowledged, acknowledgeCallback);
    }

    /**
     * Puts newer purchases first; both sorts are stable, so purchases with equal times keep their
     * input order.
     */
    private static int comparePurchaseTimeDescending(Purchase first, Purchase second) {
        return Long.compare(second.getPurchaseTime(), first.getPurchaseTime());
    }

    private static int compareMergedPurchaseTimeDescending(Purchase first, Purchase second) {
        return Long.compare(second.getPurchaseTime(), first.getPurchaseTime());
    }

    // Acknowledges entitled purchases one after another, starting at the given index
    private void acknowledgeNext(List<Purchase> purchases, int index, boolean success, AcknowledgeCallback acknowledgeCallback) {
        // Skipped purchases recurse directly on the same stack, while acknowledged ones resume
        // from the client's callback, so completion may come on a different thread from the call.
        if (index >= purchases.size()) {
            acknowledgeCallback.onComplete(purchases, success);
            return;
        }

        Purchase purchase = purchases.get(index);
        // Purchases not in state 1, or already acknowledged, are skipped and leave the success
        // flag unchanged.
        if (purchase.getPurchaseState() != 1 || purchase.isAcknowledged()) {
            acknowledgeNext(purchases, index + 1, success, acknowledgeCallback);
            return;
        }

        // Without a client it completes at once with false, and later purchases are not attempted.
        if (billingClient == null) {
            acknowledgeCallback.onComplete(purchases, false);
            return;
        }
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(acknowledgeParams, result -> onPurchaseAcknowledged(purchase, purchases, index, success, acknowledgeCallback, result));
    }

    /**
     * A null message becomes "" so the builder always gets a string.
     */
    private BillingResult buildResult(int responseCode, String message) {
        if (message == null) {
            message = "";
        }
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(message).build();
    }

    /**
     * Entitled means purchase state 1 and a catalog-managed product, and, for subscriptions only,
     * not expired. Purchased one-time products always count.
     */
    private boolean isPurchaseEntitled(Purchase purchase, long nowMillis) {
        if (purchase == null || purchase.getPurchaseState() != 1) {
            return false;
        }
        List<String> productId = purchase.getProducts();
        if (!BillingCatalog.isManagedPurchaseProduct(productId)) {
            return false;
        }
        String productType = BillingCatalog.resolveProductType(productId);
        return !"subs".equals(productType) || !isSubscriptionExpired(purchase, nowMillis);
    }

    /**
     * A missing, zero or negative expiry counts as not expired; an expiry equal to now counts as
     * expired. Example: expiry 1000 with now 1000 gives expired.
     */
    private boolean isSubscriptionExpired(Purchase purchase, long nowMillis) {
        if (purchase == null) {
            return false;
        }
        long expiryTimeMillis = parseSubscriptionExpiryTime(purchase);
        if (expiryTimeMillis <= 0) {
            return false;
        }
        return expiryTimeMillis <= nowMillis;
    }

    /**
     * Subs are put after inapp, so a subs purchase replaces an inapp purchase with the same token
     * before the newest-first sort.
     */
    private List<Purchase> mergePurchases(List<Purchase> inappPurchases, List<Purchase> subsPurchases) {
        LinkedHashMap<String, Purchase> purchaseMap = new LinkedHashMap<>();
        putPurchases(purchaseMap, inappPurchases);
        putPurchases(purchaseMap, subsPurchases);
        List<Purchase> mergedPurchases = new ArrayList<>(purchaseMap.values());
        Collections.sort(mergedPurchases, BillingRepository::compareMergedPurchaseTimeDescending);
        return mergedPurchases;
    }

    /**
     * Null purchases are skipped. A null token is a legal LinkedHashMap key, so purchases with
     * null tokens collapse into a single entry.
     */
    private void putPurchases(Map<String, Purchase> purchaseMap, List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        Iterator<Purchase> it = purchases.iterator();
        while (it.hasNext()) {
            Purchase purchase = it.next();
            if (purchase == null) {
                continue;
            } else {
                purchaseMap.put(purchase.getPurchaseToken(), purchase);
            }
        }
    }

    /**
     * The first code 0 result wins, checking inapp before subs; otherwise the inapp failure, then
     * the subs one, and code 6 if both are null. Example: inapp code 6 with subs code 0 returns
     * the subs result.
     */
    private BillingResult mergeResult(BillingResult inappResult, BillingResult subsResult) {
        if (inappResult != null && inappResult.getResponseCode() == 0) {
            return inappResult;
        }

        if (subsResult != null && subsResult.getResponseCode() == 0) {
            return subsResult;
        }

        if (inappResult != null) {
            return inappResult;
        }

        if (subsResult != null) {
            return subsResult;
        }

        return buildResult(6, "empty billing result");
    }

    /**
     * Used only to label unfetched products in logs; unlisted codes give "UNKNOWN_" plus the
     * number, for example 7 gives "UNKNOWN_7".
     */
    private String mapUnfetchedStatus(int statusCode) {
        switch (statusCode) {
            case 0:
                return "UNKNOWN";
            case 4:
                return "NO_ELIGIBLE_OFFER";
            case 3:
                return "PRODUCT_NOT_FOUND";
            case 2:
                return "INVALID_PRODUCT_ID_FORMAT";
            default:
                return "UNKNOWN_" + statusCode;
        }
    }

    /**
     * Logs on every call, so each entitlement check of a subscription writes a log line.
     */
    private long parseSubscriptionExpiryTime(Purchase purchase) {
        long expiryTimeMillis = extractSubscriptionExpiryTime(purchase);
        logMessage("google subscription raw value,purchase=" + summarizePurchase(purchase) + ",expiryTimeMillis=" + expiryTimeMillis);
        return expiryTimeMillis;
    }

    /**
     * Reads "expiryTimeMillis" from the purchase's original JSON. An absent field, empty JSON or
     * malformed JSON all give 0, which isSubscriptionExpired treats as not expired.
     */
    private long extractSubscriptionExpiryTime(Purchase purchase) {
        if (purchase == null) {
            return 0L;
        }
        String purchaseJson = purchase.getOriginalJson();
        if (TextUtils.isEmpty(purchaseJson)) {
            return 0L;
        }
        try {
            return new JSONObject(purchaseJson).optLong("expiryTimeMillis", 0L);
        } catch (JSONException e) {
            logMessage("parse expiryTimeMillis failed, purchase=" + summarizePurchase(purchase));
            return 0L;
        }
    }

    private String summarizeUnfetchedProducts(QueryProductDetailsResult queryResult) {
        if (queryResult == null || queryResult.getUnfetchedProductList() == null || queryResult.getUnfetchedProductList().isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < queryResult.getUnfetchedProductList().size(); i++) {
            UnfetchedProduct unfetchedProduct = queryResult.getUnfetchedProductList().get(i);
            if (unfetchedProduct == null) {
                continue;
            }
            // The separator is added only when something follows "[", so skipped null entries
            // leave no stray comma.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append("{productId=").append(unfetchedProduct.getProductId()).append(", type=").append(unfetchedProduct.getProductType()).append(", code=").append(unfetchedProduct.getStatusCode()).append(", status=").append(mapUnfetchedStatus(unfetchedProduct.getStatusCode())).append("}");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Null purchases and empty tokens are skipped because the token is the cache key.
     */
    private void cacheQueriedPurchaseTypes(String productType, List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        Iterator<Purchase> it = purchases.iterator();
        while (it.hasNext()) {
            Purchase purchase = it.next();
            if (purchase == null || TextUtils.isEmpty(purchase.getPurchaseToken())) {
                continue;
            } else {
                queriedPurchaseTypes.put(purchase.getPurchaseToken(), productType);
            }
        }
    }

    /**
     * Examples: "abcdefgh" (8 chars) gives "abcd***", "abc" gives "abc***", and a 20-char token
     * keeps its first 6 and last 4 around "***".
     */
    private String maskToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        int length = token.length();
        if (length <= 10) {
            return token.substring(0, Math.min(4, length)) + "***";
        }
        return token.substring(0, 6) + "***" + token.substring(length - 4);
    }

    /**
     * Static so the constructor can pass it as a method reference to the coordinator for its
     * logging.
     */
    private static void logMessage(String message) {
        LogUtil.d("BillingRepository", message);
    }

    /**
     * Uses extractSubscriptionExpiryTime rather than parseSubscriptionExpiryTime, because the
     * latter calls this method to log and would otherwise recurse without end. The expiry is shown
     * only when the resolved type is "subs".
     */
    private String summarizePurchase(Purchase purchase) {
        if (purchase == null) {
            return "{}";
        }
        String productType = resolveQueriedProductType(purchase);
        StringBuilder builder = new StringBuilder();
        builder.append("{")
                .append("products=")
                .append(purchase.getProducts())
                .append(", productType=")
                .append(productType)
                .append(", state=")
                .append(purchase.getPurchaseState())
                .append(", acknowledged=")
                .append(purchase.isAcknowledged())
                .append(", autoRenewing=")
                .append(purchase.isAutoRenewing())
                .append(", purchaseTime=")
                .append(purchase.getPurchaseTime())
                .append(", token=")
                .append(maskToken(purchase.getPurchaseToken()));
        if ("subs".equals(productType)) {
            builder.append(", expiryTimeMillis=").append(extractSubscriptionExpiryTime(purchase));
        }
        builder.append("}");
        return builder.toString();
    }

    private String summarizePurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase == null) {
                continue;
            }

            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(summarizePurchase(purchase));
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Each entry is printed as productId(productType).
     */
    private String summarizeProductDetails(List<ProductDetails> productDetails) {
        if (productDetails == null || productDetails.isEmpty()) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < productDetails.size(); i++) {
            ProductDetails productDetail = productDetails.get(i);
            if (productDetail == null) {
                continue;
            }

            if (i > 0) {
                builder.append(", ");
            }
            builder.append(productDetail.getProductId()).append("(").append(productDetail.getProductType()).append(")");
        }

        builder.append("]");
        return builder.toString();
    }
}
