/*
 * Shows the Pro screen: a banner, a feature list and three plans, with the yearly plan chosen by
 * default. The click, selection, page and sort helpers are built with this activity. The
 * package-level static methods take the activity as their first argument. Google Play billing
 * connects through GooglePayHelper. On success it queries product details, which fill
 * productDetailsMap and the plan prices, and then purchases, which go to the presenter to refresh
 * membership. If Play has no product for the chosen plan but the server price fetched in onCreate
 * has arrived, Buy falls back to a web checkout. The presenter creates an order there, and its
 * callback opens PaymentWebViewActivity. A later PayEvent triggers another membership refresh.
 */
package net.garmelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.R;
import net.garmelor.adapter.ProPricePlanAdapter;
import net.garmelor.adapter.ProRightFeatureAdapter;
import net.garmelor.adapter.ProRightImageBannerAdapter;
import net.garmelor.billing.BillingCatalog;
import net.garmelor.billing.GoogleBillingAccountId;
import net.garmelor.entity.ClientTokenInfo;
import net.garmelor.entity.OrderRequestInfo;
import net.garmelor.entity.ProPricePlanItem;
import net.garmelor.entity.ProRightItem;
import net.garmelor.entity.event.PayEvent;
import net.garmelor.entity.net.PriceParentInfo;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.play.GooglePayHelper;
import net.garmelor.play.PlayHelperListener;
import net.garmelor.presenter.ProRightPresenter;
import net.garmelor.view.IProRightView;
import net.garmelor.widget.PayPopup;

import org.greenrobot.eventbus.Subscribe;

/** The Pro screen: what Pro gives, the plans with Google Play's prices, buy and restore. */
public class ProRightActivity extends BaseThemeActivity<ProRightPresenter> implements IProRightView, PlayHelperListener {
    /**
     * The caller's tag is passed to launchGooglePayFlow when a Play purchase starts.
     */
    public static final String KEY_TAG = "tag";

    /**
     * queryDetail sets prices on these items in place and then tells planAdapter to redraw.
     */
    private final List<ProPricePlanItem> plans = new ArrayList<>();
    /**
     * Keyed by product id. Buy looks up the chosen plan here, so it finds no Play product until
     * queryDetail has run.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    private ProPricePlanAdapter planAdapter;
    private ProPricePlanItem selectedPlan;
    private GooglePayHelper googlePayHelper;
    private TextView tvBillingState;
    private TextView tvProState;
    /**
     * Null until the server price request succeeds, and set back to null on error. Buy offers the
     * web checkout only when this is set.
     */
    private PriceParentInfo priceInfo;
    private PayPopup payPopup;

    public static void intent(Activity activity, String tag) {
        activity.startActivity(buildIntent(activity, tag));
    }

    /**
     * For a result request, getUserInfoSuccess sets RESULT_OK once the account turns active.
     */
    public static void intent(Activity activity, String tag, int request) {
        activity.startActivityForResult(buildIntent(activity, tag), request);
    }

    private static Intent buildIntent(Activity activity, String tag) {
        return new Intent(activity, ProRightActivity.class).putExtra(KEY_TAG, tag);
    }

    @Override
    public ProRightPresenter initPresenter() {
        return new ProRightPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_right);
        edgeToEdge();
        tvBillingState = findViewById(R.id.tvBillingState);
        tvProState = findViewById(R.id.tvProState);

        ViewPager2 vpBanner = findViewById(R.id.vpBanner);
        ProRightImageBannerAdapter bannerAdapter = new ProRightImageBannerAdapter(
                Arrays.asList(R.drawable.ic_empty_pro, R.drawable.ic_headset, R.drawable.ic_eq_switch));
        bannerAdapter.setOnItemClickListener(new ProRightCallbackListener(this));
        vpBanner.setAdapter(bannerAdapter);
        vpBanner.setPageTransformer(new ProRightPageTransformer(this));
        // Starts at the banner adapter's own initial position, without animation.
        vpBanner.setCurrentItem(bannerAdapter.getInitialPosition(), false);

        ProRightFeatureAdapter featureAdapter = new ProRightFeatureAdapter();
        featureAdapter.setItems(Arrays.asList(
                new ProRightItem(R.drawable.ic_empty_pro, R.string.pro_right_popup),
                new ProRightItem(R.drawable.ic_empty_pro, R.string.pro_right_notification),
                new ProRightItem(R.drawable.ic_empty_pro, R.string.pro_right_eq),
                new ProRightItem(R.drawable.ic_empty_pro, R.string.pro_right_tts)));
        RecyclerView rvFeature = findViewById(R.id.rvFeature);
        rvFeature.setLayoutManager(new LinearLayoutManager(this));
        rvFeature.setAdapter(featureAdapter);

