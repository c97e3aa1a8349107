/*
 * Drives the paid membership page: it starts web money and PayPal order requests, client token
 * requests and account requests through DataManager, and hands each result to the bound view.
 * Membership refreshes are delegated to GoogleMembershipSyncManager, and both their success and
 * error paths end in the view's getUserInfoSuccess; the error path passes the account cached in
 * AccountManager. Private helpers build account snapshots from a Gson copy of a server or cached
 * AccountInfo. They reset the Google fields and recompute active, serverActive and membership
 * source, and mergeMembershipState and buildGoogleSdkFallbackMembership also write the result back
 * to the AccountManager cache. For Google data the helpers dedupe purchases by token, query order
 * status one purchase at a time, and prefer a one-time purchase over a subscription.
 */
package net.garmelor.presenter;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.billing.BillingCatalog;
import net.garmelor.billing.GoogleMembershipSyncManager;
import net.garmelor.billing.MembershipResolver;
import net.garmelor.billing.MembershipState;
import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.entity.ClientTokenInfo;
import net.garmelor.entity.OrderRequestInfo;
import net.garmelor.entity.PayMethodEnum;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.GoogleOrderStatusInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.view.IProRightView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理购买权益、刷新账号状态、拉取支付相关数据的 Presenter。
 */
public class ProRightPresenter extends BasePresenter<IProRightView> {
    /**
     * Built in the constructor and used by both membership refresh methods; the presenter only
     * subscribes to the Observables it returns.
     */
    private final GoogleMembershipSyncManager membershipSyncManager;
    /**
     * Used only by copyAccountInfo, to deep-copy AccountInfo through a JSON round trip.
     */
    private Gson gson = new Gson();

    private String outTradeNo;

    public ProRightPresenter(IProRightView view) {
        super(view);
        this.membershipSyncManager = new GoogleMembershipSyncManager();
    }

    /**
     * web money 创建订单
     */
    public void webmoneyCreate() {
        // The order result arrives as a raw Map and is passed to the view as it is.
        DataManager.webmoneyCreate().subscribe(getSubscriber(new OnSubscribe<Map>() {
            @Override
            public void onSuccess(Map s) {
                onWebMoneyCreateView(s);
            }
        }));
    }

