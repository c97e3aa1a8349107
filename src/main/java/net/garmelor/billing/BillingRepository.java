package net.garmelor.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.w_2;
import com.android.billingclient.api.x_2;
import com.android.billingclient.api.y_2;
import com.android.billingclient.api.z_2;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import flowsettings.FlowSettings;
import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.util.LogUtil;
import pendingpurchases.PendingPurchasesOption;
import productparams.ProductParamsBuilder;
import queries.QueryRequest;
import querybuilders.QueryParamsBuilder;
import sorting.TileHelper;
import timeouts.TimeoutTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingRepository {
    private static final String TAG = "BillingRepository";

    public interface ConnectionCallback {
        void onResult(boolean ready, String message);
    }

    public interface PurchasesCallback {
        void onResult(com.android.billingclient.api.j_2 result, List<Purchase> purchases);
    }

    public interface ProductDetailsCallback {
        void onResult(com.android.billingclient.api.j_2 result, List<v_2> productDetails);
    }

    public interface PurchaseUpdateBridge {
        void onPurchasesUpdated(com.android.billingclient.api.j_2 result, List<Purchase> purchases);
    }

    public interface AcknowledgeCallback {
        void onComplete(List<Purchase> purchases, boolean success);
    }

    private final com.android.billingclient.api.d billingClient;
    private final BillingConnectionCoordinator connectionCoordinator;
    private final Map<String, String> queriedPurchaseTypes = new LinkedHashMap<String, String>();

    public BillingRepository(Activity activity, PurchaseUpdateBridge purchaseUpdateBridge) {
        com.android.billingclient.api.c_2 builder = new com.android.billingclient.api.c_2(activity);
        builder.c = new RefreshCallbackAdapter(this, purchaseUpdateBridge);
        builder.a = new PendingPurchasesOption(5);
        builder.d = true;
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        builder.a.getClass();
        // The client is created directly from the builder's settings
        com.android.billingclient.api.e_2 client;
        if (builder.c != null) {
            client = builder.a() ? new f0_2(builder.a, activity, builder.c, builder) : new com.android.billingclient.api.e_2(builder.a, activity, builder.c, builder);
        } else {
            client = builder.a() ? new f0_2(builder.a, activity, builder) : new com.android.billingclient.api.e_2(builder.a, activity, builder);
        }
        billingClient = client;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        connectionCoordinator = new BillingConnectionCoordinator(new BillingConnectionCoordinator.Connector() {
            @Override
            public boolean isReady() {
                com.android.billingclient.api.e_2 client = (com.android.billingclient.api.e_2) BillingRepository.this.billingClient;
                if (client.y) {
                    return true;
                }
                return client.q();
            }

            @Override
            public void startConnection(final BillingConnectionCoordinator.AttemptCallback attemptCallback) {
                BillingRepository.this.billingClient.e(new com.android.billingclient.api.f_2() {
                    @Override
                    public void onBillingSetupFinished(com.android.billingclient.api.j_2 result) {
                        attemptCallback.onSetupFinished(result.a, result.c);
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        attemptCallback.onServiceDisconnected();
                    }
                });
            }

            @Override
            public void endConnection() {
                BillingRepository.this.billingClient.b();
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
        }, new RefreshMembershipCallback());
    }

    public com.android.billingclient.api.j_2 launchBillingFlow(Activity activity, v_2 productDetails, String selectedOfferToken, String basePlanId, String billingAccountId) {
        ProductParamsBuilder productParamsBuilder = new ProductParamsBuilder(8, false);
        productParamsBuilder.productDetails = productDetails;
        if (productDetails.a() != null) {
            productDetails.a().getClass();
            String offerId = productDetails.a().d;
            if (offerId != null) {
                productParamsBuilder.offerToken = offerId;
            }
        }

        boolean isSubscription = "subs".equals(productDetails.d);
        String productId = productDetails.c;
        if (isSubscription) {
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
            String pickedOfferToken = TextUtils.isEmpty(selectedOfferToken) ? BillingCatalog.pickOneTimeOfferToken(productDetails) : selectedOfferToken;
            String message = "launchBillingFlow inapp,productId=" + productId + ",offerToken=" + maskToken(pickedOfferToken);
            selectedOfferToken = pickedOfferToken;
            logMessage(message);
        }

        if (!TextUtils.isEmpty(selectedOfferToken)) {
            if (TextUtils.isEmpty(selectedOfferToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            productParamsBuilder.offerToken = selectedOfferToken;
        }

        zzbg.zzc((v_2) productParamsBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
        List<com.android.billingclient.api.g_2> productDetailsParamsList = Collections.singletonList(new com.android.billingclient.api.g_2(productParamsBuilder));
        com.android.billingclient.api.h_2 billingFlowParamsBuilder = new com.android.billingclient.api.h_2();

        ArrayList<com.android.billingclient.api.g_2> productDetailsParamsList2 = new ArrayList<>(productDetailsParamsList);
        String accountIdToUse = GoogleBillingAccountId.shouldAttachToBillingFlow(billingAccountId) ? billingAccountId : null;
        boolean isEmpty = productDetailsParamsList2.isEmpty();
        if (isEmpty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }

        for (com.android.billingclient.api.g_2 productDetailsParams : productDetailsParamsList2) {
            if (productDetailsParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }
        billingFlowParamsBuilder.a = !isEmpty && !productDetailsParamsList2.get(0).a.b.optString("packageName").isEmpty();
        billingFlowParamsBuilder.b = accountIdToUse;
        boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean noExternalTransactionId = TextUtils.isEmpty(null);
        if (hasOldPurchaseInfo && !noExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        FlowSettings flowSettings = new FlowSettings(5);
        billingFlowParamsBuilder.c = flowSettings;
        billingFlowParamsBuilder.e = new ArrayList<>();
        billingFlowParamsBuilder.d = zzbt.zzj(productDetailsParamsList2);

        return billingClient.c(activity, billingFlowParamsBuilder);
    }

    public void startServiceConnection(ConnectionCallback listener) {
        connectionCoordinator.connect(listener == null ? null : new ConnectionCallbackAdapter(listener));
    }

    public void endConnection() {
        connectionCoordinator.release();
    }

    public boolean isReady() {
        if (billingClient == null) {
            return false;
        }
        com.android.billingclient.api.e_2 client = (com.android.billingclient.api.e_2) billingClient;
        return client.y || client.q();
    }

    public int getConnectionState() {
        if (billingClient == null) {
            return 0;
        }
        com.android.billingclient.api.e_2 client = (com.android.billingclient.api.e_2) billingClient;
        synchronized (client.a) {
            return client.b;
        }
    }

    public void queryAllProductDetails(ProductDetailsCallback buyIntentCallback) {
        queryAllProductDetails(buyIntentCallback, BillingCatalog.getProductIds("inapp"), BillingCatalog.getProductIds("subs"));
    }

    public void queryAllProductDetails(final ProductDetailsCallback buyIntentCallback, List<String> inAppIds, final List<String> subsIds) {
        logMessage("queryAllProductDetails start, inappIds=" + inAppIds + ",subsIds=" + subsIds);
        queryProductDetailsByType("inapp", inAppIds, new ResultForwarder(this, subsIds, buyIntentCallback));
    }

    public void queryAllPurchases(PurchasesCallback purchasesCallback) {
        queryPurchasesByType("inapp", new RefreshCallbackAdapter(this, purchasesCallback));
    }

    public void acknowledgeValidPurchases(List<Purchase> purchases, AcknowledgeCallback completionCallback) {
        List<Purchase> entitledPurchases = collectEntitledPurchases(purchases);
        if (entitledPurchases.isEmpty()) {
            completionCallback.onComplete(entitledPurchases, true);
        } else {
            acknowledgeNext(entitledPurchases, 0, true, completionCallback);
        }
    }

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
        TileHelper.sortWith(validPayloads, TileHelper.reversed(TileHelper.comparing(new PayloadOrderComparator(1))));
        return validPayloads;
    }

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

    public List<Purchase> collectEntitledPurchases(List<Purchase> inPurchases) {
        if (inPurchases == null || inPurchases.isEmpty()) {
            return Collections.emptyList();
        }
        long mss = System.currentTimeMillis();
        LinkedHashMap<String, Purchase> purchaseMap = new LinkedHashMap<>();
        for (Purchase purchase : inPurchases) {
            if (isPurchaseEntitled(purchase, mss)) {
                purchaseMap.put(purchase.d(), purchase);
            }
        }

        ArrayList<Purchase> entitledInPurchases = new ArrayList<>(purchaseMap.values());
        TileHelper.sort(entitledInPurchases, new PurchaseTimeComparator(0));
        return entitledInPurchases;
    }

    private void queryProductDetailsByType(String productType, List<String> productIds, ProductDetailsCallback productDetailsCallback) {
        if (billingClient == null) {
            productDetailsCallback.onResult(buildResult(6, "billing client is null"), new ArrayList<>());
            return;
        }
        if (productIds != null && !productIds.isEmpty()) {
            ArrayList<x_2> products = new ArrayList<>();
            for (String id : productIds) {
                if (!TextUtils.isEmpty(id)) {
                    w_2 productBuilder = new w_2();
                    productBuilder.a = id;
                    productBuilder.b = productType;
                    if ("first_party".equals(productType)) {
                        throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
                    }
                    if (productBuilder.a == null) {
                        throw new IllegalArgumentException("Product id must be provided.");
                    }
                    if (productBuilder.b == null) {
                        throw new IllegalArgumentException("Product type must be provided.");
                    }
                    products.add(new x_2(productBuilder));
                }
            }
            if (products.isEmpty()) {
                productDetailsCallback.onResult(buildResult(0, "no valid product ids for " + productType), new ArrayList<>());
                return;
            }
            QueryParamsBuilder queryBuilder = new QueryParamsBuilder(9, false);
            if (products.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet<String> typeSet = new HashSet<>();
            for (x_2 product : products) {
                if (!"play_pass_subs".equals(product.b)) {
                    typeSet.add(product.b);
                }
            }
            if (typeSet.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            queryBuilder.productList = zzbt.zzj(products);
            if (queryBuilder.productList == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            QueryRequest queryParams = new QueryRequest(queryBuilder);
            com.android.billingclient.api.d productDetailsQueryListener = billingClient;
            ResultForwarder f = new ResultForwarder(this, productType, productDetailsCallback);
            productDetailsQueryListener.d(queryParams, f);
            return;
        }
        productDetailsCallback.onResult(buildResult(0, "empty product ids for " + productType), new ArrayList<>());
    }

    private void queryPurchasesByType(String productType, PurchasesCallback purchasesCallback) {
        if (billingClient == null) {
            purchasesCallback.onResult(buildResult(6, "billing client is null"), new ArrayList<>());
            return;
        }
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be set");
        }
        ResultForwarder listener = new ResultForwarder(this, productType, purchasesCallback);
        com.android.billingclient.api.e_2 queryKt = (com.android.billingclient.api.e_2) billingClient;
        if (com.android.billingclient.api.e_2.g(new a0_2(queryKt, listener, productType), 30000L, new TimeoutTask(queryKt, listener, 8, false), queryKt.t(), queryKt.f()) == null) {
            com.android.billingclient.api.j_2 result = queryKt.w();
            queryKt.B(9, result, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC);
            listener.b(result, zzbt.zzk());
        }
    }

    private String resolveQueriedProductType(Purchase purchase) {
        if (purchase == null || TextUtils.isEmpty(purchase.d())) {
            return "";
        }
        String cachedProductType = queriedPurchaseTypes.get(purchase.d());
        if (!TextUtils.isEmpty(cachedProductType)) {
            return cachedProductType;
        }
        return BillingCatalog.resolveProductType(purchase.a());
    }

    private void onPurchasesUpdatedRaw(PurchaseUpdateBridge listener, com.android.billingclient.api.j_2 result, List<Purchase> purchases) {
        logMessage("google purchases updated raw callback,code=" + result.a + ",message=" + result.c + ",purchases=" + summarizePurchases(purchases));
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }

    private void queryLegacySubsProductDetails(List<String> subsIds, ProductDetailsCallback buyIntentCallback, com.android.billingclient.api.j_2 result, List<v_2> inappProductDetails) {
        queryProductDetailsByType("subs", subsIds, new androidx.credentials.playservices.controllers.GetRestoreCredential.b_2(this, inappProductDetails, buyIntentCallback, result, 1));
    }

    private void querySubsPurchasesThen(PurchasesCallback buyIntentCallback, com.android.billingclient.api.j_2 result, List<Purchase> inappPurchases) {
        queryPurchasesByType("subs", new androidx.credentials.playservices.controllers.GetRestoreCredential.b_2(this, inappPurchases, buyIntentCallback, result, 2));
    }

    private void onProductDetailsMerged(List<v_2> inappProductDetails, ProductDetailsCallback buyIntentCallback, com.android.billingclient.api.j_2 inappResult, com.android.billingclient.api.j_2 subsResult, List<v_2> subsProductDetails) {
        ArrayList<v_2> mergedProductDetails = new ArrayList<>();
        if (inappProductDetails != null) {
            mergedProductDetails.addAll(inappProductDetails);
        }

        if (subsProductDetails != null) {
            mergedProductDetails.addAll(subsProductDetails);
        }

        logMessage("queryAllProductDetails result, inapp=" + summarizeProductDetails(inappProductDetails) + ",subs=" + summarizeProductDetails(subsProductDetails) + ",merged=" + summarizeProductDetails(mergedProductDetails));
        buyIntentCallback.onResult(mergeResult(inappResult, subsResult), mergedProductDetails);
    }

    private void onPurchasesMerged(List<Purchase> inappPurchases, PurchasesCallback purchasesCallback, com.android.billingclient.api.j_2 inappResult, com.android.billingclient.api.j_2 subsResult, List<Purchase> subsPurchases) {
        LogUtil.e("一次性商品=" + summarizePurchases(inappPurchases));
        LogUtil.e("订阅商品=" + summarizePurchases(subsPurchases));
        List<Purchase> mergedPurchases = mergePurchases(inappPurchases, subsPurchases);
        logMessage("google purchases merged callback,inapp=" + summarizePurchases(inappPurchases) + ",subs=" + summarizePurchases(subsPurchases) + ",merged=" + summarizePurchases(mergedPurchases));
        purchasesCallback.onResult(mergeResult(inappResult, subsResult), mergedPurchases);
    }

    private void onProductDetailsByType(String productType, ProductDetailsCallback productDetailsCallback, com.android.billingclient.api.j_2 result, y_2 queryResult) {
        List<v_2> productDetails = queryResult == null ? Collections.emptyList() : (List<v_2>) queryResult.a;
        logMessage("queryProductDetails type=" + productType + ",code=" + result.a + ",size=" + (productDetails == null ? 0 : productDetails.size()) + ",unfetched=" + summarizeUnfetchedProducts(queryResult) + ",products=" + summarizeProductDetails(productDetails));
        productDetailsCallback.onResult(result, productDetails == null ? Collections.emptyList() : productDetails);
    }

    private void onPurchasesByType(String productType, PurchasesCallback purchasesCallback, com.android.billingclient.api.j_2 result, List<Purchase> purchases) {
        cacheQueriedPurchaseTypes(productType, purchases);
        logMessage("queryPurchases type=" + productType + ",code=" + result.a + ",size=" + (purchases == null ? 0 : purchases.size()) + ",purchases=" + summarizePurchases(purchases));
        purchasesCallback.onResult(result, purchases == null ? Collections.emptyList() : purchases);
    }

    private void onPurchaseAcknowledged(Purchase purchase, List<Purchase> purchases, int index, boolean success, AcknowledgeCallback acknowledgeCallback, com.android.billingclient.api.j_2 result) {
        boolean acknowledged = result.a == 0;
        logMessage("acknowledge token=" + maskToken(purchase.d()) + ",code=" + result.a);
        acknowledgeNext(purchases, index + 1, success && acknowledged, acknowledgeCallback);
    }

    private static int comparePurchaseTimeDescending(Purchase first, Purchase second) {
        return Long.compare(second.c(), first.c());
    }

    private static int compareMergedPurchaseTimeDescending(Purchase first, Purchase second) {
        return Long.compare(second.c(), first.c());
    }

    // Acknowledges entitled purchases one after another, starting at the given index
    private void acknowledgeNext(List<Purchase> purchases, int index, boolean success, AcknowledgeCallback acknowledgeCallback) {
        if (index >= purchases.size()) {
            acknowledgeCallback.onComplete(purchases, success);
            return;
        }

        Purchase purchase = purchases.get(index);
        if (purchase.b() != 1 || purchase.c.optBoolean("acknowledged", true)) {
            acknowledgeNext(purchases, index + 1, success, acknowledgeCallback);
            return;
        }

        if (billingClient == null) {
            acknowledgeCallback.onComplete(purchases, false);
            return;
        }
        String purchaseToken = purchase.d();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        com.android.billingclient.api.b_2 acknowledgeParams = new com.android.billingclient.api.b_2();
        acknowledgeParams.b = purchaseToken;
        billingClient.a(acknowledgeParams, new PresenterCallback(this, purchase, purchases, index, success, acknowledgeCallback));
    }

    private com.android.billingclient.api.j_2 buildResult(int responseCode, String message) {
        com.android.billingclient.api.i_2 builder = com.android.billingclient.api.j_2.a();
        builder.a = responseCode;
        if (message == null) {
            message = "";
        }
        builder.c = message;
        return builder.a();
    }

    private boolean isPurchaseEntitled(Purchase purchase, long nowMillis) {
        if (purchase == null || purchase.b() != 1) {
            return false;
        }
        String productId = purchase.a();
        if (!BillingCatalog.isManagedPurchaseProduct(productId)) {
            return false;
        }
        String productType = BillingCatalog.resolveProductType(productId);
        return !"subs".equals(productType) || !isSubscriptionExpired(purchase, nowMillis);
    }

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

    private List<Purchase> mergePurchases(List<Purchase> inappPurchases, List<Purchase> subsPurchases) {
        LinkedHashMap<String, Purchase> purchaseMap = new LinkedHashMap<>();
        putPurchases(purchaseMap, inappPurchases);
        putPurchases(purchaseMap, subsPurchases);
        List<Purchase> mergedPurchases = new ArrayList<>(purchaseMap.values());
        TileHelper.sortList(mergedPurchases, new PurchaseTimeComparator(1));
        return mergedPurchases;
    }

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
                purchaseMap.put(purchase.d(), purchase);
            }
        }
    }

    private com.android.billingclient.api.j_2 mergeResult(com.android.billingclient.api.j_2 inappResult, com.android.billingclient.api.j_2 subsResult) {
        if (inappResult != null && inappResult.a == 0) {
            return inappResult;
        }

        if (subsResult != null && subsResult.a == 0) {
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

    private long parseSubscriptionExpiryTime(Purchase purchase) {
        long expiryTimeMillis = extractSubscriptionExpiryTime(purchase);
        logMessage("google subscription raw value,purchase=" + summarizePurchase(purchase) + ",expiryTimeMillis=" + expiryTimeMillis);
        return expiryTimeMillis;
    }

    private long extractSubscriptionExpiryTime(Purchase purchase) {
        if (purchase == null) {
            return 0L;
        }
        String purchaseJson = purchase.a;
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

    private String summarizeUnfetchedProducts(y_2 queryResult) {
        if (queryResult == null || queryResult.b == null || queryResult.b.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < queryResult.b.size(); i++) {
            z_2 unfetchedProduct = (z_2) ((List<?>) queryResult.b).get(i);
            if (unfetchedProduct == null) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append("{productId=").append(unfetchedProduct.b).append(", type=").append(unfetchedProduct.c).append(", code=").append(unfetchedProduct.d).append(", status=").append(mapUnfetchedStatus(unfetchedProduct.d)).append("}");
        }
        builder.append("]");
        return builder.toString();
    }

    private void cacheQueriedPurchaseTypes(String productType, List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        Iterator<Purchase> it = purchases.iterator();
        while (it.hasNext()) {
            Purchase purchase = it.next();
            if (purchase == null || TextUtils.isEmpty(purchase.d())) {
                continue;
            } else {
                queriedPurchaseTypes.put(purchase.d(), productType);
            }
        }
    }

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

    private static void logMessage(String message) {
        LogUtil.d("BillingRepository", message);
    }

    private String summarizePurchase(Purchase purchase) {
        if (purchase == null) {
            return "{}";
        }
        String productType = resolveQueriedProductType(purchase);
        StringBuilder builder = new StringBuilder();
        builder.append("{")
                .append("products=")
                .append(purchase.a())
                .append(", productType=")
                .append(productType)
                .append(", state=")
                .append(purchase.b())
                .append(", acknowledged=")
                .append(purchase.c.optBoolean("acknowledged", true))
                .append(", autoRenewing=")
                .append(purchase.c.optBoolean("autoRenewing"))
                .append(", purchaseTime=")
                .append(purchase.c())
                .append(", token=")
                .append(maskToken(purchase.d()));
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

    private String summarizeProductDetails(List<v_2> productDetails) {
        if (productDetails == null || productDetails.isEmpty()) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < productDetails.size(); i++) {
            v_2 productDetail = productDetails.get(i);
            if (productDetail == null) {
                continue;
            }

            if (i > 0) {
                builder.append(", ");
            }
            builder.append(productDetail.c).append("(").append(productDetail.d).append(")");
        }

        builder.append("]");
        return builder.toString();
    }
}
