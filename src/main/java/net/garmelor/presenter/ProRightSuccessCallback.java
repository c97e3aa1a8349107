/*
 * Forwards a successful subscription result, cast to AccountInfo, to ProRightPresenter's static
 * handler together with the presenter and boolean flag fixed at construction.
 */
package net.garmelor.presenter;

import net.garmelor.entity.net.AccountInfo;

public final class ProRightSuccessCallback implements OnSubscribeSuccess {
    public final ProRightPresenter presenter;
    public final boolean flag;

    public final void onSuccess(Object obj) {
        ProRightPresenter.onSubscribeAccountInfoSuccess(this.presenter, this.flag, (AccountInfo) obj);
    }

    public ProRightSuccessCallback(ProRightPresenter proRightPresenter, boolean z) {
        this.presenter = proRightPresenter;
        this.flag = z;
    }
}
