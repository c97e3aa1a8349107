/*
 * Turns Google Play purchases into an AccountInfo. The account comes from the server, or from the
 * cache when the user is signed out or the call fails. Only purchased, managed products with
 * Google params become payloads, and the server checks each one's order status in sequence. The
 * account and the chosen order are then merged through MembershipResolver, and the result is
 * cached. When signed out, order statuses are built locally from each purchase's own JSON.
 */
package net.garmelor.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.GoogleOrderStatusInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.network.manager.TokenManager;

/**
 * Refreshes the membership from the server's account and the server's check of each Google purchase, merges them with
 * {@link MembershipResolver} and caches the result. Without a sign-in nothing is asked of the server.
 */
public class GoogleMembershipSyncManager {
    /**
     * Serves both the JSON round trips that deep-copy AccountInfo and the parsing of purchase
     * JSON.
     */
    private final Gson gson = new Gson();

    public Observable<AccountInfo> refreshMembershipState(List<Purchase> purchases) {
        String userToken = TokenManager.getInstance().getTokenFromCacheString();
        // The cached fallback is copied now, before the request runs, and a failed user-info call
        // emits that copy instead of an error.
        Observable<AccountInfo> server = TextUtils.isEmpty(userToken)
                ? Observable.just(copyCachedAccount())
                : DataManager.getUserInfoRaw(userToken).onErrorReturnItem(copyCachedAccount());
        List<PurchaseSyncPayload> payloads = buildPayloads(purchases);
        // When signed out, queryOrderStatuses returns an empty list, and the orders built locally
        // from the purchases are merged instead.
        return server.flatMap(account -> queryOrderStatuses(userToken, payloads)
                .map(orders -> merge(account, userToken, TextUtils.isEmpty(userToken) ? ordersFromPurchases(purchases) : orders)));
    }

    /** After a purchase: the server records it with the user-info call, then the membership is refreshed. */
    public Observable<AccountInfo> refreshMembershipStateWithPurchaseSync(List<Purchase> purchases) {
        String userToken = TokenManager.getInstance().getTokenFromCacheString();
        List<PurchaseSyncPayload> payloads = buildPayloads(purchases);
        // With no token, or with nothing to sync, this is just a plain refresh.
        if (TextUtils.isEmpty(userToken) || payloads.isEmpty()) {
            return refreshMembershipState(purchases);
        }
        // Only the first payload is sent, and whatever this call emits is discarded, because the
        // refresh that follows fetches the account again.
        return DataManager.getUserInfo(userToken, payloads.get(0))
                .onErrorReturnItem(copyCachedAccount())
                .flatMap(account -> refreshMembershipState(purchases));
    }

