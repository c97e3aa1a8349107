/*
 * Sorts Play Billing ProductDetails by delegating to ProRightActivity.compareProducts, which
 * receives the held activity as well as both products.
 */
package net.garmelor.activity;

import java.util.Comparator;

public final class ProRightComparator implements Comparator {
    public final ProRightActivity activity;

    public ProRightComparator(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // The Comparator is raw, so any other element type throws ClassCastException during the
        // sort.
        com.android.billingclient.api.ProductDetails left = (com.android.billingclient.api.ProductDetails) o1;
        com.android.billingclient.api.ProductDetails right = (com.android.billingclient.api.ProductDetails) o2;
        return ProRightActivity.compareProducts(activity, left, right);
    }
}
