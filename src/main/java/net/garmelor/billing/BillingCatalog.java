/*
 * Maps fixed lists of one-time ("inapp") and subscription ("subs") product IDs onto Google Play
 * Billing product details. It classifies product IDs, picks which ProductDetails to show by
 * default, chooses the offer token to buy, and builds the price text to display. The ID lists,
 * their lookup sets and the per-product subscription offer policy are parsed once from constant
 * strings during class initialization and never change after that. For one-time products, one
 * scoring routine picks the best offer, and that offer feeds both the display price and the
 * purchase token. For subscriptions, the display price follows the offer that pickOfferToken
 * chooses.
 */
package net.garmelor.billing;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.garmelor.util.LogUtil;

public final class BillingCatalog {

    /**
     * Parsed from "pro_v1,pro_v3" into the unmodifiable list [pro_v1, pro_v3].
     */
    public static final List<String> INAPP_PRODUCT_IDS = parseProductIdList("pro_v1,pro_v3");
    public static final List<String> SUBS_PRODUCT_IDS = parseProductIdList("pro_v2");

    /**
     * These sets must stay below the lists they copy, because static fields initialize in textual
     * order. Above them they would copy null and fail class initialization.
     */
    private static final Set<String> INAPP_PRODUCT_SET = new HashSet<>(INAPP_PRODUCT_IDS);
    private static final Set<String> SUBS_PRODUCT_SET = new HashSet<>(SUBS_PRODUCT_IDS);

    /**
     * Parses to product pro_v2 with base plan monthly-subscription and no offer ID, so any offer
     * on that base plan matches.
     */
    private static final Map<String, SubsOfferPolicy> SUBS_OFFER_POLICY_MAP =
            parseSubsOfferPolicyMap("pro_v2:monthly-subscription:");

    private BillingCatalog() {
    }

    /**
     * Returns the first ID found in either managed set, so [x, pro_v2] gives pro_v2. If none is
     * managed it returns the first element, and null or empty input gives null.
     */
    public static String findPrimaryProductId(List<String> productIds) {
        if (productIds == null || productIds.isEmpty()) {
            return null;
        }
        for (String productId : productIds) {
            if (isManagedProduct(productId)) {
                return productId;
            }
        }
        return productIds.get(0);
    }

    /**
     * Any type other than "subs", including null, yields the in-app list.
     */
    public static List<String> getProductIds(String productType) {
        if ("subs".equals(productType)) {
            return SUBS_PRODUCT_IDS;
        }
        return INAPP_PRODUCT_IDS;
    }

    public static boolean isManagedProduct(String productId) {
        return !TextUtils.isEmpty(productId)
                && (INAPP_PRODUCT_SET.contains(productId) || SUBS_PRODUCT_SET.contains(productId));
    }

    public static boolean isManagedPurchaseProduct(List<String> productIds) {
        if (productIds == null || productIds.isEmpty()) {
            return false;
        }
        for (String productId : productIds) {
            if (isManagedProduct(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the first in-app entry, then the first subscription, skipping nulls in both passes.
     * If neither type appears it returns the first element as is, which may be null.
     */
    public static ProductDetails pickDefaultProductDetails(
            List<ProductDetails> productDetailsList) {
        if (productDetailsList == null || productDetailsList.isEmpty()) {
            return null;
        }
        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails != null
                    && "inapp".equals(productDetails.getProductType())) {
                return productDetails;
            }
        }
        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails != null
                    && "subs".equals(productDetails.getProductType())) {
                return productDetails;
            }
        }
        return productDetailsList.get(0);
    }

    public static String pickDisplayPrice(ProductDetails productDetails) {
        return pickDisplayPriceInfo(productDetails).getDisplayPriceText();
    }