    private List<PurchaseSyncPayload> buildPayloads(List<Purchase> purchases) {
        // Keyed by purchase token in insertion order, so a purchase listed twice yields one
        // payload: the later one, kept at the first one's position.
        Map<String, PurchaseSyncPayload> payloads = new LinkedHashMap<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Skips pending and other non-purchased states, and any product the catalog does
                // not manage.
                if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                        || !BillingCatalog.isManagedPurchaseProduct(purchase.getProducts())) {
                    continue;
                }
                PurchaseSyncPayload payload = PurchaseSyncPayload.fromPurchase(purchase,
                        BillingCatalog.resolveProductType(purchase.getProducts()));
                // A payload without Google params cannot be checked, so it is dropped.
                if (payload.hasGoogleParams()) {
                    payloads.put(payload.getPurchaseToken(), payload);
                }
            }
        }
        return new ArrayList<>(payloads.values());
    }

    /** Without a sign-in the server cannot check a purchase: Google's own answer stands, if purchased and unexpired. */
    private List<GoogleOrderStatusInfo> ordersFromPurchases(List<Purchase> purchases) {
        List<GoogleOrderStatusInfo> orders = new ArrayList<>();
        // Each purchase goes through buildPayloads alone, so the same filters apply and its JSON
        // stays paired with its own payload.
        for (Purchase purchase : purchases == null ? new ArrayList<Purchase>() : purchases) {
            List<Purchase> one = new ArrayList<>();
            one.add(purchase);
            for (PurchaseSyncPayload payload : buildPayloads(one)) {
                JsonObject purchaseJson = gson.fromJson(purchase.getOriginalJson(), JsonObject.class);
                // A purchase without expiryTimeMillis gets 0, which counts as no expiry; for
                // example, 0 means active, while a past time means inactive.
                long expiry = purchaseJson.has("expiryTimeMillis") ? purchaseJson.get("expiryTimeMillis").getAsLong() : 0L;
                JsonObject order = new JsonObject();
                order.addProperty("productId", payload.getProductId());
                order.addProperty("productType", payload.getProductType());
                order.addProperty("active", expiry <= 0 || expiry > System.currentTimeMillis());
                // The order is built as JSON and parsed, so Gson fills GoogleOrderStatusInfo from
                // these property names.
                orders.add(gson.fromJson(order, GoogleOrderStatusInfo.class));
            }
        }
        return orders;
    }

    /** The server's status of each purchase; a failed query counts as no verified order. */
    private Observable<List<GoogleOrderStatusInfo>> queryOrderStatuses(String userToken, List<PurchaseSyncPayload> payloads) {
        if (TextUtils.isEmpty(userToken) || payloads.isEmpty()) {
            return Observable.just(new ArrayList<>());
        }
        // concatMap checks one payload at a time in payload order, so the results keep that order,
        // which pickActiveOrder's first-subscription rule depends on; a failed check adds nothing
        // instead of failing the refresh.
        return Observable.fromIterable(payloads)
                .concatMap(payload -> DataManager.getGoogleOrderStatus(payload.getPurchaseToken(), payload.getOrderId(),
                                payload.getPackageName(), payload.getProductId(), payload.getProductType())
                        .map(status -> {
                            List<GoogleOrderStatusInfo> one = new ArrayList<>();
                            one.add(status);
                            return one;
                        })
                        .onErrorReturnItem(new ArrayList<>()))
                .reduce(new ArrayList<GoogleOrderStatusInfo>(), (all, one) -> {
                    // Appends each one-item list to the seed list; if every check fails, the
                    // result is empty.
                    all.addAll(one);
                    return all;
                })
                .map(all -> (List<GoogleOrderStatusInfo>) all)
                .toObservable();
    }

    private AccountInfo merge(AccountInfo serverAccount, String userToken, List<GoogleOrderStatusInfo> orders) {
        // The account is deep-copied through JSON so that the edits below leave the incoming
        // account unchanged.
        AccountInfo accountInfo = gson.fromJson(gson.toJson(serverAccount), AccountInfo.class);
        // The server grants membership if it says so directly, or if the account is active without
        // being a Google member; for example, active with Google member and no serverActive gives
        // false.
        boolean serverActive = serverAccount.isServerActive() || (serverAccount.isActive() && !serverAccount.isGoogleMember());
        accountInfo.setServerActive(serverActive);
        // Cleared before resolving so that, when no order was picked, MembershipResolver finds no
        // Google entitlement and only the server flag counts.
        accountInfo.setGoogleMember(false);
        GoogleOrderStatusInfo order = pickActiveOrder(orders);
        MembershipState state = MembershipResolver.resolve(order, accountInfo);
        accountInfo.setGoogleMember(state.isInAppEntitled() || state.isSubscriptionEntitled());
        // The source follows MembershipState's order: a one-time purchase first, then a
        // subscription, then the server.
        accountInfo.setMembershipSource(state.getActiveType() == MembershipState.ActiveType.INAPP ? "inapp"
                : state.getActiveType() == MembershipState.ActiveType.SUBSCRIPTION ? "subscription"
                : state.getActiveType() == MembershipState.ActiveType.SERVER_ACTIVE ? "server_active" : "none");
        accountInfo.setGoogleOrderStatusInfo(order);
        accountInfo.setActive(state.isActivated());
        // The account type records only whether a token was present.
        accountInfo.setAccountType(TextUtils.isEmpty(userToken) ? "not login" : "login");
        // Cached on every refresh, so the next signed-out or failed refresh starts from this
        // result.
        AccountManager.getInstance().cacheAccountInfo(accountInfo);
        return accountInfo;
    }

    /** A verified one-time purchase first, else the first verified subscription. */
    private GoogleOrderStatusInfo pickActiveOrder(List<GoogleOrderStatusInfo> orders) {
        GoogleOrderStatusInfo firstSubscription = null;
        for (GoogleOrderStatusInfo order : orders) {
            // Only orders marked active are considered here; MembershipResolver checks
            // subscription expiry later.
            if (order == null || !order.isActiveOrder()) {
                continue;
            }
            // A one-time purchase returns at once; for example, [subscription A, one-time B] picks
            // B.
            if (!order.isSubscription()) {
                return order;
            }
            if (firstSubscription == null) {
                firstSubscription = order;
            }
        }
        return firstSubscription;
    }

    private AccountInfo copyCachedAccount() {
        AccountInfo cached = AccountManager.getInstance().getAccountInfoFromCache();
        // The cached account is copied through JSON so that later edits never reach the cache's
        // own object.
        return gson.fromJson(gson.toJson(cached), AccountInfo.class);
    }
}
