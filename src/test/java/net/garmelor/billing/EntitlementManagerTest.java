/*
 * Feeds hand-built Play purchases to EntitlementManager and GooglePayHelper and checks which ones
 * turn the cached account active. Each purchase is built from JSON by the billing library's
 * Purchase constructor. The feed helper gives each purchase to a new EntitlementManager and drains
 * the main looper so the completion callback runs. The cached account from AccountManager and the
 * Pro-only quick-settings tile are then read back. The last test goes through GooglePayHelper
 * instead and records the statuses its listener reports.
 */
package net.garmelor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.garmelor.FreshState;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.play.GooglePayHelper;
import net.garmelor.play.PlayHelperListener;
import net.garmelor.service.BackgroundService;
import net.garmelor.service.QuickSettingService;
import net.garmelor.util.SPHelp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Purchases fed by the test (Google Play's billing service is absent): only a bought, unexpired one of this account makes the user Pro. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementManagerTest {
    /**
     * Outermost rule (lowest order), so it wraps Screens and the per-test setup.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // A plain Activity is enough: it only serves as the context for the billing objects the
        // tests build.
        activity = screens.open(Activity.class);
    }

    /**
     * Builds the JSON a Play purchase carries; the purchase token is derived from the product id,
     * so "pro_v1" gives "token-pro_v1".
     */
    private static Purchase purchase(String productId, int state, long expiryTimeMillis, String accountId) throws Exception {
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"net.garmelor\",\"productId\":\"" + productId + "\","
                + "\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":" + state + ","
                + "\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":true"
                + (expiryTimeMillis > 0 ? ",\"expiryTimeMillis\":" + expiryTimeMillis : "")
                + (accountId != null ? ",\"obfuscatedAccountId\":\"" + accountId + "\"" : "") + "}";
        return new Purchase(json, "signature");
    }

    /**
     * Each call builds a new manager whose repository listener ignores updates, so only the list
     * passed in here decides the result.
     */
    private boolean feed(Purchase purchase) {
        EntitlementManager manager = new EntitlementManager(new BillingRepository(activity, (result, purchases) -> { }));
        boolean[] done = {false};
        // The callback only sets a flag; draining the main looper lets the manager post its result
        // before the flag is checked.
        manager.refreshEntitlementFromPlayPurchases(Collections.singletonList(purchase), false, state -> done[0] = true);
        ShadowLooper.idleMainLooper();
        assertTrue(done[0]);
        return manager.isEntitledNow();
    }

    @Test
    public void aBoughtOneTimePurchaseMakesTheUserPro() throws Exception {
        // purchaseState 0 is a completed purchase; "pro_v1" with no expiry stands for a one-time
        // product, which the cache records with the source "inapp".
        assertTrue(feed(purchase("pro_v1", 0, 0, null)));
        AccountInfo account = AccountManager.getInstance().getAccountInfoFromCache();
        assertTrue(account.isActive());
        assertEquals("inapp", account.getMembershipSource());

        // the Pro-only quick-settings tile now shows the battery
        BackgroundService.lastHeadsetInfo = new HeadsetInfo(new SingleItem(70, false, true, true, false, 0),
                new SingleItem(70, false, true, true, false, 0), new SingleItem(50, false, false, true, true, 0),
                new HeadsetDataConfig(HeadsetEnum.UNKNOWN), 2, false);
        // The service is only created, not bound; onStartListening reads the static
        // lastHeadsetInfo and builds the label from left|right|case, here 70|70|50.
        QuickSettingService tile = Robolectric.buildService(QuickSettingService.class).create().get();
        tile.onStartListening();
        assertEquals("70|70|50", tile.getQsTile().getLabel().toString());
        // The field is static, so it is reset to keep it from leaking into later tests.
        BackgroundService.lastHeadsetInfo = null;
    }

    @Test
    public void aPendingPurchaseAnExpiredSubscriptionOrAnUnknownProductDoNot() throws Exception {
        // The billing library reads purchaseState 4 as pending; the next two feeds cover a
        // subscription that expired a second ago and a product this app does not sell.
        assertFalse(feed(purchase("pro_v1", 4, 0, null)));
        assertFalse(feed(purchase("pro_v2", 0, System.currentTimeMillis() - 1000, null)));
        assertFalse(feed(purchase("other_app_product", 0, 0, null)));
        // After these three rejected feeds, the cached account must still be inactive.
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());
        // An expiry 86400000 ms (one day) ahead makes the same subscription product grant Pro, so
        // the earlier rejection came from the expiry alone.
        assertTrue(feed(purchase("pro_v2", 0, System.currentTimeMillis() + 86400000L, null)));
    }

    @Test
    public void aPurchaseOfAnotherAccountIsRejected() throws Exception {
        // Collects the status of each purchase update and a 1 for each acknowledgement, so one
        // list shows both what was reported and whether anything was granted.
        List<Integer> statuses = new ArrayList<>();
        GooglePayHelper helper = new GooglePayHelper(activity, new PlayHelperListener() {
            public void onBillingConnection(boolean success, String msg) { }
            public void queryDetail(List<ProductDetails> list, int respCode) { }
            public void onPurchasesUpdated(BillingResult result, List<Purchase> list, int status) { statuses.add(status); }
            public void queryPurchases(BillingResult result, List<Purchase> list) { }
            public void acknowledged(boolean isNew, AccountInfo accountInfo, String payTag) { statuses.add(1); }
        });
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The account id is generated for another user, so it cannot match the account the helper
        // expects.
        helper.onPurchasesUpdated(ok, Collections.singletonList(purchase("pro_v1", 0, 0, GoogleBillingAccountId.generate("someone-else"))));
        ShadowLooper.idleMainLooper();
        // Exactly one entry: the mismatch status, with no acknowledgement after it.
        assertEquals(Collections.singletonList(GooglePayHelper.PURCHASE_STATUS_ACCOUNT_MISMATCH), statuses);
        // The helper is released before the cache is checked, so no later callback can change the
        // result.
        helper.release();
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());
    }
}
