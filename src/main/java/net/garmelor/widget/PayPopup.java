/*
 * Shows a popup for choosing among up to three payment rows (Google Play, PayPal and WebMoney) and
 * reports the chosen row's tag to a PayListener. The constructor inflates the layout and binds the
 * views. setPriceInfo then stores the price data and calls setView, which rebuilds the row order
 * and preselects a default. Clicking a row moves the selection, updates the price text and copies
 * that row's tag onto the pay button, and the pay button passes that tag as a string to the
 * listener. The PayPal and WebMoney click handlers read priceInfo, so setPriceInfo must run before
 * the user taps them.
 */
package net.garmelor.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import net.garmelor.billing.BillingCatalog;
import net.garmelor.entity.LanguageEnum;
import net.garmelor.entity.net.PriceParentInfo;
import net.garmelor.util.LocaleHelper;

import np.NPFog;

import razerdp.basepopup.BasePopupWindow;

public class PayPopup extends BasePopupWindow {
    private TextView googleRecommended,paypalRecommended,webmoneyRecommended;
    private LinearLayout llGooglePay,llRoot,llPaypal,llWebmoney;
    private TextView tvPay;
    private TextView tvSymbol,tvMoney;
    private PriceParentInfo priceInfo;
    private ProductDetails productDetail;
    /**
     * Decides whether setView adds the Google row, and it also blocks WebMoney from being moved to
     * the front.
     */
    private boolean showGoogle;

    public PayPopup(Context context, PayListener listener) {
        super(context);
        this.listener = listener;
        // The content view must be set before initView, because each findViewById call looks up
        // views in this layout.
        setContentView(NPFog.d(2070552114));
        initView();
    }
    private PayListener listener;

    public void setPriceInfo(PriceParentInfo info, ProductDetails productDetail, boolean showGoogle){
        this.priceInfo = info;
        this.productDetail = productDetail;
        this.showGoogle = showGoogle;
        // Clearing the old selection and tag first means the earlier choice does not carry over
        // once setView applies its default.
        resetSelected();
        setView();
    }

    private void initView(){
        llGooglePay = findViewById(NPFog.d(2070748269));
        llPaypal = findViewById(NPFog.d(2070748258));
        llWebmoney = findViewById(NPFog.d(2070748263));
        tvPay = findViewById(NPFog.d(2070748114));
        llRoot = findViewById(NPFog.d(2070748256));
        googleRecommended = findViewById(NPFog.d(2070749080));
        webmoneyRecommended = findViewById(NPFog.d(2070748063));
        paypalRecommended = findViewById(NPFog.d(2070748630));

        tvSymbol = findViewById(NPFog.d(2070748117));
        tvMoney = findViewById(NPFog.d(2070748126));

        //google pay
        llGooglePay.setOnClickListener(view -> {
            resetSelected();
            tvSymbol.setText("");
            // The symbol is left empty because the Play Billing formatted price already includes
            // the currency.
            tvMoney.setText(resolveGooglePayPriceText());
            // Whichever row's tag sits on tvPay is the code sent when the user pays.
            tvPay.setTag(llGooglePay.getTag());
            // resetSelected has just deselected this row, so the toggle always leaves it selected.
            view.setSelected(!view.isSelected());
        });
        //paypal
        llPaypal.setOnClickListener(view -> {
            resetSelected();
            // Needs priceInfo to be set and to have a PayPal entry, or this call throws.
            tvSymbol.setText(priceInfo.getPaypal().getUnit());
            tvMoney.setText(priceInfo.getPaypal().getMoney());
            tvPay.setTag(llPaypal.getTag());
            view.setSelected(!view.isSelected());
        });

        //webmoney
        llWebmoney.setOnClickListener(view -> {
            resetSelected();
            tvSymbol.setText(priceInfo.getWm().getUnit());
            tvMoney.setText(priceInfo.getWm().getMoney());
            tvPay.setTag(llWebmoney.getTag());
            view.setSelected(!view.isSelected());
        });
        //pay
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // String.valueOf turns a null tag into the text "null", which is what the
                    // listener receives if no row is selected.
                    listener.iPayType(String.valueOf(tvPay.getTag()));
                }
            }
        });
        //dismiss
        findViewById(NPFog.d(2070748997)).setOnClickListener(view -> dismiss());
    }

    public interface PayListener {
        void iPayType(String code);
    }

    private void resetSelected() {
        llGooglePay.setSelected(false);
        llPaypal.setSelected(false);
        llWebmoney.setSelected(false);
        // Dropping the tag means a row click or setView must choose a method again.
        tvPay.setTag(null);
    }

    /**
     * Uses BillingCatalog's display price first, then the one-time offer's formatted price, and
     * finally an empty string, including when no product is set.
     */
    private String resolveGooglePayPriceText() {
        if (productDetail == null) {
            return "";
        }
        String formattedPrice = BillingCatalog.pickDisplayPrice(productDetail);
        if (formattedPrice != null && formattedPrice.length() > 0) {
            return formattedPrice;
        }
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();
        if (offerDetails != null && offerDetails.getFormattedPrice() != null) {
            return offerDetails.getFormattedPrice();
        }
        return "";
    }



    private void setView(){
        try {
            googleRecommended.setVisibility(View.GONE);
            paypalRecommended.setVisibility(View.GONE);
            webmoneyRecommended.setVisibility(View.GONE);
            // All three children are fetched before any removal, because removing a child would
            // shift the remaining indexes.
            View viewFirst = llRoot.getChildAt(0);
            View viewSecond = llRoot.getChildAt(1);
            View viewThird = llRoot.getChildAt(2);

            llRoot.removeView(viewFirst);
            llRoot.removeView(viewSecond);
            llRoot.removeView(viewThird);

            if (showGoogle) {
                llRoot.addView(llGooglePay);
                llGooglePay.setSelected(true);
                googleRecommended.setVisibility(View.VISIBLE);
                tvPay.setTag(llGooglePay.getTag());
                tvMoney.setText(resolveGooglePayPriceText());
                tvSymbol.setText("");
            }

            // Without Google, PayPal becomes the default selection; otherwise it is only added
            // after the Google row.
            if (priceInfo.getPaypal() != null) {
                llRoot.addView(llPaypal);
                if (!showGoogle) {
                    llPaypal.setSelected(true);
                    tvPay.setTag(llPaypal.getTag());
                    tvMoney.setText(priceInfo.getPaypal().getMoney());
                    tvSymbol.setText(priceInfo.getPaypal().getUnit());
                }
            }

            if (priceInfo.getWm() != null) {
                // If showGoogle is false and the locale language equals the RUSSIAN code, WebMoney
                // goes to index 0 and replaces PayPal as the default. In every other case it is
                // added last without being selected.
                if (showGoogle || !LanguageEnum.RUSSIAN.getLanguageCode().equals(LocaleHelper.getLocale().getLanguage())) {
                    llRoot.addView(llWebmoney);
                } else {
                    llRoot.addView(llWebmoney,0);
                    llWebmoney.setSelected(true);
                    tvPay.setTag(llWebmoney.getTag());
                    tvMoney.setText(priceInfo.getWm().getMoney());
                    tvSymbol.setText(priceInfo.getWm().getUnit());
                    if(llPaypal != null)
                        llPaypal.setSelected(false);
                    webmoneyRecommended.setVisibility(View.VISIBLE);
                    // paypalRecommended was already hidden at the start of setView, so this check
                    // only hides it if it became visible again.
                    if(paypalRecommended.getVisibility() == View.VISIBLE)
                        paypalRecommended.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

    }
}
