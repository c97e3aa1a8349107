/*
 * Routes one result of an account-info request to ProRightPresenter's static handlers, passing
 * along the presenter and boolean captured at construction. The type code picks the handler. Codes
 * 0 and 2 cast the value to AccountInfo, while 1 and every other code cast it to Throwable. The
 * code must therefore match the success or error slot the consumer is attached to, or the cast
 * fails.
 */
package net.garmelor.presenter;

import io.reactivex.functions.Consumer;

import net.garmelor.entity.net.AccountInfo;

public final class ProRightConsumer implements Consumer {
    public final int type;
    public final ProRightPresenter presenter;
    public final boolean flag;

    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ProRightPresenter.onGetAccountInfoSuccess(this.presenter, this.flag, (AccountInfo) obj);
                return;
            case 1:
                ProRightPresenter.onGetAccountInfoError(this.presenter, this.flag, (Throwable) obj);
                return;
            case 2:
                ProRightPresenter.onRefreshAccountInfoSuccess(this.presenter, this.flag, (AccountInfo) obj);
                return;
            // Any code besides 0, 1 and 2 is treated as a refresh error.
            default:
                ProRightPresenter.onRefreshAccountInfoError(this.presenter, this.flag, (Throwable) obj);
                return;
        }
    }

    public ProRightConsumer(ProRightPresenter proRightPresenter, boolean z, int i) {
        this.type = i;
        this.presenter = proRightPresenter;
        this.flag = z;
    }
}
