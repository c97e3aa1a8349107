/*
 * Shows the locally cached account's name, e-mail, id and membership state, and logs out. Logging
 * out asks the server to end the session. Then, on success or error alike, the screen clears the
 * cached account, posts LogoutSuccessEvent for other screens and closes itself.
 */
package net.garmelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.entity.event.LogoutSuccessEvent;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/** The signed-in account: name, e-mail, id and membership, and logging out. */
public class AccountManageActivity extends BaseThemeActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, AccountManageActivity.class));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        edgeToEdge();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_manage);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Every value shown comes from the account cached locally at sign-in; this screen makes no
        // request to fill them.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoFromCache();
        ((TextView) findViewById(R.id.tv_user_name)).setText(accountInfo.getName());
        ((TextView) findViewById(R.id.tvEmail)).setText(accountInfo.getEmail());
        ((TextView) findViewById(R.id.tv_user_id)).setText(accountInfo.getId());
        ((TextView) findViewById(R.id.tvProState)).setText(accountInfo.isActive() ? R.string.pro_state_active : R.string.pro_state_inactive);
        findViewById(R.id.tvLogout).setOnClickListener(v -> logout());
    }

    /** The server forgets the session if it can be reached; once it has answered, the app forgets the account either way. */
    private void logout() {
        DataManager.logout().subscribe(response -> forgetAccount(), throwable -> forgetAccount());
    }

    /**
     * The cache is cleared before the event is posted, so subscribers reacting to
     * LogoutSuccessEvent already find no stored account. Finishing last closes this screen, whose
     * fields still show the removed account.
     */
    private void forgetAccount() {
        AccountManager.getInstance().clearAccountInfo();
        EventBus.getDefault().post(new LogoutSuccessEvent());
        finish();
    }
}
