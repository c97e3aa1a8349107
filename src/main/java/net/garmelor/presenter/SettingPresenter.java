package net.garmelor.presenter;

import com.android.billingclient.api.Purchase;

import java.util.List;

import net.garmelor.billing.GoogleMembershipSyncManager;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.view.ISettingView;

/** The home screen's server calls: the current campaign, the newest version, and the membership. */
public class SettingPresenter extends BasePresenter<ISettingView> {
    private final GoogleMembershipSyncManager membershipSyncManager = new GoogleMembershipSyncManager();

    public SettingPresenter(ISettingView view) {
        super(view);
    }

    public void getCommonConfig() {
        DataManager.getCommonConfig().subscribe(getSubscriberWithFail(info -> mView.onGetActiveSuccess(info)));
    }

    public void versionCheck() {
        DataManager.versionCheck().subscribe(getSubscriberWithFail(info -> mView.versionCheck(info)));
    }

    /** Syncs the Play purchases with the server; on failure the cached membership stands. */
    public void refreshMembershipState(List<Purchase> purchases) {
        addSubscribe(membershipSyncManager.refreshMembershipState(purchases)
                .subscribe(accountInfo -> mView.onMembershipStateRefreshed(accountInfo),
                        throwable -> mView.onMembershipStateRefreshed(AccountManager.getInstance().getAccountInfoFromCache())));
    }
}
