/*
 * Receives WebView download requests and passes all five arguments unchanged to a static handler
 * of either PaymentWebViewActivity or WebActivity, chosen by selector.
 */
package net.garmelor.activity;

import android.webkit.DownloadListener;

// Trampoline for {@link PaymentWebViewActivity#bindWebView} and
// {@link WebActivity#bindWebView} lambdas.
public final class WebDownloadListener implements DownloadListener {
    public final int selector;
    /**
     * Cast to PaymentWebViewActivity for selector 0 and to WebActivity otherwise; a mismatch
     * throws ClassCastException when a download starts.
     */
    public final BaseThemeActivity activity;

    public WebDownloadListener(BaseThemeActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String ua, String cd, String mt, long len) {
        switch (selector) {
            case 0: PaymentWebViewActivity.lambda$bindWebView$2((PaymentWebViewActivity) activity, url, ua, cd, mt, len); return;
            default: WebActivity.lambda$bindWebView$1((WebActivity) activity, url, ua, cd, mt, len); return;
        }
    }
}
