package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.garmelor.R;
import net.garmelor.entity.event.LogoutSuccessEvent;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.util.SPHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signing out from the account screen forgets the account, its membership and its token. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    private boolean loggedOut;

    @Subscribe
    public void onLogout(LogoutSuccessEvent event) {
        loggedOut = true;
    }

    @Test
    public void logoutClearsTheAccount() {
        AccountInfo account = new AccountInfo();
        account.setAccountType("login");
        account.setActive(true);
        AccountManager.getInstance().cacheAccountInfo(account);
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, "token-1");
        EventBus.getDefault().register(this);

        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        activity.findViewById(R.id.tvLogout).performClick();

        AccountInfo cached = AccountManager.getInstance().getAccountInfoFromCache();
        assertFalse(cached.isActive());
        assertFalse("login".equals(cached.getAccountType()));
        assertEquals("", TokenManager.getInstance().getTokenFromCacheString());
        assertTrue(loggedOut);
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(this);
    }
}