        plans.add(new ProPricePlanItem("pro_v2", R.string.plan_monthly, R.string.plan_desc_monthly, false));
        plans.add(new ProPricePlanItem("pro_v3", R.string.plan_yearly, R.string.plan_desc_yearly, true));
        plans.add(new ProPricePlanItem("pro_v1", R.string.plan_lifetime, 0, false));
        // The yearly plan stays selected until the user picks another.
        selectedPlan = plans.get(1);
        planAdapter = new ProPricePlanAdapter();
        planAdapter.setItems(plans);
        planAdapter.setOnPlanSelectedListener(new ProRightCallbackListener(this));
        RecyclerView rvPlan = findViewById(R.id.rvPlan);
        rvPlan.setLayoutManager(new LinearLayoutManager(this));
        rvPlan.setAdapter(planAdapter);

        findViewById(R.id.tvBuy).setOnClickListener(new ProRightClickListener(this, 0));
        findViewById(R.id.tvRestore).setOnClickListener(new ProRightClickListener(this, 1));
        findViewById(R.id.tvPrivacy).setOnClickListener(new ProRightClickListener(this, 2));
        findViewById(R.id.tvTerms).setOnClickListener(new ProRightClickListener(this, 3));
        findViewById(R.id.ivClose).setOnClickListener(new ProRightClickListener(this, 4));

