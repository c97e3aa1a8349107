/*
 * Wraps a BillingRepository and an EntitlementManager for one Activity, turning Play Billing
 * connection, product, purchase-query and purchase-update results into PlayHelperListener calls
 * posted through an ActivityCallbackDispatcher. A purchase starts in launchGooglePayFlow, which
 * remembers the expected account id. onPurchasesUpdated then checks the returned purchases against
 * that id and the cached account's id, rejects a mismatch with status -2, and otherwise has the
 * repository acknowledge the purchases before reporting. Purchase data is also copied into static
 * Constant fields, which are reset whenever no usable payload exists. After release() the listener
 * and activity are dropped and later dispatches are ignored.
 */
package net.garmelor.play;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.garmelor.billing.BillingCatalog;
import net.garmelor.billing.BillingRepository;
import net.garmelor.billing.EntitlementManager;
import net.garmelor.billing.GoogleBillingAccountId;
import net.garmelor.billing.MembershipState;
import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.entity.ProductInfo;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.util.Constant;
import net.garmelor.util.LogUtil;

import np.NPFog;


/**
 * Hands itself to its BillingRepository as the PurchaseUpdateBridge, so purchase-flow updates
 * arrive in onPurchasesUpdated below.
 */
public class GooglePayHelper implements BillingRepository.PurchaseUpdateBridge {
    
    public static final String PAY_TAG_CALL_BILL = "CALL-BILL";

    /**
     * These status values are computed by NPFog.d when the class initializes, so compare against
     * the constants rather than numeric literals.
     */
    public static final int QUERY_SKU_OK = NPFog.d(26209973);

    public static final int QUERY_SKU_FAILED = NPFog.d(-26209974);

    public static final int PURCHASE_STATUS_ACCOUNT_MISMATCH = NPFog.d(-26209973);

    /**
     * Debug message carried by the DEVELOPER_ERROR result built for account-id mismatches;
     * listeners can match on it.
     */
    private static final String ACCOUNT_MISMATCH_MESSAGE = "purchase account identifier mismatch";

    private static final String TAG = "TAG-GooglePayHelper";

    /**
     * Posts listener callbacks using the current activity, and is released together with this
     * helper in release().
     */
    private final ActivityCallbackDispatcher callbackDispatcher = new ActivityCallbackDispatcher();

    /**
     * Both listener and activity are set to null by release(), so code that runs later must check
     * for null or go through runOnUiThread.
     */
    private PlayHelperListener listener;
    private Activity activity;
    /**
     * Set on each launch and echoed back in acknowledged(); a later launch overwrites it.
     */
    private String payTag;
    /**
     * Account id expected for the purchase in flight. It is set by launchGooglePayFlow, cleared
     * when the launch fails, and read then cleared by the next onPurchasesUpdated.
     */
    private String pendingObfuscatedAccountId;
    /**
     * Volatile so that a release() on one thread is seen by the released checks made on another.
     */
    private volatile boolean released;
    private final BillingRepository billingRepository;
    private final EntitlementManager entitlementManager;

