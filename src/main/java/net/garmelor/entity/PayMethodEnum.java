/*
 * Payment choices, each with a name resource and an image resource; all five constants use the
 * same image resource.
 */
package net.garmelor.entity;

import net.garmelor.R;

/** A way to pay for Pro. */
public enum PayMethodEnum {
    GOOGLE_PAY(R.string.pay_google, R.drawable.ic_pay_method),
    PAYPAL(R.string.pay_paypal, R.drawable.ic_pay_method),
    WEBMONEY(R.string.pay_webmoney, R.drawable.ic_pay_method),
    ALIPAY(R.string.pay_alipay, R.drawable.ic_pay_method),
    WECHATPAY(R.string.pay_wechat, R.drawable.ic_pay_method);

    private final int nameRes;
    private final int imgRes;
    /**
     * This is mutable state on an enum constant, shared by every user of that constant for the
     * life of the process. setSelect changes only its own constant, so selecting one does not
     * clear the others.
     */
    private boolean select;

    PayMethodEnum(int nameRes, int imgRes) {
        this.nameRes = nameRes;
        this.imgRes = imgRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getImgRes() {
        return imgRes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
