/*
 * Decides whether the user currently holds a membership by combining Google Play purchases with
 * the server's account record, then stores the merged result in the account cache and in this
 * object. A refresh queries all Play purchases through the repository, keeps the entitled ones,
 * acknowledges them, turns the acknowledged ones into sync payloads and, when a login token is
 * cached, asks the server for user info with the primary payload. Each path either ends in
 * cacheMergedEntitlement or hands back the cached state, and the caller's callback, when given,
 * receives the result. The cached state, the last merge time and an in-flight flag are shared
 * across calls to throttle refreshes and keep them from overlapping.
 */
package net.garmelor.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.garmelor.billing.model.EntitlementState;
import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.entity.event.LoginSuccessEvent;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class EntitlementManager {
    private static final String TAG = "EntitlementManager";
    /**
     * Minimum gap in milliseconds between two unforced refreshes that reach Play Billing; shorter
     * gaps get the cached state.
     */
    private static final long DEFAULT_REFRESH_THROTTLE_MS = 3000L;

    /**
     * Receives the merged state when a refresh or sync finishes, or the cached state when one is
     * skipped; callers may pass null instead.
     */
    public interface EntitlementCallback {
        void onResult(EntitlementState state);
    }

    private final BillingRepository billingRepository;
    /**
     * Replaced as a whole by cacheMergedEntitlement; volatile so a reader on another thread sees
     * the latest completed merge without locking.
     */
    private volatile EntitlementState cachedState = EntitlementState.empty();
    /**
     * Set from the refresh time of the last merged state, so it advances only after a merge, not
     * when a query starts.
     */
    private volatile long lastRefreshMillis = 0L;
    /**
     * Set when refreshEntitlement starts a Play query and cleared only in onRefreshResult, so a
     * refresh started while another is still running gets the cached state instead of starting a
     * parallel query.
     */
    private final AtomicBoolean refreshInFlight = new AtomicBoolean(false);

    public EntitlementManager(BillingRepository billingRepository) {
        this.billingRepository = billingRepository;
    }

    public EntitlementState getCachedState() {
        return cachedState;
    }

    /**
     * Reads the account cache rather than cachedState, so it reflects whatever
     * cacheMergedEntitlement last stored there.
     */
    public MembershipState getMembershipState() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoFromCache();
        return MembershipResolver.resolve(null, accountInfo);
    }

    public boolean isEntitledNow() {
        return getMembershipState().isActivated();
    }

    public void refreshEntitlement(boolean includeDetailedHistory) {
        refreshEntitlement(includeDetailedHistory, null);
    }

    /**
     * includeDetailedHistory both bypasses the throttle and is passed on as the acknowledge flag.
     * Example: last merge at 10,000 ms and an unforced call at 12,000 ms gives a gap of 2,000,
     * under 3,000, so the cached state returns at once; at 13,000 ms the gap equals the window and
     * a query starts.
     */
    public void refreshEntitlement(boolean includeDetailedHistory, EntitlementCallback callback) {
        long now = System.currentTimeMillis();
        // Unforced refreshes within the throttle window reuse the cached state
        if (!includeDetailedHistory && now - lastRefreshMillis < DEFAULT_REFRESH_THROTTLE_MS && cachedState.getRefreshTime() > 0L) {
            notifyResult(callback, cachedState);
            return;
        }
        // compareAndSet lets one caller through at a time; the others get the cached state
        // immediately and do not see the result of the query already running.
        if (!refreshInFlight.compareAndSet(false, true)) {
            notifyResult(callback, cachedState);
            return;
        }
        // The billing result code is not checked; only the purchase list moves on.
        billingRepository.queryAllPurchases((billingResult, purchases) ->
                onRefreshPurchasesQueried(includeDetailedHistory, callback, purchases));
    }

    /**
     * With a null list this hands back the cached state without querying, because the acknowledge
     * flag is false.
     */
    public void refreshEntitlementFromPlayPurchases(List<Purchase> playPurchases, boolean forceServerSync, EntitlementCallback callback) {
        processPlayPurchases(playPurchases, false, forceServerSync, callback);
    }

    /**
     * Both arguments are null, so purchases are fetched from Play and the result is reported to no
     * one.
     */
    public void syncAfterPurchase() {
        syncAfterPurchase(null, null);
    }

    /**
     * A null list makes processPlayPurchases query Play first; the server is asked whenever a
     * login token is cached.
     */
    public void syncAfterPurchase(List<Purchase> playPurchases, EntitlementCallback callback) {
        processPlayPurchases(playPurchases, true, true, callback);
    }

    /**
     * acknowledgeIfNeeded only matters when the list is null: with a list, the entitled purchases
     * go to acknowledgeValidPurchases whatever the flag says.
     */
    private void processPlayPurchases(List<Purchase> playPurchases,
                                      boolean acknowledgeIfNeeded, boolean forceServerSync,
                                      final EntitlementCallback callback) {
        if (playPurchases == null) {
            LogUtil.d(TAG, "processPlayPurchases sourcePurchases=null,forceAckAndRefresh=" + acknowledgeIfNeeded
                    + ",forceServerSync=" + forceServerSync);
            if (!acknowledgeIfNeeded) {
                notifyResult(callback, cachedState);
                return;
            }
            // The re-entry passes false as the acknowledge flag, so if the second query also
            // yields null the chain stops with the cached state instead of querying again.
            billingRepository.queryAllPurchases((billingResult, purchases) ->
                    onPurchasesQueriedForSync(forceServerSync, callback, purchases));
            return;
        }
        List<Purchase> entitledPurchases = billingRepository.collectEntitledPurchases(playPurchases);

        // The acknowledged list, not entitledPurchases, drives the payloads below, so a purchase
        // missing from it does not count toward Play entitlement.
        billingRepository.acknowledgeValidPurchases(entitledPurchases, (ackPurchases, allAcknowledged) ->
                onPurchasesAcknowledged(playPurchases, entitledPurchases, forceServerSync, callback,
                        ackPurchases, allAcknowledged));
    }

    private void onPurchasesQueriedForSync(boolean forceServerSync, final EntitlementCallback callback,
                                             List purchases) {
        processPlayPurchases(purchases, false, forceServerSync, callback);
    }

    private void onPurchasesAcknowledged(List sourcePurchases,
                                         List validPurchases, boolean forceServerSync,
                                         EntitlementCallback callback,
                                         List acknowledged_purchases, boolean acknowledge_success) {
        // A partial acknowledge failure is only logged; the merge still runs with whatever
        // purchases came back.
        if (!acknowledge_success) {
            LogUtil.d(TAG, "acknowledge failed for some purchases");
        }
        List<PurchaseSyncPayload> allPayloads = billingRepository.buildSyncPayloads(acknowledged_purchases);
        PurchaseSyncPayload primaryPayload = billingRepository.pickPrimaryPayload(allPayloads);
        // Play entitlement comes from payload product types, so "inapp" and "subs" payloads each
        // set their own flag.
        boolean googleHasInApp = hasGoogleEntitlement(allPayloads, "inapp");
        boolean googleHasSubs = hasGoogleEntitlement(allPayloads, "subs");
        boolean playEntitled = googleHasInApp || googleHasSubs;
        LogUtil.d(TAG, "playEntitled computed,sourcePurchases=" + summarizePurchases(sourcePurchases)
                + ",validPurchases=" + summarizePurchases(validPurchases)
                + ",ackPurchases=" + summarizePurchases(acknowledged_purchases)
                + ",allPayloads=" + summarizePayloads(allPayloads)
                + ",primaryPayload=" + summarizePayload(primaryPayload)
                + ",googleHasInApp=" + googleHasInApp
                + ",googleHasSubs=" + googleHasSubs
                + ",playEntitled=" + playEntitled);
        // Without a cached login token the merge gets no server answer and relies on the cached
        // account's server flag.
        if (!shouldSyncServer(forceServerSync)) {
            LogUtil.d(TAG, "skip server sync,hasLoginToken=false"
                    + ",playEntitled=" + playEntitled
                    + ",allPayloads=" + summarizePayloads(allPayloads));
            notifyResult(callback, cacheMergedEntitlement(null, googleHasInApp, googleHasSubs, false, allPayloads, primaryPayload));
            return;
        }
        syncServerAndMerge(primaryPayload, googleHasInApp, googleHasSubs, allPayloads, callback);
    }

    private void syncServerAndMerge(PurchaseSyncPayload payload, 
                                    boolean googleHasInApp, boolean googleHasSubs,
                                    List<PurchaseSyncPayload> allPayloads, 
                                    final EntitlementCallback callback) {
        boolean playEntitled = googleHasInApp || googleHasSubs;
        // The token is read again here; if it is empty now, the merge runs the same way as the
        // no-login path.
        String token = TokenManager.getInstance().getTokenFromCacheString();
        if (TextUtils.isEmpty(token)) {
            LogUtil.d(TAG, "syncServerAndMerge skipped: empty token,playEntitled=" + playEntitled
                    + ",allPayloads=" + summarizePayloads(allPayloads));
            notifyResult(callback, cacheMergedEntitlement(null, googleHasInApp, googleHasSubs, false, allPayloads, payload));
            return;
        }

        // The primary payload goes with the request; the success handler uses the returned
        // account, the error handler falls back to the cached one.
        DataManager.getUserInfo(token, payload)
                .subscribe(accountInfo -> onUserInfoLoaded(
                        playEntitled, allPayloads, 
                        googleHasInApp, googleHasSubs, payload, callback, accountInfo),
                        throwable -> onUserInfoError(
                                playEntitled, allPayloads, googleHasInApp, googleHasSubs, payload, callback, throwable));
    }

    private void onUserInfoLoaded(boolean playEntitled, List<PurchaseSyncPayload> allPayloads,
                                  boolean googleHasInApp, boolean googleHasSubs,
                                  PurchaseSyncPayload payload, EntitlementCallback callback, 
                                  AccountInfo accountInfo) throws Exception {
        // A null response counts as not server entitled, and because the merge then receives null
        // it falls back to the cache and ORs in its server flag.
        boolean serverEntitled = accountInfo != null && accountInfo.isServerActive();
        LogUtil.d(TAG, "serverEntitled computed from api,accountInfo=" + summarizeAccount(accountInfo)
                + ",playEntitled=" + playEntitled
                + ",allPayloads=" + summarizePayloads(allPayloads)
                + ",serverEntitled=" + serverEntitled);
        // Passing the fresh account makes its server flag final, so a server reporting inactive
        // clears a previously cached server entitlement.
        notifyResult(callback, cacheMergedEntitlement(accountInfo, googleHasInApp, googleHasSubs, serverEntitled, allPayloads, payload));
    }

    private void onUserInfoError(boolean playEntitled, List<PurchaseSyncPayload> allPayloads,
                                 boolean googleHasInApp, boolean googleHasSubs,
                                 PurchaseSyncPayload payload, EntitlementCallback callback, 
                                 Throwable throwable) throws Exception {
        LogUtil.d(TAG, "sync server fail=" + throwable);
        // A network failure keeps whatever server entitlement was last cached.
        AccountInfo cachedAccount = AccountManager.getInstance().getAccountInfoFromCache();
        boolean serverEntitled = cachedAccount != null && cachedAccount.isServerActive();
        LogUtil.d(TAG, "serverEntitled computed from cache fallback,accountInfo=" + summarizeAccount(cachedAccount)
                + ",playEntitled=" + playEntitled
                + ",allPayloads=" + summarizePayloads(allPayloads)
                + ",serverEntitled=" + serverEntitled);
        notifyResult(callback, cacheMergedEntitlement(null, googleHasInApp, googleHasSubs, serverEntitled, allPayloads, payload));
    }

    private EntitlementState cacheMergedEntitlement(AccountInfo accountInfo,
                                                    boolean googleHasInApp, boolean googleHasSubs, 
                                                    boolean serverEntitled,
                                                    List<PurchaseSyncPayload> allPayloads,
                                                    PurchaseSyncPayload primaryPayload) {
        boolean playEntitled = googleHasInApp || googleHasSubs;
        LogUtil.d(TAG, "cacheMergedEntitlement"
                + ",googleHasInApp=" + googleHasInApp
                + ",googleHasSubs=" + googleHasSubs
                + ",playEntitled=" + playEntitled
                + ",serverEntitled=" + serverEntitled);

        // The merged account is the fresh server account when given, else the cached one, else a
        // new blank AccountInfo; the chosen object is changed in place and written back to the
        // cache.
        AccountInfo mergedAccount = accountInfo;
        if (mergedAccount == null) {
            mergedAccount = AccountManager.getInstance().getAccountInfoFromCache();
            if (mergedAccount == null) {
                mergedAccount = new AccountInfo();
            }
        }

        // Read before the setters below so the check at the end compares against the state before
        // this merge.
        boolean previousActive = mergedAccount.isActive();
        // Without fresh server data, keep any server-side entitlement already cached
        if (accountInfo == null) {
            serverEntitled = serverEntitled || mergedAccount.isServerActive();
        }
        // Either source suffices. Example: cached serverActive true, no fresh data and no Play
        // purchase give serverEntitled true, active true and source "server_active".
        boolean active = playEntitled || serverEntitled;
        mergedAccount.setServerActive(serverEntitled);
        mergedAccount.setGoogleMember(playEntitled);
        mergedAccount.setMembershipSource(resolveMembershipSource(googleHasInApp, googleHasSubs, serverEntitled));
        mergedAccount.setActive(active);
        AccountManager.getInstance().cacheAccountInfo(mergedAccount);

        // The payload list is copied, so later changes to allPayloads do not reach the stored
        // state.
        EntitlementState state = new EntitlementState(playEntitled, serverEntitled,
                active, System.currentTimeMillis(), primaryPayload,
                new ArrayList<PurchaseSyncPayload>(allPayloads));
        cachedState = state;
        // The throttle window in refreshEntitlement counts from this merge time.
        lastRefreshMillis = state.getRefreshTime();
        // Fires only on a change from inactive to active, so repeated merges that keep the user
        // active post nothing.
        if (!previousActive && active) {
            EventBus.getDefault().post(new LoginSuccessEvent("entitlement"));
        }
        return state;
    }

    private void onRefreshPurchasesQueried(boolean forceAckAndRefresh, EntitlementCallback callback,
                                          List purchases) {
        // Server sync is forced for every refresh, and the wrapper clears the in-flight flag
        // before the caller's callback runs.
        processPlayPurchases(purchases, forceAckAndRefresh, true, state -> onRefreshResult(callback, state));
    }

    private void onRefreshResult(EntitlementCallback callback, EntitlementState state) {
        refreshInFlight.set(false);
        notifyResult(callback, state);
    }

    /**
     * Null callbacks are dropped, which is how syncAfterPurchase() and the one-argument refresh
     * report nothing.
     */
    private void notifyResult(EntitlementCallback callback, EntitlementState state) {
        if (callback != null) {
            callback.onResult(state);
        }
    }

    /**
     * The order sets precedence: in-app over subscription over server. Example: a user with both a
     * one-time purchase and a subscription is reported as "inapp".
     */
    private String resolveMembershipSource(boolean googleHasInApp, boolean googleHasSubs, boolean serverEntitled) {
        if (googleHasInApp) {
            return "inapp";
        }
        if (googleHasSubs) {
            return "subscription";
        }
        if (serverEntitled) {
            return "server_active";
        }
        return "none";
    }

    /**
     * The result depends only on whether a non-empty login token is cached; forceServerSync leads
     * to the same check either way.
     */
    private boolean shouldSyncServer(boolean forceServerSync) {
        if (forceServerSync) {
            return hasLoginToken();
        }
        return hasLoginToken();
    }

    private boolean hasLoginToken() {
        return !TextUtils.isEmpty(TokenManager.getInstance().getTokenFromCacheString());
    }

    /**
     * Matches the product type string exactly; a null or empty list and null entries give false.
     */
    private boolean hasGoogleEntitlement(List<PurchaseSyncPayload> payloads, String productType) {
        if (payloads == null || payloads.isEmpty()) {
            return false;
        }
        for (PurchaseSyncPayload item : payloads) {
            if (item != null && TextUtils.equals(productType, item.getProductType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null entries are skipped; the separator is written only once the builder holds more than the
     * opening bracket, so no leading comma appears.
     */
    private String summarizePayloads(List<PurchaseSyncPayload> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < payloads.size(); i++) {
            PurchaseSyncPayload payload = payloads.get(i);
            if (payload == null) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(summarizePayload(payload));
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Payloads without Google parameters render as "{}" and still take a slot in the list summary.
     */
    private String summarizePayload(PurchaseSyncPayload payload) {
        if (payload == null || !payload.hasGoogleParams()) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder("{");
        builder.append("productId=").append(payload.getProductId());
        builder.append(", productType=").append(payload.getProductType());
        builder.append(", purchaseTime=").append(payload.getPurchaseTime());
        builder.append(", token=").append(maskToken(payload.getPurchaseToken()));
        builder.append("}");
        return builder.toString();
    }

    /**
     * Purchase tokens are masked before logging, the same way as payload tokens.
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
            builder.append("{products=").append(purchase.getProducts());
            builder.append(", state=").append(purchase.getPurchaseState());
            builder.append(", acknowledged=").append(purchase.isAcknowledged());
            builder.append(", token=").append(maskToken(purchase.getPurchaseToken()));
            builder.append("}");
        }
        builder.append("]");
        return builder.toString();
    }

    private String summarizeAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder("{");
        builder.append("active=").append(accountInfo.isActive());
        builder.append(", googleMember=").append(accountInfo.isGoogleMember());
        builder.append(", serverActive=").append(accountInfo.isServerActive());
        builder.append(", membershipSource=").append(accountInfo.getMembershipSource());
        builder.append(", expired=").append(accountInfo.getExpired());
        builder.append(", accountType=").append(accountInfo.getAccountType());
        builder.append("}");
        return builder.toString();
    }

    /**
     * Keeps at most six leading characters. Example: "abcdefghij" gives "abcdef***", "abc" gives
     * "abc***", and null or empty gives an empty string.
     */
    private String maskToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        int visibleLength = Math.min(6, token.length());
        return token.substring(0, visibleLength) + "***";
    }

}