    /**
     * Builds the repository with this object as its bridge and the entitlement manager on top of
     * it, then connects at once; the connection result reaches the listener through
     * onBillingConnection.
     */
    public GooglePayHelper(Activity activity, PlayHelperListener listener) {
        this.listener = listener;
        this.activity = activity;
        billingRepository = new BillingRepository(activity, this);
        entitlementManager = new EntitlementManager(billingRepository);
        startServiceConnection();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> list) {
        try {
            // The expected id is taken and cleared first, so it applies to at most one update; any
            // later update is checked only against the cached account.
            String expectedAccountId = pendingObfuscatedAccountId;
            pendingObfuscatedAccountId = null;
            LogUtil.d(TAG, "GooglePayHelper onPurchasesUpdated,code=" + result.getResponseCode()
                    + ",message=" + result.getDebugMessage()+",purchases="+summarizePurchases(list));
            // A non-zero code (0 is OK), a null list or an empty list is forwarded unchanged with
            // status -1, and no acknowledgment is attempted.
            if (result.getResponseCode() != 0 || list == null || list.isEmpty()) {
                if (listener != null) {
                    runOnUiThread(() -> dispatchPurchaseUpdateFailure(result, list));
                }
                return;
            }
            // The mismatch check runs before acknowledgment, so a rejected purchase is never
            // acknowledged on this path and the Constant fields are reset.
            if (hasPurchaseAccountMismatch(list, expectedAccountId)) {
                notifyPurchaseAccountMismatch();
                return;
            }
            // Acknowledgment runs asynchronously; the callback receives the purchases the
            // repository acknowledged, and handleSyncedPurchasesResult syncs and reports them.
            billingRepository.acknowledgeValidPurchases(list, (acknowledgedPurchases, changed) ->
                    handleSyncedPurchasesResult(result, list, acknowledgedPurchases, changed));
        } catch (Exception e) {
            // Any exception still reaches the listener as the original result and list with status
            // -1.
            e.printStackTrace();
            if (listener != null) {
                runOnUiThread(() -> dispatchPurchaseUpdateSuccess(result, list));
            }
        }
    }