    /**
     * 获取用户信息。
     *
     * @param showToast 原样交给页面回调。
     */
    public void getUserInfo(boolean showToast) {
        String userToken = TokenManager.getInstance().getTokenFromCacheString();
        // Without a cached token no request is made and the view gets no callback at all.
        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        // The fallback account is built here, when the chain is assembled, not when an error
        // happens, so it reflects the cache as it was before the request. Any request error is
        // replaced by that item, so the view receives an account on both paths.
        DataManager.getUserInfoRaw(userToken)
                .onErrorReturnItem(buildServerFallbackAccount(userToken))
                .subscribe(getSubscriberNoProgress(new OnSubscribe<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo s) {
                onUserInfoView(showToast, s);
            }
        }));
    }

    /**
     * 刷新服务端 + Google 会员状态，成功和失败最终都回调到页面。
     *
     * @param showToast 原样交给页面回调。
     * @param activePurchases 本地查询到的 purchases。
     */
    public void refreshMembershipState(boolean showToast, List<Purchase> activePurchases) {
        // On success the synced account goes to the view. On error the throwable is dropped and
        // the view gets the same getUserInfoSuccess callback with the AccountManager cached
        // account. The subscription is handed to addSubscribe.
        addSubscribe(membershipSyncManager.refreshMembershipState(activePurchases)
                .subscribe(accountInfo -> onRefreshMembershipStateSuccessView(showToast, accountInfo),
                        throwable -> onRefreshMembershipStateErrorView(showToast, throwable)));
    }

    /**
     * 购买成功后的收尾刷新：同步本次购买后刷新会员状态，并更新页面。
     */
    public void refreshMembershipStateAfterGooglePurchase(boolean showToast, List<Purchase> activePurchases) {
        // Routes success and error the same way as refreshMembershipState but uses the sync
        // manager's purchase sync variant, and both callbacks check mView for null first.
        addSubscribe(membershipSyncManager.refreshMembershipStateWithPurchaseSync(activePurchases)
                .subscribe(accountInfo -> onRefreshAfterPurchaseSuccessView(showToast, accountInfo),
                        throwable -> onRefreshAfterPurchaseErrorView(showToast, throwable)));
    }

    public void getClientToken() {
        DataManager.clientToken().subscribe(getSubscriberNoProgress(new OnSubscribe<ClientTokenInfo>() {
            @Override
            public void onSuccess(ClientTokenInfo clientTokenInfo) {
                onClientTokenView(clientTokenInfo);
            }
        }));
    }

    public void paypalCreate() {
        DataManager.paypalCreate().subscribe(getSubscriber(new OnSubscribe<OrderRequestInfo>() {
            @Override
            public void onSuccess(OrderRequestInfo orderRequestInfo) {
                onPaypalOrderView(orderRequestInfo);
            }
        }));
    }

    public void getPriceList() {
    }

    private void onWebMoneyCreateView(Map map) {
        mView.webMoneyCreate(map);
    }

    private void onUserInfoView(boolean showToast, AccountInfo accountInfo) {
        mView.getUserInfoSuccess(showToast, accountInfo);
    }

    private void onRefreshMembershipStateSuccessView(boolean showToast, AccountInfo accountInfo) {
        mView.getUserInfoSuccess(showToast, accountInfo);
    }

    /**
     * 刷新失败时把缓存中的账号信息交给页面。
     */
    private void onRefreshMembershipStateErrorView(boolean showToast, Throwable throwable) {
        mView.getUserInfoSuccess(showToast, AccountManager.getInstance().getAccountInfoFromCache());
    }

    private void onRefreshAfterPurchaseSuccessView(boolean showToast, AccountInfo accountInfo) {
        // Unlike the plain refresh callbacks, this path tolerates a null mView and then drops the
        // result.
        if (mView != null) {
            mView.getUserInfoSuccess(showToast, accountInfo);
        }
    }

    private void onRefreshAfterPurchaseErrorView(boolean showToast, Throwable throwable) {
        if (mView != null) {
            mView.getUserInfoSuccess(showToast, AccountManager.getInstance().getAccountInfoFromCache());
        }
    }

    private void onClientTokenView(ClientTokenInfo clientTokenInfo) {
        mView.getClientToken(clientTokenInfo);
    }

    private void onPaypalOrderView(OrderRequestInfo orderRequestInfo) {
        mView.buildOrder(orderRequestInfo);
    }

    public void checkOrder(PayMethodEnum payMethodEnum) {
        // Only ALIPAY and WECHATPAY are routed, and every other method does nothing. A null
        // argument throws NullPointerException, because a switch on an enum dereferences it.
        switch (payMethodEnum) {
            case ALIPAY:
                checkAliPayOrder();
                break;
            case WECHATPAY:
                checkWeChatOrder();
                break;
            default:
                break;
        }
    }

    public void checkWeChatOrder() {

    }

    public void checkAliPayOrder() {

    }

    /**
     * 把本地 purchases 结构化成轻量查询对象，同一 purchase token 只保留一份。
     */
    private List<GooglePurchaseQuery> buildGooglePurchaseQueries(List<Purchase> purchases) {
        // Null or empty input returns the immutable shared empty list, so callers must not add to
        // the result.
        if (purchases == null || purchases.isEmpty()) {
            return Collections.emptyList();
        }

        // The map is keyed by purchase token and keeps insertion order. For tokens A, B, A the
        // result has two queries in order A, B. The A entry holds the later purchase's payload,
        // because put replaces the value but keeps the original position.
        LinkedHashMap<String, GooglePurchaseQuery> queryMap = new LinkedHashMap<>();
        for (Purchase purchase : purchases) {
            // Purchases with no token cannot be queried and are skipped, as are products that
            // BillingCatalog does not manage.
            if (purchase == null || TextUtils.isEmpty(purchase.getPurchaseToken())) {
                continue;
            }
            if (!BillingCatalog.isManagedPurchaseProduct(purchase.getProducts())) {
                continue;
            }

            PurchaseSyncPayload payload = PurchaseSyncPayload.fromPurchase(
                    purchase,
                    BillingCatalog.resolveProductType(purchase.getProducts())
            );
            // Payloads lacking Google parameters or a product ID are dropped before they reach the
            // map.
            if (!payload.hasGoogleParams() || TextUtils.isEmpty(payload.getProductId())) {
                continue;
            }

            queryMap.put(payload.getPurchaseToken(), new GooglePurchaseQuery(payload));
        }
        // Copies the map values into a new mutable list in insertion order.
        return new ArrayList<>(queryMap.values());
    }

    /**
     * 查询所有本地 purchase 的 Google 订单状态。
     */
    private Observable<GoogleOrderStatusFetchResult> queryGoogleOrderStatuses(List<GooglePurchaseQuery> queries) {
        // With nothing to query, the result is an empty list with apiSuccess false, the same
        // outcome as when every query fails.
        if (queries == null || queries.isEmpty()) {
            return Observable.just(new GoogleOrderStatusFetchResult(Collections.emptyList(), false));
        }

        // concatMap runs the queries one after another in list order. Each failed query becomes an
        // item with no status and apiSuccess false, so a single failure does not end the stream or
        // skip the remaining queries.
        return Observable.fromIterable(queries)
                .concatMap(query -> queryOrderStatusObservable(query)
                        .onErrorReturnItem(new GoogleOrderStatusFetchResultItem(null, false)))
                // 先收集成列表
                .toList()
                // 再一次性做归并
                .map(results -> aggregateOrderStatuses(results))
                .toObservable();
    }

    /**
     * 把多个 query 的查询结果归并成一次整体刷新结果，任一查询成功即视为接口成功。
     */
    private static GoogleOrderStatusFetchResult aggregateOrderStatuses(List<GoogleOrderStatusFetchResultItem> results) {
        // Example: items (s1, true), (null, false), (s2, true) give statuses [s1, s2] and
        // apiSuccess true. If every item failed, the list is empty and apiSuccess is false.
        ArrayList<GoogleOrderStatusInfo> orderStatuses = new ArrayList<>();
        boolean apiSuccess = false;
        for (GoogleOrderStatusFetchResultItem result : results) {
            if (result == null) {
                continue;
            }
            if (result.orderStatusInfo != null) {
                orderStatuses.add(result.orderStatusInfo);
            }
            // apiSuccess is an OR over all items, so one successful call is enough.
            apiSuccess = apiSuccess || result.apiSuccess;
        }
        return new GoogleOrderStatusFetchResult(orderStatuses, apiSuccess);
    }

    /**
     * 查询单个 query 的 Google 状态，接口成功时标记 apiSuccess=true。
     */
    private static Observable<GoogleOrderStatusFetchResultItem> queryOrderStatusObservable(GooglePurchaseQuery query) {
        // Each status emitted by DataManager is wrapped with apiSuccess true. Errors pass through
        // to the caller, which turns them into a failed item.
        return DataManager.getGoogleOrderStatus(
                query.purchaseToken,
                query.orderId,
                query.packageName,
                query.productId,
                query.productType
        ).map(orderStatusInfo -> buildOrderStatusItem(orderStatusInfo));

    }



    private static GoogleOrderStatusFetchResultItem buildOrderStatusItem(GoogleOrderStatusInfo orderStatusInfo) {
        return new GoogleOrderStatusFetchResultItem(orderStatusInfo, true);
    }

    /**
     * 按统一规则计算会员状态，并把结果写回 {@link AccountManager} 缓存。
     */
    private AccountInfo mergeMembershipState(AccountInfo serverAccountInfo, String userToken, List<GoogleOrderStatusInfo> googleOrderStatuses) {
        // Starts from a copy with the Google fields cleared, so the caller's server object is left
        // untouched.
        AccountInfo accountInfo = buildBaseAccountInfo(serverAccountInfo, userToken);

        GoogleOrderStatusInfo googleOrderStatusInfo = pickActiveGoogleOrder(googleOrderStatuses);
        MembershipState membershipState = MembershipResolver.resolve(googleOrderStatusInfo, accountInfo);
        // googleMember counts only in-app or subscription entitlement. Server entitlement is
        // stored separately in serverActive, and active comes from the resolver's isActivated.
        boolean googleMember = membershipState.isInAppEntitled() || membershipState.isSubscriptionEntitled();

        accountInfo.setServerActive(membershipState.isServerEntitled());
        accountInfo.setGoogleMember(googleMember);
        accountInfo.setMembershipSource(resolveMembershipSource(membershipState.getActiveType()));
        accountInfo.setGoogleOrderStatusInfo(googleOrderStatusInfo);
        accountInfo.setActive(membershipState.isActivated());
        // The merged copy replaces the AccountManager cache, and that same instance is returned.
        AccountManager.getInstance().cacheAccountInfo(accountInfo);
        return accountInfo;
    }

    /**
     * 从 Google 订单状态中选出有效订单：一次性购买优先，其次第一个订阅。
     */
    private GoogleOrderStatusInfo pickActiveGoogleOrder(List<GoogleOrderStatusInfo> googleOrderStatuses) {
        if (googleOrderStatuses == null || googleOrderStatuses.isEmpty()) {
            return null;
        }

        // Example: for [sub1 active, inapp1 inactive, inapp2 active, sub2 active] the loop returns
        // inapp2 as soon as it is reached. With no active one-time order it returns sub1, and with
        // no active order at all it returns null.
        GoogleOrderStatusInfo firstSubscription = null;
        for (GoogleOrderStatusInfo orderStatusInfo : googleOrderStatuses) {
            if (orderStatusInfo == null || !orderStatusInfo.isActiveOrder()) {
                continue;
            }
            if (!orderStatusInfo.isSubscription()) {
                return orderStatusInfo;
            }
            if (firstSubscription == null) {
                firstSubscription = orderStatusInfo;
            }
        }
        return firstSubscription;
    }

    /**
     * 构建不依赖 Google 订单状态接口的基础账号信息。
     *
     * <p>先复制传入的账号对象，避免直接修改原对象。</p>
     */
    private AccountInfo buildBaseAccountInfo(AccountInfo serverAccountInfo, String userToken) {
        AccountInfo accountInfo = copyAccountInfo(serverAccountInfo);
        // serverActive is taken from the input's active flag as it stands, before the Google
        // fields are reset.
        boolean serverActive = accountInfo.isActive();
        accountInfo.setServerActive(serverActive);
        accountInfo.setGoogleMember(false);
        // The source here is only server_active or none, and callers may overwrite it afterwards.
        accountInfo.setMembershipSource(serverActive ? "server_active" : "none");
        accountInfo.setGoogleOrderStatusInfo(null);
        accountInfo.setActive(serverActive);
        // The account type depends only on whether a token is passed, not on the server data.
        if (!TextUtils.isEmpty(userToken)) {
            accountInfo.setAccountType("login");
        } else {
            accountInfo.setAccountType("not login");
        }
        return accountInfo;
    }

    /**
     * 以缓存中的账号信息为基础，已登录时补上账号类型。
     */
    private AccountInfo buildCachedMembershipFallback(String userToken) {
        // Unlike buildBaseAccountInfo, this keeps the membership fields as cached and leaves the
        // account type unchanged when there is no token.
        AccountInfo accountInfo = copyAccountInfo(AccountManager.getInstance().getAccountInfoFromCache());
        if (!TextUtils.isEmpty(userToken)) {
            accountInfo.setAccountType("login");
        }
        return accountInfo;
    }

    /**
     * 复制账号对象，避免在刷新流程里直接修改 AccountManager 内部缓存对象。
     */
    private AccountInfo copyAccountInfo(AccountInfo source) {
        if (source == null) {
            return new AccountInfo();
        }

        // The JSON round trip gives an independent object, so later setters do not touch the
        // cached instance. Fields Gson does not serialize, such as transient ones, come back at
        // their defaults.
        AccountInfo target = gson.fromJson(gson.toJson(source), AccountInfo.class);
        // A null from fromJson becomes a new empty AccountInfo, so this method returns a non-null
        // object in every branch.
        return target == null ? new AccountInfo() : target;
    }

    /**
     * 服务端兜底结果需要把摘要字段补齐，避免 UI 只改了 active 没改会员来源。
     */
    private AccountInfo buildServerFallbackAccount(String userToken) {
        AccountInfo accountInfo = copyAccountInfo(AccountManager.getInstance().getAccountInfoFromCache());
        // Only server-side membership survives: either the cached serverActive flag, or source
        // server_active together with active. Example: cached source inapp with active true gives
        // serverActive false, so the result is inactive with source none. Source server_active
        // with active true keeps active true.
        boolean serverActive = accountInfo.isServerActive() || ("server_active".equals(accountInfo.getMembershipSource()) && accountInfo.isActive());
        accountInfo.setServerActive(serverActive);
        accountInfo.setGoogleMember(false);
        accountInfo.setMembershipSource(serverActive ? "server_active" : "none");
        accountInfo.setGoogleOrderStatusInfo(null);
        accountInfo.setActive(serverActive);
        // With no token the cached account type is kept.
        if (!TextUtils.isEmpty(userToken)) {
            accountInfo.setAccountType("login");
        }
        return accountInfo;
    }

    /**
     * 查询服务端账号；未登录或接口失败时返回 apiSuccess=false 的兜底结果。
     */
    private Observable<ServerMembershipResult> buildServerMembershipObservable(String userToken) {
        // Without a token no request is made, and the result is a blank account typed not login
        // with apiSuccess false.
        if (TextUtils.isEmpty(userToken)) {
            return Observable.just(new ServerMembershipResult(buildBaseAccountInfo(null, userToken), false));
        }
        // The fallback item is built at assembly, from the cache as it is before the request. A
        // successful response is passed on with apiSuccess true.
        return DataManager.getUserInfoRaw(userToken)
                .map(response -> buildServerMembershipResult(response))
                .onErrorReturnItem(new ServerMembershipResult(buildServerFallbackAccount(userToken), false));
    }

    /**
     * 把服务端返回的账号包装成接口成功的结果。
     */
    private static ServerMembershipResult buildServerMembershipResult(AccountInfo response) {
        return new ServerMembershipResult(response, true);
    }

    /**
     * Builds membership from the server account plus local Play Billing purchases, without Google
     * order status, and caches the result.
     */
    private AccountInfo buildGoogleSdkFallbackMembership(AccountInfo serverAccountInfo,
                                                         String userToken,
                                                         List<Purchase> purchases) {
        AccountInfo accountInfo = buildBaseAccountInfo(serverAccountInfo, userToken);
        Purchase activePurchase = pickActivePurchaseFallback(purchases);
        boolean googleMember = activePurchase != null;

        // serverActive is recomputed from the raw server object, so a null server account counts
        // as inactive.
        accountInfo.setServerActive(serverAccountInfo != null && serverAccountInfo.isActive());
        accountInfo.setGoogleMember(googleMember);
        // pickActivePurchaseFallback only returns INAPP or SUBSCRIPTION purchases, so a Google
        // member here gets inapp or subscription as source. Otherwise the base value,
        // server_active or none, stays.
        accountInfo.setMembershipSource(googleMember ? resolveMembershipSource(resolvePurchaseActiveType(activePurchase))
                : accountInfo.getMembershipSource());
        accountInfo.setGoogleOrderStatusInfo(null);
        // Example: an inactive server account with an entitled in-app purchase gives serverActive
        // false, googleMember true, source inapp and active true.
        accountInfo.setActive(accountInfo.isServerActive() || googleMember);
        AccountManager.getInstance().cacheAccountInfo(accountInfo);
        return accountInfo;
    }

    /**
     * 从 Google SDK 的 active purchases 中选出一个 fallback 权益：一次性购买优先，其次第一个订阅。
     */
    private Purchase pickActivePurchaseFallback(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return null;
        }

        // Uses the same precedence as pickActiveGoogleOrder. Entitled purchases of any other
        // product type are skipped.
        Purchase firstSubscription = null;
        for (Purchase purchase : purchases) {
            if (!isPurchaseEntitledForFallback(purchase)) {
                continue;
            }

            String productType = BillingCatalog.resolveProductType(purchase.getProducts());
            if ("INAPP".equals(productType)) {
                return purchase;
            }

            if (firstSubscription == null && "SUBSCRIPTION".equals(productType)) {
                firstSubscription = purchase;
            }
        }
        return firstSubscription;
    }

    /**
     * SDK fallback 只接受当前仍然是 PURCHASED 且未过期的 purchase。
     *
     * <p>订阅读不到 expiryTimeMillis 时视为未过期。</p>
     */
    private boolean isPurchaseEntitledForFallback(Purchase purchase) {
        if (purchase == null) {
            return false;
        }
        // Non-PURCHASED purchases, such as pending ones, and unmanaged products are rejected.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || !BillingCatalog.isManagedPurchaseProduct(purchase.getProducts())) {
            return false;
        }
        if ("SUBSCRIPTION".equals(BillingCatalog.resolveProductType(purchase.getProducts()))) {
            long expiryTimeMillis = extractSubscriptionExpiryTime(purchase);
            // An expiry of 0, meaning missing or unreadable, passes. A positive expiry equal to or
            // before the current time rejects the purchase. One-time products skip this check.
            if (expiryTimeMillis > 0L && expiryTimeMillis <= System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从 Google 返回的 original json 里读取订阅过期时间，读不到时返回 0。
     */
    private long extractSubscriptionExpiryTime(Purchase purchase) {
        if (purchase == null || TextUtils.isEmpty(purchase.getOriginalJson())) {
            return 0L;
        }
        try {
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            // optLong returns 0 when the key is absent or not numeric, and malformed JSON lands in
            // the catch.
            return jsonObject.optLong("expiryTimeMillis", 0L);
        } catch (JSONException ignored) {
            return 0L;
        }
    }

    /**
     * 按 purchase 的商品类型映射出 active type。
     */
    private MembershipState.ActiveType resolvePurchaseActiveType(Purchase purchase) {
        if (purchase == null) {
            return MembershipState.ActiveType.NONE;
        }
        String productType = BillingCatalog.resolveProductType(purchase.getProducts());
        if ("INAPP".equals(productType)) {
            return MembershipState.ActiveType.INAPP;
        }
        if ("SUBSCRIPTION".equals(productType)) {
            return MembershipState.ActiveType.SUBSCRIPTION;
        }
        return MembershipState.ActiveType.NONE;
    }

    /**
     * 统一转换成缓存里的 membership source 字段。
     */
    private String resolveMembershipSource(MembershipState.ActiveType activeType) {
        // These strings match the ones written by buildBaseAccountInfo and
        // buildServerFallbackAccount. Null or any other type maps to none.
        if (activeType == MembershipState.ActiveType.INAPP) {
            return "inapp";
        }
        if (activeType == MembershipState.ActiveType.SUBSCRIPTION) {
            return "subscription";
        }
        if (activeType == MembershipState.ActiveType.SERVER_ACTIVE) {
            return "server_active";
        }
        return "none";
    }

    /**
     * 单个 Google 订单查询所需的参数。
     */
    public static final class GooglePurchaseQuery {
        /**
         * Values are copied from the payload once, at construction.
         */
        private final String purchaseToken;
        private final String orderId;
        private final String packageName;
        private final String productId;
        private final String productType;

        private GooglePurchaseQuery(PurchaseSyncPayload payload) {
            this.purchaseToken = payload.getPurchaseToken();
            this.orderId = payload.getOrderId();
            this.packageName = payload.getPackageName();
            this.productId = payload.getProductId();
            this.productType = payload.getProductType();
        }
    }

    /**
     * 多个 Google 订单查询归并后的结果。
     */
    public static final class GoogleOrderStatusFetchResult {
        private final List<GoogleOrderStatusInfo> orderStatuses;
        private final boolean apiSuccess;

        private GoogleOrderStatusFetchResult(List<GoogleOrderStatusInfo> orderStatuses, boolean apiSuccess) {
            // A null list is replaced by an empty one, so readers need no null check.
            this.orderStatuses = orderStatuses == null ? Collections.emptyList() : orderStatuses;
            this.apiSuccess = apiSuccess;
        }
    }

    /**
     * 单个 Google 订单查询结果。
     *
     * <p>查询失败时为 {@code apiSuccess=false}。</p>
     */
    public static final class GoogleOrderStatusFetchResultItem {
        /**
         * Null when the query failed.
         */
        private final GoogleOrderStatusInfo orderStatusInfo;
        private final boolean apiSuccess;

        private GoogleOrderStatusFetchResultItem(GoogleOrderStatusInfo orderStatusInfo, boolean apiSuccess) {
            this.orderStatusInfo = orderStatusInfo;
            this.apiSuccess = apiSuccess;
        }
    }

    /**
     * 服务端账号查询结果及接口是否成功。
     */
    public static final class ServerMembershipResult {
        private final AccountInfo accountInfo;

        private final boolean apiSuccess;

        private ServerMembershipResult(AccountInfo accountInfo, boolean apiSuccess) {
            this.accountInfo = accountInfo;
            this.apiSuccess = apiSuccess;
        }
    }

}
