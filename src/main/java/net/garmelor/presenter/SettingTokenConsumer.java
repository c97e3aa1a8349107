/*
 * Dispatches one emitted value by type code. Codes 0 and 1 pass an AccountInfo or a Throwable to
 * SettingPresenter's handlers, and any other code caches a TokenInfo in a TokenManager.
 */
package net.garmelor.presenter;

import io.reactivex.functions.Consumer;

import net.garmelor.entity.TokenInfo;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.TokenManager;

public final class SettingTokenConsumer implements Consumer {
    public final int type;
    /**
     * Typed as Object because its class depends on type: a SettingPresenter for 0 and 1, a
     * TokenManager otherwise. A mismatch throws ClassCastException inside accept.
     */
    public final Object target;

    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                SettingPresenter.onAccountInfoLoaded((SettingPresenter) this.target, (AccountInfo) obj);
                return;
            case 1:
                SettingPresenter.onAccountInfoError((SettingPresenter) this.target, (Throwable) obj);
                return;
            default:
                ((TokenManager) this.target).cacheToken((TokenInfo) obj);
                return;
        }
    }

    public SettingTokenConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
