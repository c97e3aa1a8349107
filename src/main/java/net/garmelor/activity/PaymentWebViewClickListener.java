/*
 * Sends a click to one of two static PaymentWebViewActivity handlers, chosen by the constructor's
 * selector, with the stored activity and clicked view.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link PaymentWebViewActivity#bindListeners} lambdas.
public final class PaymentWebViewClickListener implements View.OnClickListener {
    public final int selector;
    public final PaymentWebViewActivity activity;

    public PaymentWebViewClickListener(PaymentWebViewActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects handler 0; every other value, not just 1, selects handler 1.
        switch (selector) {
            case 0: PaymentWebViewActivity.lambda$bindListeners$0(activity, v); return;
            default: PaymentWebViewActivity.lambda$bindListeners$1(activity, v); return;
        }
    }
}
