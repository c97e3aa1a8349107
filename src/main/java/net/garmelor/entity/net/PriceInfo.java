/*
 * Holds one web checkout plan, with prices in cents, and formats them as decimal strings.
 */
package net.garmelor.entity.net;

import java.util.Locale;

/** A price plan of the server's web checkout; amounts in cents. */
public class PriceInfo {
    public String name;
    public String des;
    public String label;
    public boolean select;
    private int price;
    private int originPrice;

    public int getOriginPrice() {
        return originPrice;
    }

    public String getPriceString() {
        return format(price);
    }

    public String getOriginPriceString() {
        return format(originPrice);
    }

    private static String format(int cents) {
        // Locale.US fixes the dot as the separator: 1999 cents gives "19.99" and 5 cents gives
        // "0.05".
        return String.format(Locale.US, "%.2f", cents / 100f);
    }
}
