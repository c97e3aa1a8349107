/*
 * Copies id, type and title out of a billing ProductDetails when constructed; the final fields
 * keep those values even if the ProductDetails is later discarded.
 */
package net.garmelor.entity;

import com.android.billingclient.api.ProductDetails;

/** The logged summary of a Google Play product. */
public class ProductInfo {
    private final String productId;
    private final String productType;
    private final String title;

    public ProductInfo(ProductDetails productDetails) {
        this.productId = productDetails.getProductId();
        this.productType = productDetails.getProductType();
        this.title = productDetails.getTitle();
    }
}
