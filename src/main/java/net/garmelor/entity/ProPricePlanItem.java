/*
 * Holds one plan row for the Pro screen. The product id and the two string resources are fixed at
 * construction. The price strings stay null until setPrice fills them in.
 */
package net.garmelor.entity;

import android.text.TextUtils;

/** One plan of the Pro screen: a catalogue product, with Google's price once it is known. */
public class ProPricePlanItem {
    private final String productId;
    private final int titleRes;
    private final int descRes;
    private boolean selected;
    private String priceText;
    private String originalPriceText;
    private String descText;

    public ProPricePlanItem(String productId, int titleRes, int descRes, boolean selected) {
        this.productId = productId;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.selected = selected;
    }

    public String getProductId() {
        return productId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPriceText() {
        return priceText;
    }

    /**
     * Both strings are replaced together. Pass null or an empty string as originalPriceText when
     * there is no original price to show, so that hasOriginalPriceText returns false.
     */
    public void setPrice(String priceText, String originalPriceText) {
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
    }

    public boolean hasOriginalPriceText() {
        // TextUtils.isEmpty treats null and "" alike, so an unset price and an empty price both
        // give false.
        return !TextUtils.isEmpty(originalPriceText);
    }

    public String getOriginalPriceText() {
        return originalPriceText;
    }

    public String getDescText() {
        return descText;
    }
}