        // The Pro state is shown from the cached account at once, before any billing reply.
        showMembership(AccountManager.getInstance().getAccountInfoFromCache());
        googlePayHelper = new GooglePayHelper(this, this);
        // The subscription is tracked by the presenter. An error clears priceInfo, so Buy will not
        // offer the web checkout.
        presenter.addSubscribe(DataManager.getPrice().subscribe(info -> priceInfo = info, throwable -> priceInfo = null));
    }

    @Override
    public void onDestroy() {
        // The billing helper is released before the activity tears down.
        googlePayHelper.release();
        super.onDestroy();
    }

    private void showMembership(AccountInfo accountInfo) {
        // A null account counts as inactive.
        boolean active = accountInfo != null && accountInfo.isActive();
        tvProState.setText(active ? R.string.pro_state_active : R.string.pro_state_inactive);
    }

    static void onBuyClick(ProRightActivity activity, View view) {
        // There are three outcomes: a Play product exists, so the Play flow runs; there is no
        // product but a server price, so the web checkout opens; or neither, so a toast shows.
        ProductDetails details = activity.productDetailsMap.get(activity.selectedPlan.getProductId());
        if (details == null && activity.priceInfo != null) {
            activity.showWebPay();
            return;
        }
        if (details == null) {
            activity.showToast(activity.getString(R.string.billing_unavailable));
            return;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoFromCache();
        // The account id sent to Play is generated from the cached account's Google id.
        activity.googlePayHelper.launchGooglePayFlow(details, null, null,
                GoogleBillingAccountId.generate(accountInfo.getGoogleId()), activity.getIntent().getStringExtra(KEY_TAG));
    }

    static void onRestoreClick(ProRightActivity activity, View view) {
        // Restore only re-queries purchases; the answer arrives in queryPurchases.
        activity.googlePayHelper.queryPurchasesAsync();
    }

    static void onPrivacyClick(ProRightActivity activity, View view) {
        WebActivity.launch(activity, activity.getString(R.string.privacy_policy), activity.getString(R.string.privacy_policy_url));
    }

    static void onTermsClick(ProRightActivity activity, View view) {
        WebActivity.launch(activity, activity.getString(R.string.terms_of_use), activity.getString(R.string.terms_of_use_url));
    }

    static void onCloseClick(ProRightActivity activity, View view) {
        activity.finish();
    }

    /**
     * Moves the banner one page past the given position, with animation; for example, position 2
     * goes to page 3.
     */
    static void onBannerItemSelected(ProRightActivity activity, int position) {
        ((ViewPager2) activity.findViewById(R.id.vpBanner)).setCurrentItem(position + 1, true);
    }

    static void onPlanItemSelected(ProRightActivity activity, ProPricePlanItem item, int position) {
        activity.selectedPlan = item;
    }

    static void transformBannerPage(ProRightActivity activity, View page, float position) {
        // Pages shrink by up to 10 percent as they leave the centre: position 0 gives 1.0, 0.5
        // gives 0.95, and 1 or beyond gives 0.9.
        float scale = 1f - Math.min(1f, Math.abs(position)) * 0.1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    /** One-time products before subscriptions. */
    static int compareProducts(ProRightActivity activity, ProductDetails left, ProductDetails right) {
        // Boolean.compare puts false before true, so non-subscription products come first.
        // Products of the same type keep their order because List.sort is stable.
        return Boolean.compare(BillingClient.ProductType.SUBS.equals(left.getProductType()),
                BillingClient.ProductType.SUBS.equals(right.getProductType()));
    }

    @Override
    public void onBillingConnection(boolean success, String msg) {
        // The billing warning is hidden on success and shown with a message on failure.
        tvBillingState.setVisibility(success ? View.GONE : View.VISIBLE);
        if (success) {
            // Product details and purchases are queried only after the connection succeeds.
            googlePayHelper.querySkuDetails();
            googlePayHelper.queryPurchasesAsync();
        } else {
            tvBillingState.setText(R.string.billing_unavailable);
        }
    }

    @Override
    public void queryDetail(List<ProductDetails> productDetailsList, int respCode) {
        // An empty list only shows the warning; the loop then runs over nothing and the adapter is
        // still notified.
        if (productDetailsList.isEmpty()) {
            tvBillingState.setText(R.string.billing_unavailable);
            tvBillingState.setVisibility(View.VISIBLE);
        }
        List<ProductDetails> sorted = new ArrayList<>(productDetailsList);
        sorted.sort(new ProRightComparator(this));
        for (ProductDetails details : sorted) {
            productDetailsMap.put(details.getProductId(), details);
            // Each product is matched to a plan by product id. A product with no matching plan
            // still goes into the map but sets no price.
            for (ProPricePlanItem plan : plans) {
                if (plan.getProductId().equals(details.getProductId())) {
                    BillingCatalog.DisplayPriceInfo price = BillingCatalog.pickDisplayPriceInfo(details);
                    plan.setPrice(price.getDisplayPriceText(), price.getOriginalPriceText());
                }
            }
        }
        planAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchaseList, int status) {
        // Account mismatch gets its own message, and a cancel by the user shows nothing.
        if (status == GooglePayHelper.PURCHASE_STATUS_ACCOUNT_MISMATCH) {
            showToast(getString(R.string.purchase_account_mismatch));
        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            showToast(getString(R.string.purchase_failed));
        }
    }

    @Override
    public void queryPurchases(BillingResult result, List<Purchase> purchaseList) {
        // Only an OK query result refreshes membership.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            presenter.refreshMembershipState(false, purchaseList);
        }
    }

    @Override
    public void acknowledged(boolean isNew, AccountInfo accountInfo, String payTag) {
        // After acknowledgement, entitlements are refreshed. The returned state is not used; the
        // cached account is re-read and shown with a toast.
        googlePayHelper.refreshEntitlement(true, state ->
                getUserInfoSuccess(true, AccountManager.getInstance().getAccountInfoFromCache()));
    }

    @Override
    public void getUserInfoSuccess(boolean showToast, AccountInfo accountInfo) {
        showMembership(accountInfo);
        // RESULT_OK is set only for an active account; an inactive one leaves the result
        // untouched.
        if (accountInfo != null && accountInfo.isActive()) {
            setResult(RESULT_OK);
            if (showToast) {
                showToast(getString(R.string.pro_state_active));
            }
        }
    }

    /** Without Google Play, the server's web checkout: PayPal or WebMoney. */
    private void showWebPay() {
        // The popup is built once and reused. Its callback closes it, sends the "webmoney" code to
        // the WebMoney order, and sends any other code to PayPal.
        if (payPopup == null) {
            payPopup = new PayPopup(this, code -> {
                payPopup.dismiss();
                if ("webmoney".equals(code)) {
                    presenter.webmoneyCreate();
                } else {
                    presenter.paypalCreate();
                }
            });
        }
        payPopup.setPriceInfo(priceInfo, null, false);
        payPopup.showPopupWindow();
    }

    private void openCheckout(Object orderId) {
        // The URL is pay_page_url plus "?orderId=" and the id's string form. Both web payment
        // paths end here.
        PaymentWebViewActivity.launch(this, getString(R.string.pay_page_url) + "?orderId=" + orderId,
                getString(R.string.upgrade_pro), null, PaymentWebViewActivity.GET);
    }

    @Subscribe
    public void onPayEvent(PayEvent event) {
        // A finished payment refreshes membership with true as the first argument.
        presenter.refreshMembershipState(true, null);
    }

    @Override
    public void webMoneyCreate(Map map) {
        // Opens checkout with the "orderId" value from the server's reply.
        openCheckout(map.get("orderId"));
    }

    @Override
    public void getClientToken(ClientTokenInfo clientTokenInfo) {
    }

    @Override
    public void buildOrder(OrderRequestInfo orderRequestInfo) {
        openCheckout(orderRequestInfo.getOrderId());
    }
}