    /**
     * Never returns null: missing details or offers give an info with both texts null.
     * Subscriptions show the formatted price of an offer's first pricing phase and never carry an
     * original price.
     */
    public static DisplayPriceInfo pickDisplayPriceInfo(
            ProductDetails productDetails) {
        if (productDetails == null) {
            return DisplayPriceInfo.empty();
        }
        if ("inapp".equals(productDetails.getProductType())) {
            return pickInAppDisplayPriceInfo(productDetails);
        }
        List<SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return DisplayPriceInfo.empty();
        }
        List<SubscriptionOfferDetails> safeOffers = new ArrayList<>(offers);
        // The price shown comes from the same offer that pickOfferToken would buy, as long as that
        // offer has a priced first phase.
        String preferredOfferToken = pickOfferToken(productDetails);
        if (!TextUtils.isEmpty(preferredOfferToken)) {
            for (SubscriptionOfferDetails offerDetails : safeOffers) {
                if (offerDetails == null || !TextUtils.equals(preferredOfferToken, offerDetails.getOfferToken())) {
                    continue;
                }
                String phasePrice = pickPhasePrice(offerDetails);
                if (!TextUtils.isEmpty(phasePrice)) {
                    return new DisplayPriceInfo(phasePrice, null);
                }
            }
        }
        // Used when the preferred offer is absent or unpriced: the first offer in list order with
        // a non-empty first-phase price wins.
        for (SubscriptionOfferDetails offerDetails : safeOffers) {
            String phasePrice = pickPhasePrice(offerDetails);
            if (!TextUtils.isEmpty(phasePrice)) {
                return new DisplayPriceInfo(phasePrice, null);
            }
        }
        return DisplayPriceInfo.empty();
    }

    /**
     * An original price is returned only when it is higher than the current price and formats to a
     * different string, so the same amount is never shown twice.
     */
    private static DisplayPriceInfo pickInAppDisplayPriceInfo(
            ProductDetails productDetails) {
        OneTimePurchaseOfferDetails oneTimeOfferDetails =
                pickBestOneTimeOfferDetails(productDetails);
        if (oneTimeOfferDetails == null) {
            return DisplayPriceInfo.empty();
        }
        String displayPrice = oneTimeOfferDetails.getFormattedPrice();
        String originalPrice = resolveOneTimeOriginalPriceText(oneTimeOfferDetails, displayPrice);
        if (TextUtils.equals(displayPrice, originalPrice)) {
            originalPrice = null;
        }
        return new DisplayPriceInfo(displayPrice, originalPrice);
    }

    /**
     * Only subscription details yield a token. If the product has a policy, the first offer whose
     * base plan and offer ID match is chosen, and a null policy field matches anything. If no
     * offer matches, a debug line is logged and the method takes the first offer with a non-empty
     * token. It returns null when no offer qualifies.
     */
    public static String pickOfferToken(
            ProductDetails productDetails) {
        if (productDetails == null || !"subs".equals(productDetails.getProductType())) {
            return null;
        }

        List<SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }

        SubsOfferPolicy policy = SUBS_OFFER_POLICY_MAP.get(productDetails.getProductId());
        if (policy != null) {
            for (SubscriptionOfferDetails offer : offers) {
                if (offer == null) {
                    continue;
                }
                boolean basePlanMatches = TextUtils.isEmpty(policy.basePlanId)
                        || TextUtils.equals(policy.basePlanId, offer.getBasePlanId());
                boolean offerIdMatches = TextUtils.isEmpty(policy.offerId)
                        || TextUtils.equals(policy.offerId, offer.getOfferId());
                if (basePlanMatches && offerIdMatches) {
                    return offer.getOfferToken();
                }
            }
            LogUtil.d("BillingCatalog", "No offer matched policy for product=" + productDetails.getProductId());
        }

        for (SubscriptionOfferDetails offer : offers) {
            if (offer != null && !TextUtils.isEmpty(offer.getOfferToken())) {
                return offer.getOfferToken();
            }
        }
        return null;
    }

    public static String pickOneTimeOfferToken(
            ProductDetails productDetails) {
        if (productDetails == null || !"inapp".equals(productDetails.getProductType())) {
            return null;
        }

        OneTimePurchaseOfferDetails offerDetails =
                pickBestOneTimeOfferDetails(productDetails);
        return offerDetails == null ? null : resolveOneTimeOfferToken(offerDetails);
    }

    /**
     * Subscription IDs win: [pro_v1, pro_v2] resolves to "subs" because the subs pass runs first.
     * Null input, or IDs in neither set, default to "inapp".
     */
    public static String resolveProductType(List<String> productIds) {
        if (productIds != null) {
            for (String productId : productIds) {
                if (SUBS_PRODUCT_SET.contains(productId)) {
                    return "subs";
                }
            }
            for (String productId : productIds) {
                if (INAPP_PRODUCT_SET.contains(productId)) {
                    return "inapp";
                }
            }
        }
        return "inapp";
    }

    /**
     * Returns a copy or an empty list, so the scorer below never has to check for null.
     */
    private static List<OneTimePurchaseOfferDetails> resolveOneTimeOfferDetailsList(
            ProductDetails productDetails) {
        List<OneTimePurchaseOfferDetails> oneTimeOfferDetails = productDetails.getOneTimePurchaseOfferDetailsList();
        if (oneTimeOfferDetails == null || oneTimeOfferDetails.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(oneTimeOfferDetails);
    }

    /**
     * The single getOneTimePurchaseOfferDetails() value is used only when the list yields no
     * non-null offer.
     */
    private static OneTimePurchaseOfferDetails pickBestOneTimeOfferDetails(
            ProductDetails productDetails) {
        List<OneTimePurchaseOfferDetails> oneTimeOfferDetailsList =
                resolveOneTimeOfferDetailsList(productDetails);
        OneTimePurchaseOfferDetails bestDiscountOfferDetails =
                pickBestOneTimeOfferDetails(oneTimeOfferDetailsList);
        if (bestDiscountOfferDetails != null) {
            return bestDiscountOfferDetails;
        }
        return productDetails.getOneTimePurchaseOfferDetails();
    }

    /**
     * The highest score wins. On an equal score, an offer with a lower positive price replaces the
     * current best, while an offer whose price is not positive never wins a tie. For example, two
     * offers scoring 1260, priced at 9,990,000 and 4,990,000 micros, resolve to the second. The
     * first non-null offer is always taken, so any non-null entry makes the result non-null.
     */
    private static OneTimePurchaseOfferDetails pickBestOneTimeOfferDetails(
            List<OneTimePurchaseOfferDetails> oneTimeOfferDetailsList) {
        OneTimePurchaseOfferDetails bestOfferDetails = null;
        int bestScore = Integer.MIN_VALUE;
        long bestPriceAmountMicros = Long.MAX_VALUE;
        for (OneTimePurchaseOfferDetails offerDetails : oneTimeOfferDetailsList) {
            if (offerDetails == null) {
                continue;
            }
            int score = scoreOneTimeOffer(offerDetails);
            long priceAmountMicros = resolveOneTimePriceAmountMicros(offerDetails);
            boolean scoreIsHigher = score > bestScore;
            boolean samePriorityButLower =
                    score == bestScore
                            && priceAmountMicros > 0
                            && (bestPriceAmountMicros <= 0 || priceAmountMicros < bestPriceAmountMicros);
            if (bestOfferDetails == null || scoreIsHigher || samePriorityButLower) {
                bestOfferDetails = offerDetails;
                bestScore = score;
                bestPriceAmountMicros = priceAmountMicros;
            }
        }
        return bestOfferDetails;
    }

    /**
     * Each tier outweighs all lower tiers combined. A positive full price adds 1000; an offer ID
     * of "discount" (in any case) adds 200, and any other non-empty offer ID adds 100; discount
     * display info adds 50; a positive price adds 10. An offer with all four, using "discount",
     * scores 1260, while one with only a price scores 10.
     */
    private static int scoreOneTimeOffer(OneTimePurchaseOfferDetails offerDetails) {
        int score = 0;
        Long originalPriceAmountMicros = offerDetails.getFullPriceMicros();
        if (originalPriceAmountMicros != null && originalPriceAmountMicros > 0) {
            score += 1000;
        }
        String discountDisplayInfo = offerDetails.getOfferId();
        if (!TextUtils.isEmpty(discountDisplayInfo)) {
            if ("discount".equalsIgnoreCase(discountDisplayInfo)) {
                score += 200;
            } else {
                score += 100;
            }
        }
        if (offerDetails.getDiscountDisplayInfo() != null) {
            score += 50;
        }
        if (resolveOneTimePriceAmountMicros(offerDetails) > 0) {
            score += 10;
        }
        return score;
    }

    /**
     * Returns null unless the full price is positive and, when the current price is positive,
     * strictly above it. For example, a full price of 9,990,000 micros over a price of 4,990,000
     * formats as 9.99 in the offer's currency.
     */
    private static String resolveOneTimeOriginalPriceText(
            OneTimePurchaseOfferDetails offerDetails,
            String displayPrice) {
        Long originalPriceAmountMicros = offerDetails.getFullPriceMicros();
        if (originalPriceAmountMicros == null || originalPriceAmountMicros <= 0) {
            return null;
        }
        long priceAmountMicros = resolveOneTimePriceAmountMicros(offerDetails);
        if (priceAmountMicros > 0 && originalPriceAmountMicros <= priceAmountMicros) {
            return null;
        }
        return formatMicrosPrice(originalPriceAmountMicros, offerDetails.getPriceCurrencyCode(), displayPrice);
    }

    private static String resolveOneTimeOfferToken(OneTimePurchaseOfferDetails offerDetails) {
        return offerDetails.getOfferToken();
    }

    private static long resolveOneTimePriceAmountMicros(OneTimePurchaseOfferDetails offerDetails) {
        return offerDetails.getPriceAmountMicros();
    }

    /**
     * Reads only the first pricing phase and returns null if any link in the chain is missing.
     */
    private static String pickPhasePrice(SubscriptionOfferDetails offerDetails) {
        if (offerDetails == null
                || offerDetails.getPricingPhases() == null
                || offerDetails.getPricingPhases().getPricingPhaseList() == null
                || offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
            return null;
        }
        ProductDetails.PricingPhase phase =
                offerDetails.getPricingPhases().getPricingPhaseList().get(0);
        return phase == null ? null : phase.getFormattedPrice();
    }

    /**
     * Divides micros by one million at six decimals, so 4,990,000 becomes 4.990000. With a valid
     * currency code it formats in the default locale using the currency's own fraction digits,
     * giving 4.99 for two digits, and a negative digit count is clamped to zero. An unknown code
     * throws IllegalArgumentException and falls through to the next step.
     */
    private static String formatMicrosPrice(
            long priceAmountMicros,
            String priceCurrencyCode,
            String fallbackPrice) {
        if (priceAmountMicros <= 0) {
            return null;
        }
        BigDecimal price = BigDecimal.valueOf(priceAmountMicros).divide(BigDecimal.valueOf(1_000_000L), 6, RoundingMode.HALF_UP);
        if (!TextUtils.isEmpty(priceCurrencyCode)) {
            try {
                Currency currency = Currency.getInstance(priceCurrencyCode);
                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
                currencyFormat.setCurrency(currency);
                int fractionDigits = Math.max(currency.getDefaultFractionDigits(), 0);
                currencyFormat.setMinimumFractionDigits(fractionDigits);
                currencyFormat.setMaximumFractionDigits(fractionDigits);
                return currencyFormat.format(price);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Strips digits, whitespace, dots and commas from the store-formatted price to recover its
        // symbol ("€5,99" leaves "€"). The amount is then appended at two decimals.
        if (!TextUtils.isEmpty(fallbackPrice)) {
            String symbol = fallbackPrice.replaceAll("[0-9\\s.,]", "");
            if (!TextUtils.isEmpty(symbol)) {
                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                numberFormat.setMinimumFractionDigits(2);
                numberFormat.setMaximumFractionDigits(2);
                return symbol + numberFormat.format(price);
            }
        }
        // Used when no symbol can be recovered: the bare amount with trailing zeros removed, so
        // 4.990000 becomes 4.99.
        return price.signum() == 0
                ? new BigDecimal(BigInteger.ZERO, 0).toPlainString()
                : price.stripTrailingZeros().toPlainString();
    }

    /**
     * Splits on commas, trims each part and drops blanks, so " a, ,b " gives [a, b]. Duplicates
     * are kept.
     */
    private static List<String> parseProductIdList(String rawProductIds) {
        if (TextUtils.isEmpty(rawProductIds)) {
            return Collections.emptyList();
        }
        String[] parts = rawProductIds.split(",");
        List<String> result = new ArrayList<>(parts.length);
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            String trimmed = part.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                result.add(trimmed);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Each item has the form productId:basePlanId:offerId, and blank fields are stored as null.
     * Items without a product ID are skipped, and when a product ID repeats, the last item wins.
     */
    private static Map<String, SubsOfferPolicy> parseSubsOfferPolicyMap(String rawPolicyMap) {
        if (TextUtils.isEmpty(rawPolicyMap)) {
            return Collections.emptyMap();
        }

        Map<String, SubsOfferPolicy> result = new HashMap<>();
        String[] items = rawPolicyMap.split(",");
        for (String item : items) {
            if (item == null) {
                continue;
            }
            String trimmedItem = item.trim();
            if (TextUtils.isEmpty(trimmedItem)) {
                continue;
            }

            // The -1 limit keeps trailing empty fields, so "p:b:" yields three parts rather than
            // two.
            String[] parts = trimmedItem.split(":", -1);
            if (parts.length == 0) {
                continue;
            }
            String productId = normalizeEmpty(parts[0]);
            if (TextUtils.isEmpty(productId)) {
                continue;
            }

            String basePlanId = parts.length > 1 ? normalizeEmpty(parts[1]) : null;
            String offerId = parts.length > 2 ? normalizeEmpty(parts[2]) : null;
            result.put(productId, new SubsOfferPolicy(basePlanId, offerId));
        }

        return Collections.unmodifiableMap(result);
    }

    /**
     * Maps null, empty or whitespace-only input to null, so an unset policy field has a single
     * form.
     */
    private static String normalizeEmpty(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return TextUtils.isEmpty(trimmed) ? null : trimmed;
    }

    public static final class DisplayPriceInfo {
        private final String displayPriceText;
        private final String originalPriceText;

        public DisplayPriceInfo(String displayPriceText, String originalPriceText) {
            this.displayPriceText = displayPriceText;
            this.originalPriceText = originalPriceText;
        }

        public static DisplayPriceInfo empty() {
            return new DisplayPriceInfo(null, null);
        }

        public String getDisplayPriceText() {
            return displayPriceText;
        }

        public String getOriginalPriceText() {
            return originalPriceText;
        }
    }

    /**
     * A null field matches any value when offers are filtered.
     */
    public static final class SubsOfferPolicy {
        public final String basePlanId;
        public final String offerId;

        public SubsOfferPolicy(String basePlanId, String offerId) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
        }
    }
}
