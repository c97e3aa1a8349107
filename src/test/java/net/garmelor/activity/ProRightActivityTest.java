/*
 * Tests the Pro purchase screen in two setups. Without billing, the plan list still fills, the
 * billing notice shows, and buying only raises a toast. With a local ApiServer as the backend, the
 * web pay popup offers two methods and checkout opens a web page. The account turns Pro only after
 * the server marks that order paid; a success callback before that leaves the user inactive.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apiserver.ApiServer;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.util.SPHelp;
import net.garmelor.widget.PayPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Pro screen with no Google Play billing service: the plans show, buying reports it, the user stays unpaid; with the
 * server's web prices the user pays on the web and is Pro once the server has the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ProRightActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    /**
     * Only the web-order test creates a server, so tearDown stops it only when it is set.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
    }

    @After
    public void tearDown() {
        screens.close(); // their calls end before the server does
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void withoutBillingTheScreenListsThePlansAndBuyingLeavesTheUserUnpaid() throws Exception {
        ProRightActivity activity = screens.open(ProRightActivity.class);
        // Polls up to 300 times, sleeping 20 ms and running one second of looper time each round,
        // until the billing notice appears.
        for (int i = 0; i < 300 && activity.findViewById(R.id.tvBillingState).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBillingState).getVisibility());
        assertEquals(activity.getString(R.string.billing_unavailable), ((TextView) activity.findViewById(R.id.tvBillingState)).getText().toString());
        // Three plans are listed even though billing reported itself unavailable.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvPlan)).getAdapter().getItemCount());

        activity.findViewById(R.id.tvBuy).performClick();
        // With billing unavailable, Buy only repeats the notice as a toast, and the cached account
        // stays inactive.
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());
        assertEquals(activity.getString(R.string.pro_state_inactive), ((TextView) activity.findViewById(R.id.tvProState)).getText().toString());
    }

    /** Runs the main looper until the check holds (the server's answers arrive on the main thread). */
    private static void await(java.util.function.BooleanSupplier check) throws InterruptedException {
        // Waits at most about 1500 × 10 ms, roughly 15 seconds. On timeout it returns quietly, so
        // the next assertion is what reports the failure.
        for (int i = 0; i < 1500 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aWebOrderMakesTheUserProOnlyOnceTheServerHasItPaid() throws Exception {
        server = new ApiServer(0);
        server.start();
        // The base URL is switched before the screen opens so that its price and account requests
        // reach this server.
        NetworkConfig.setBaseUrl(server.getBaseUrl());
        // The token returned by the server is stored as the signed-in user's token, and the
        // account starts without Pro.
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, server.addAccount("ann@example.com", false));
        ProRightActivity activity = screens.open(ProRightActivity.class);
        // priceInfo is read reflectively; it becomes non-null once the server's web prices have
        // arrived.
        await(() -> ReflectionHelpers.getField(activity, "priceInfo") != null);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvPlan)).getAdapter().getItemCount());

        activity.findViewById(R.id.tvBuy).performClick();
        PayPopup payPopup = ReflectionHelpers.getField(activity, "payPopup");
        LinearLayout methods = payPopup.findViewById(R.id.llRoot);
        assertEquals(2, methods.getChildCount());
        assertEquals(R.id.llPaypal, methods.getChildAt(0).getId());
        assertEquals(R.id.llWebmoney, methods.getChildAt(1).getId());
        // PayPal comes first and is preselected. The amount shown comes from the server's prices.
        assertTrue(methods.getChildAt(0).isSelected());
        assertEquals("9.99", ((TextView) payPopup.findViewById(R.id.tvMoney)).getText().toString());

        payPopup.findViewById(R.id.tvPay).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        PaymentWebViewActivity page = screens.open(PaymentWebViewActivity.class, checkout);
        // The payment page registers a JavaScript interface named jump. The test calls
        // onPaySuccess on it to report a payment from the page.
        PaymentWebViewActivity.Android2Js js = (PaymentWebViewActivity.Android2Js)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("jump");
        js.onPaySuccess();
        // The first success callback only makes the app recheck the account. The server has not
        // granted the order yet, so the user stays inactive.
        await(() -> AccountManager.getInstance().checkIsLogin());
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());

        // The order id is taken from the checkout URL's query, so the server grants exactly the
        // order this checkout created.
        server.grantOrder(Uri.parse(checkout.getStringExtra("url")).getQueryParameter("orderId"));
        js.onPaySuccess();
        // A second success callback refetches the account, which the server now reports as active.
        await(() -> AccountManager.getInstance().getAccountInfoFromCache().isActive());
        assertTrue(AccountManager.getInstance().getAccountInfoFromCache().isActive());
        assertEquals(activity.getString(R.string.pro_state_active), ((TextView) activity.findViewById(R.id.tvProState)).getText().toString());
    }
}
