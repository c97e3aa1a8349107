/*
 * Holds one price for each web method, paypal and wm. Each Price keeps its unit and its amount as
 * server strings, not numbers.
 */
package net.garmelor.entity.net;

/** The Pro price for each web pay method. */
public class PriceParentInfo {
    private Price paypal;
    private Price wm;

    public Price getPaypal() {
        return paypal;
    }

    public Price getWm() {
        return wm;
    }

    public static class Price {
        private String unit;
        private String money;

        public String getUnit() {
            return unit;
        }

        public String getMoney() {
            return money;
        }
    }
}