    /**
     * 发起支付
     */
    public void launchGooglePayFlow(ProductDetails productDetails,
                                    String offerToken,
                                    String basePlanId,
                                    String obfuscatedAccountId,
                                    String payTag) {
        this.payTag = payTag;
        // Only an id that GoogleBillingAccountId accepts is kept for the later mismatch check. The
        // raw argument, valid or not, is still passed to the billing flow.
        pendingObfuscatedAccountId = GoogleBillingAccountId.isValid(obfuscatedAccountId)
                ? obfuscatedAccountId
                : null;
        // The offer token is logged masked by maskToken, and the account id only as present or
        // absent.
        LogUtil.d(TAG, "launchGooglePayFlow,productId=" + (productDetails == null ? "" : productDetails.getProductId())
                + ",productType=" + (productDetails == null ? "" : productDetails.getProductType())
                + ",basePlanId=" + basePlanId
                + ",offerToken=" + maskToken(offerToken)
                + ",accountIdPresent=" + (obfuscatedAccountId != null));
        BillingResult result = billingRepository.launchBillingFlow(
                activity,
                productDetails,
                offerToken,
                basePlanId,
                obfuscatedAccountId);
        // A launch that fails clears the expected id, so it cannot be applied to a later,
        // unrelated update.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            pendingObfuscatedAccountId = null;
        }
        Log.d("launchBillingFlow", "code:" + result.getResponseCode() + ",msg:" + result.getDebugMessage());
    }

    /**
     * Runs only once. released is set first so runOnUiThread rejects anything posted during
     * teardown; then dispatching stops, the connection ends and the references are dropped.
     */
    public void release() {
        if (released) return;
        released = true;
        callbackDispatcher.release();
        billingRepository.endConnection();
        listener = null;
        activity = null;
    }

    /**
     * 初始化连接
     */
    public void startServiceConnection() {
        // Ignored after release(); the ready flag and message go to dispatchBillingConnection.
        if (released) return;
        billingRepository.startServiceConnection((ready, msg) -> dispatchBillingConnection(ready, msg));
    }

    /**
     * 查询商品
     */
    public void querySkuDetails() {
        // Null arguments mean the full BillingCatalog list for each product type.
        querySkuDetails(null, null);
    }

    /**
     * 查询商品
     */
    public void querySkuDetails(List<String> inAppProducts, List<String> subscriptionProducts) {
        // Only null falls back to the catalog; an empty list is passed through as given.
        List<String> inAppIds = inAppProducts == null
                ? BillingCatalog.getProductIds(BillingClient.ProductType.INAPP)
                : inAppProducts;
        List<String> subsIds = subscriptionProducts == null
                ? BillingCatalog.getProductIds(BillingClient.ProductType.SUBS)
                : subscriptionProducts;
        // Results are filtered and sorted in handleSkuDetailsResult before they reach the
        // listener.
        billingRepository.queryAllProductDetails(
                (result, productDetailsList) -> handleSkuDetailsResult(result, productDetailsList),
                inAppIds, subsIds);
    }

    /**
     * 查询购买记录
     */
    public void queryPurchasesAsync() {
        if (released) return;
        billingRepository.queryAllPurchases((result, purchases) -> handlePurchasesQueryResult(result, purchases));
    }

    public MembershipState getMembershipState() {
        return entitlementManager.getMembershipState();
    }

    public boolean isEntitledNow() {
        return entitlementManager.isEntitledNow();
    }

    /**
     * forceRefresh and the callback go straight to EntitlementManager, and the result returns
     * through that callback, not through PlayHelperListener.
     */
    public void refreshEntitlement(boolean forceRefresh, EntitlementManager.EntitlementCallback callback) {
        entitlementManager.refreshEntitlement(forceRefresh, callback);
    }

    private void dispatchBillingConnection(boolean ready, String msg) {
        if (listener != null) {
            runOnUiThread(() -> notifyBillingConnection(ready, msg));
        }
    }

    /**
     * This method and the Failure and Success variants below all call the listener with status -1;
     * the names only mark which path posted them.
     */
    private void dispatchPurchaseUpdate(BillingResult result, List<Purchase> purchases) {
        listener.onPurchasesUpdated(result, purchases, -1);
    }

    private void dispatchQueryPurchases(BillingResult result, List<Purchase> purchases) {
        listener.queryPurchases(result, purchases);
    }

    private void dispatchPurchaseUpdateFailure(BillingResult result, List<Purchase> purchases) {
        listener.onPurchasesUpdated(result, purchases, -1);
    }

    private void dispatchPurchaseUpdateSuccess(BillingResult result, List<Purchase> purchases) {
        listener.onPurchasesUpdated(result, purchases, -1);
    }

    /**
     * Checks the listener again because it runs later, on the dispatcher. Status is 0 only when
     * the query was OK and at least one managed product survived filtering; otherwise it is -1,
     * still with the possibly empty list.
     */
    private void dispatchSkuDetailsQuery(BillingResult result, List<ProductDetails> productDetailsList) {
        if (listener == null) return;
        if (result.getResponseCode() == BillingResponseCode.OK && !productDetailsList.isEmpty()) {
            listener.queryDetail(productDetailsList, 0);
        } else {
            listener.queryDetail(productDetailsList, -1);
        }
    }

    /**
     * Reports a new acknowledgment with the account info read when acknowledgment finished and the
     * payTag from the most recent launch.
     */
    private void dispatchAcknowledgement(AccountInfo info) {
        listener.acknowledged(true, info, payTag);
    }

    /**
     * Status -2 marks an account mismatch, and the purchases are replaced by an empty list.
     */
    private void dispatchAccountMismatch(BillingResult result) {
        listener.onPurchasesUpdated(result, Collections.emptyList(), -2);
    }

    /**
     * A query rejected for mismatch is reported as an empty purchase list with the DEVELOPER_ERROR
     * result.
     */
    private void dispatchEmptyPurchaseQuery(BillingResult result) {
        listener.queryPurchases(result, Collections.emptyList());
    }

    /**
     * Every listener dispatch passes through here, so after release() nothing further is posted.
     */
    private void runOnUiThread(Runnable action) {
        if (released || action == null) return;
        callbackDispatcher.post(activity, action);
    }

    private void notifyBillingConnection(boolean ready, String msg) {
        listener.onBillingConnection(ready, msg);
    }

    /**
     * Filters and sorts first, so the log, the summary and the listener all see the same list.
     */
    private void handleSkuDetailsResult(BillingResult result, List<ProductDetails> productDetailsList) {
        List<ProductDetails> normalizedList = normalizeSkuDetails(productDetailsList);
        LogUtil.d(
                "query",
                "product details code=" + result.getResponseCode()
                        + "\nraw=" + new Gson().toJson(normalizedList)
                        + "\nsummary=" + summarizeQueryDetails(normalizedList));
        runOnUiThread(() -> dispatchSkuDetailsQuery(result, normalizedList));
    }

    private void handlePurchasesQueryResult(BillingResult result, List<Purchase> purchases) {
        LogUtil.d(TAG, "GooglePayHelper queryPurchases callback,code=" + result.getResponseCode()
                + ",message=" + result.getDebugMessage()
                + ",purchases=" + summarizePurchases(purchases));
        // Only an OK query is checked, with no expected id, so only the cached account is
        // compared; a single mismatching purchase rejects the whole list.
        if (result.getResponseCode() == BillingResponseCode.OK
                && hasPurchaseAccountMismatch(purchases, null)) {
            BillingResult mismatchResult = buildAccountMismatchResult();
            // Resets the Constant fields so they keep no data from another account.
            syncLegacyPurchaseParams(PurchaseSyncPayload.EMPTY);
            if (listener != null) {
                runOnUiThread(() -> dispatchEmptyPurchaseQuery(mismatchResult));
            }
            LogUtil.d(
                    TAG,
                    "queryPurchases rejected due to account identifier mismatch");
            return;
        }
        if (listener != null) {
            // The result is reported first, and then the Constant fields are synced from the
            // repository's primary payload across all returned purchases. A non-OK result follows
            // this same path with its list.
            runOnUiThread(() -> dispatchQueryPurchases(result, purchases));
        }
        syncLegacyPurchaseParams(billingRepository.pickPrimaryPayload(
                billingRepository.buildSyncPayloads(purchases)));
        LogUtil.d(TAG, "queryPurchases code=" + result.getResponseCode()
                + ",size=" + (purchases == null ? 0 : purchases.size()));
    }

    private void handleSyncedPurchasesResult(BillingResult result, List<Purchase> purchases,
                                             List<Purchase> acknowledgedPurchases, boolean changed) {
        // The Constant fields come only from the acknowledged purchases, not from the full update
        // list.
        syncLegacyPurchaseParams(billingRepository.pickPrimaryPayload(
                billingRepository.buildSyncPayloads(acknowledgedPurchases)));
        if (listener == null) {
            return;
        }
        // Any acknowledged purchase produces acknowledged(true, ...) instead of
        // onPurchasesUpdated; with none, the original result and full list go out with status -1.
        if (!acknowledgedPurchases.isEmpty()) {
            // Account info is read now, on the calling thread, rather than when the posted action
            // runs.
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoFromCache();
            runOnUiThread(() -> dispatchAcknowledgement(accountInfo));
        } else {
            runOnUiThread(() -> dispatchPurchaseUpdate(result, purchases));
        }
    }

    /**
     * Keeps non-null products that BillingCatalog manages. Null or empty input yields an immutable
     * empty list, and a list with no managed product yields an empty ArrayList.
     */
    private List<ProductDetails> normalizeSkuDetails(List<ProductDetails> productDetailsList) {
        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return Collections.emptyList();
        }
        List<ProductDetails> filtered = new ArrayList<>();
        ArrayList<ProductInfo> productInfos = new ArrayList<>();
        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails == null) {
                continue;
            }
            if (!BillingCatalog.isManagedProduct(productDetails.getProductId())) {
                continue;
            }
            filtered.add(productDetails);
            productInfos.add(new ProductInfo(productDetails));
        }

        // Logs the kept products as ProductInfo JSON; productInfos is built only for this log.
        Log.e("商品信息", new Gson().toJson(productInfos));
        // One-time products first, subscriptions after
        filtered.sort(Comparator.comparingInt(this::getProductTypeOrder));
        return filtered;
    }

    /**
     * Returns true at the first purchase whose account id fails isConsistent against the cached
     * account's id, or against expectedAccountId when that is valid. Null purchases and null
     * identifiers are skipped, and a null or empty list gives false.
     */
    private boolean hasPurchaseAccountMismatch(List<Purchase> purchases, String expectedAccountId) {
        if (purchases == null || purchases.isEmpty()) {
            return false;
        }
        String currentAccountId = generateCurrentAccountId();
        for (Purchase purchase : purchases) {
            if (purchase == null) {
                continue;
            }
            AccountIdentifiers ids = purchase.getAccountIdentifiers();
            if (ids == null) {
                continue;
            }
            String purchaseAccountId = ids.getObfuscatedAccountId();
            // currentAccountId is null when no account is cached; how null compares is left to
            // isConsistent.
            if (!GoogleBillingAccountId.isConsistent(currentAccountId, purchaseAccountId)) {
                return true;
            }
            if (GoogleBillingAccountId.isValid(expectedAccountId)
                    && !GoogleBillingAccountId.isConsistent(expectedAccountId, purchaseAccountId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derives the id from the cached account's Google id, and returns null when no account is
     * cached.
     */
    private String generateCurrentAccountId() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoFromCache();
        if (accountInfo == null) {
            return null;
        }
        return GoogleBillingAccountId.generate(accountInfo.getGoogleId());
    }

    private void notifyPurchaseAccountMismatch() {
        LogUtil.d(TAG, "purchase update rejected due to account identifier mismatch");
        syncLegacyPurchaseParams(PurchaseSyncPayload.EMPTY);
        if (listener == null) {
            return;
        }
        BillingResult result = buildAccountMismatchResult();
        runOnUiThread(() -> dispatchAccountMismatch(result));
    }

    /**
     * Builds a local result rather than one returned by Play Billing, so mismatches share the
     * listener's normal signatures.
     */
    private BillingResult buildAccountMismatchResult() {
        return BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.DEVELOPER_ERROR)
                .setDebugMessage(ACCOUNT_MISMATCH_MESSAGE)
                .build();
    }

    /**
     * Writes process-wide static fields. A null payload, or one without Google params, resets all
     * five to empty strings rather than null.
     */
    private void syncLegacyPurchaseParams(PurchaseSyncPayload payload) {
        if (payload != null && payload.hasGoogleParams()) {
            Constant.purchaseToken = payload.getPurchaseToken();
            Constant.orderId = payload.getOrderId();
            Constant.packageName = payload.getPackageName();
            Constant.productId = payload.getProductId();
            Constant.productType = payload.getProductType();
            return;
        }
        Constant.purchaseToken = "";
        Constant.orderId = "";
        Constant.packageName = "";
        Constant.productId = "";
        Constant.productType = "";
    }

    /**
     * INAPP sorts as 0, every other type as 1, and null last.
     */
    private int getProductTypeOrder(ProductDetails productDetails) {
        if (productDetails == null) {
            return Integer.MAX_VALUE;
        }
        return BillingClient.ProductType.INAPP.equals(productDetails.getProductType()) ? 0 : 1;
    }

    /**
     * For logging only. builder.length() > 1 means an entry already follows the bracket, so commas
     * separate only kept entries. Types other than INAPP and SUBS show only their id and type.
     */
    private String summarizeQueryDetails(List<ProductDetails> productDetailsList) {
        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < productDetailsList.size(); i++) {
            ProductDetails productDetails = productDetailsList.get(i);
            if (productDetails == null) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append("{productId=").append(productDetails.getProductId())
                    .append(", type=").append(productDetails.getProductType());
            if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType())) {
                builder.append(", oneTime=").append(summarizeInAppOffer(productDetails));
            } else if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                builder.append(", subsOffers=").append(summarizeSubsOffers(productDetails));
            }
            builder.append("}");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Combines the standard single offer with any offer list the loaded library exposes; when that
     * list is unavailable, only the single offer is shown.
     */
    private String summarizeInAppOffer(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        String base = offerDetails == null
                ? "legacy=null"
                : "legacy=" + summarizeOneTimeOffer(offerDetails);
        List<String> offerList = resolveOneTimeOfferListByReflection(productDetails);
        if (offerList.isEmpty()) {
            return base;
        }
        return base + ",list=" + offerList;
    }

    private String summarizeSubsOffers(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
        if (offerDetailsList == null || offerDetailsList.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
            if (offerDetails == null) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            // The price shown is that of the first pricing phase, or empty when there are no
            // phases.
            List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases() == null
                    ? null
                    : offerDetails.getPricingPhases().getPricingPhaseList();
            String formattedPrice = pricingPhases == null || pricingPhases.isEmpty() || pricingPhases.get(0) == null
                    ? ""
                    : pricingPhases.get(0).getFormattedPrice();
            builder.append("{basePlanId=").append(offerDetails.getBasePlanId())
                    .append(", price=").append(formattedPrice)
                    .append(", token=").append(maskToken(offerDetails.getOfferToken()))
                    .append("}");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * The method is looked up by name at run time, so its absence is not an error. A failure
     * during lookup, invocation or iteration returns the entries collected so far.
     */
    private List<String> resolveOneTimeOfferListByReflection(ProductDetails productDetails) {
        ArrayList<String> values = new ArrayList<>();
        try {
            Method method = productDetails.getClass().getMethod("getOneTimePurchaseOfferDetailsList");
            Object value = method.invoke(productDetails);
            if (!(value instanceof List<?>)) {
                return values;
            }
            for (Object item : (List<?>) value) {
                if (!(item instanceof ProductDetails.OneTimePurchaseOfferDetails)) {
                    continue;
                }
                values.add(summarizeOneTimeOffer((ProductDetails.OneTimePurchaseOfferDetails) item));
            }
        } catch (Exception ignored) {
        }
        return values;
    }

    /**
     * Each optional field is read by reflection and appended only when present and non-empty.
     */
    private String summarizeOneTimeOffer(ProductDetails.OneTimePurchaseOfferDetails offerDetails) {
        StringBuilder builder = new StringBuilder();
        builder.append("{price=").append(offerDetails.getFormattedPrice())
                .append(", token=").append(maskToken(resolveOneTimeOfferToken(offerDetails)));

        String offerId = reflectString(offerDetails, "getOfferId");
        if (!TextUtils.isEmpty(offerId)) {
            builder.append(", offerId=").append(offerId);
        }
        String purchaseOptionId = reflectString(offerDetails, "getPurchaseOptionId");
        if (!TextUtils.isEmpty(purchaseOptionId)) {
            builder.append(", purchaseOptionId=").append(purchaseOptionId);
        }
        List<String> offerTags = reflectStringList(offerDetails, "getOfferTags");
        if (!offerTags.isEmpty()) {
            builder.append(", tags=").append(offerTags);
        }
        Long priceMicros = reflectLong(offerDetails, "getPriceAmountMicros");
        if (priceMicros != null) {
            builder.append(", priceMicros=").append(priceMicros);
        }
        String currencyCode = reflectString(offerDetails, "getPriceCurrencyCode");
        if (!TextUtils.isEmpty(currencyCode)) {
            builder.append(", currency=").append(currencyCode);
        }
        Long fullPriceMicros = reflectLong(offerDetails, "getFullPriceMicros");
        if (fullPriceMicros != null && fullPriceMicros > 0L) {
            builder.append(", fullPriceMicros=").append(fullPriceMicros);
            // A discount is added only when both amounts are positive and the full price is
            // higher. For example, full 2,000,000 and price 1,500,000 micros give discountMicros
            // 500,000 and round(500000*100.0/2000000) = 25 percent.
            if (priceMicros != null && priceMicros > 0L && fullPriceMicros > priceMicros) {
                long discountMicros = fullPriceMicros - priceMicros;
                int discountPercent = (int) Math.round(discountMicros * 100.0 / fullPriceMicros);
                builder.append(", discountMicros=").append(discountMicros)
                        .append(", discountPercent=").append(discountPercent);
            }
        }
        String discountInfo = reflectDiscountDisplay(offerDetails);
        if (!TextUtils.isEmpty(discountInfo)) {
            builder.append(", discountDisplay=").append(discountInfo);
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Tries getOfferToken, then getOfferIdToken, and returns an empty string, never null, when
     * neither gives text.
     */
    private String resolveOneTimeOfferToken(ProductDetails.OneTimePurchaseOfferDetails offerDetails) {
        String offerToken = reflectString(offerDetails, "getOfferToken");
        if (!TextUtils.isEmpty(offerToken)) {
            return offerToken;
        }
        String offerIdToken = reflectString(offerDetails, "getOfferIdToken");
        return TextUtils.isEmpty(offerIdToken) ? "" : offerIdToken;
    }

    /**
     * Like the other reflect helpers, this returns null (or an empty list) instead of throwing
     * when the method is missing, the call fails or the value has the wrong type; any Number is
     * accepted.
     */
    private Long reflectLong(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private String reflectString(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            return value instanceof String ? (String) value : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> reflectStringList(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            if (!(value instanceof List<?>)) {
                return Collections.emptyList();
            }
            List<?> list = (List<?>) value;
            ArrayList<String> values = new ArrayList<>();
            for (Object item : list) {
                if (item instanceof String && !TextUtils.isEmpty((String) item)) {
                    values.add((String) item);
                }
            }
            return values;
        } catch (Exception ignored) {
            return Collections.emptyList();
        }
    }

    /**
     * Reads the percentage and amount from the discount info object. If none of them is found it
     * falls back to the object's toString, and a null info or any failure gives null.
     */
    private String reflectDiscountDisplay(ProductDetails.OneTimePurchaseOfferDetails offerDetails) {
        try {
            Method method = offerDetails.getClass().getMethod("getDiscountDisplayInfo");
            Object discountDisplayInfo = method.invoke(offerDetails);
            if (discountDisplayInfo == null) {
                return null;
            }
            Integer percentageDiscount = reflectInt(discountDisplayInfo, "getPercentageDiscount");
            Object discountAmount = reflectObject(discountDisplayInfo, "getDiscountAmount");
            Long discountAmountMicros = discountAmount == null ? null : reflectLong(discountAmount, "getDiscountAmountMicros");
            String formattedDiscount = discountAmount == null ? null : reflectString(discountAmount, "getFormattedDiscountAmount");
            if (percentageDiscount == null && discountAmountMicros == null && TextUtils.isEmpty(formattedDiscount)) {
                return String.valueOf(discountDisplayInfo);
            }
            return "{percent=" + (percentageDiscount == null ? "" : percentageDiscount)
                    + ", amountMicros=" + (discountAmountMicros == null ? "" : discountAmountMicros)
                    + ", amount=" + (formattedDiscount == null ? "" : formattedDiscount) + "}";
        } catch (Exception ignored) {
            return null;
        }
    }

    private Integer reflectInt(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            return value instanceof Number ? ((Number) value).intValue() : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    private Object reflectObject(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Log-only summary of each non-null purchase, with its token masked.
     */
    private String summarizePurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase == null) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append("{products=").append(purchase.getProducts())
                    .append(", state=").append(purchase.getPurchaseState())
                    .append(", acknowledged=").append(purchase.isAcknowledged())
                    .append(", autoRenewing=").append(purchase.isAutoRenewing())
                    .append(", purchaseTime=").append(purchase.getPurchaseTime())
                    .append(", token=").append(maskToken(purchase.getPurchaseToken()))
                    .append("}");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Tokens of up to 10 characters keep at most their first 4: "abcdefgh" becomes "abcd***".
     * Longer tokens keep their first 6 and last 4 around "***".
     */
    private String maskToken(String token) {
        if (token == null || token.length() == 0) {
            return "";
        }
        if (token.length() <= 10) {
            return token.substring(0, Math.min(4, token.length())) + "***";
        }
        return token.substring(0, 6) + "***" + token.substring(token.length() - 4);
    }
}
