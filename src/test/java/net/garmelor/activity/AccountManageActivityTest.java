/*
 * Drives sign-in and sign-out through real screens under Robolectric, with an ApiServer started
 * for each test as the only account source. setUp starts the server, initialises SPHelp and
 * AppContext with the test application and points NetworkConfig at the server's base URL, and
 * tearDown closes the screens before stopping the server. The helpers share the home field:
 * openAccountFromMeTab opens SettingActivity2 once and taps its account row, signIn opens whatever
 * that row starts, and signInShowAndSignOut chains both with the account screen's logout. One test
 * also listens on the EventBus for LogoutSuccessEvent.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import apiserver.ApiServer;

import io.reactivex.observers.TestObserver;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.ErrorThrowable;
import net.garmelor.entity.event.LogoutSuccessEvent;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.service.widget.WidgetHost;
import net.garmelor.util.SPHelp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the Me tab against the API server stand-in; signing out forgets the account, its membership and its token. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    /**
     * Order Integer.MIN_VALUE makes FreshState the outermost rule, so it wraps Screens and the
     * test itself.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    /**
     * Set only by onLogout, which the EventBus calls while this test object is registered.
     */
    private boolean loggedOut;
    private ApiServer server;
    private SettingActivity2 home;

    @Before
    public void setUp() throws Exception {
        // The base URL is read from the server after start, not built from the 0 passed here.
        server = new ApiServer(0);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // SPHelp and AppContext are initialised with the test application before any screen opens
        // or any network call is made.
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        NetworkConfig.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        screens.close(); // their calls end before the server does
        server.stop();
    }

    /** Taps the account row of the home screen's Me tab and returns the screen it opens. */
    private Intent openAccountFromMeTab() {
        // The home screen is opened once per test and reused, so later calls only tap the row
        // again; signInShowAndSignOut reads its user name after each round.
        if (home == null) {
            home = screens.open(SettingActivity2.class);
            ((ViewPager2) home.findViewById(R.id.vp_settings)).setCurrentItem(1, false);
            // Drains the main looper so the switch to page 1 has settled before the account row is
            // looked up.
            ShadowLooper.idleMainLooper();
        }
        home.findViewById(R.id.cl).performClick();
        // The intent the tap started is returned unopened; the caller decides which screen to open
        // with it.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Types the id token on the sign-in screen that the Me tab opens, taps Sign in and waits for the answer. */
    private LoginActivity signIn(String idToken) throws InterruptedException {
        Intent intent = openAccountFromMeTab();
        // While signed out, the account row has to lead to LoginActivity, or this fails.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = screens.open(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.etIdToken)).setText(idToken);
        // Toast count before the tap, so the wait below can also end on a new toast, not only when
        // the screen finishes.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.tvLogin).performClick();
        // Waits up to 500 rounds of 10 ms, about 5 seconds, for the server's answer: it stops when
        // the screen finishes or a new toast appears, and returns either way so callers assert
        // which happened.
        for (int i = 0; i < 500 && !login.isFinishing() && ShadowToast.shownToastCount() == toasts; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return login;
    }

    private void signInShowAndSignOut(String email, int proState) throws Exception {
        assertTrue(signIn(email).isFinishing());
        assertEquals(email.substring(0, email.indexOf('@')), ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        // Once signed in, the same account row opens the account screen instead of login.
        AccountManageActivity account = screens.open(AccountManageActivity.class, openAccountFromMeTab());
        assertEquals(email, ((TextView) account.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals(account.getString(proState), ((TextView) account.findViewById(R.id.tvProState)).getText().toString());
        account.findViewById(R.id.tvLogout).performClick();
        // Blocks until the account screen finishes before checking what logout cleared.
        WidgetHost.waitFor(account::isFinishing);
        // The cleared token reads back as an empty string, not null.
        assertEquals("", TokenManager.getInstance().getTokenFromCacheString());
        assertEquals(home.getString(R.string.tv_click_login), ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void twoAccountsSignInAndOutInTurn() throws Exception {
        // The boolean given to addAccount decides the membership shown: false gives
        // pro_state_inactive for ann, true gives pro_state_active for bob.
        server.addAccount("ann@example.com", false);
        server.addAccount("bob@example.com", true);
        signInShowAndSignOut("ann@example.com", R.string.pro_state_inactive);
        signInShowAndSignOut("bob@example.com", R.string.pro_state_active);
        // Signing ann in again after bob checks that nothing of bob's account is left behind.
        signInShowAndSignOut("ann@example.com", R.string.pro_state_inactive);
    }

    @Test
    public void anUnknownOrEmptyIdTokenIsToldAndStoresNothing() throws Exception {
        server.addAccount("ann@example.com", true);
        // An empty token is rejected with the app's own message and the screen stays open.
        LoginActivity login = signIn("");
        assertEquals(login.getString(R.string.login_token_empty), ShadowToast.getTextOfLatestToast());
        // An address with no account on the server gets the server's error text as the toast.
        assertFalse(signIn("eve@example.com").isFinishing());
        assertEquals("unknown id token", ShadowToast.getTextOfLatestToast());
        assertEquals("", TokenManager.getInstance().getTokenFromCacheString());
        assertFalse(AccountManager.getInstance().checkIsLogin());
    }

    /**
     * Receives events only while logoutEndsTheSessionAndClearsTheAccount has this object
     * registered.
     */
    @Subscribe
    public void onLogout(LogoutSuccessEvent event) {
        loggedOut = true;
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheAccount() throws Exception {
        // The token from addAccount goes straight into preferences, next to a cached active
        // account of type "login", so the account screen opens signed in without passing through
        // LoginActivity.
        String token = server.addAccount("ann@example.com", true);
        AccountInfo account = new AccountInfo();
        account.setAccountType("login");
        account.setActive(true);
        AccountManager.getInstance().cacheAccountInfo(account);
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, token);
        // Registered before the logout tap so the event is not missed.
        EventBus.getDefault().register(this);

        AccountManageActivity activity = screens.open(AccountManageActivity.class);
        activity.findViewById(R.id.tvLogout).performClick();
        WidgetHost.waitFor(activity::isFinishing);

        AccountInfo cached = AccountManager.getInstance().getAccountInfoFromCache();
        assertFalse(cached.isActive());
        // The cached account is kept but reset: no longer active and no longer of type "login".
        assertFalse("login".equals(cached.getAccountType()));
        assertEquals("", TokenManager.getInstance().getTokenFromCacheString());
        assertTrue(loggedOut);
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(this);

        // the server ended that session: its token no longer gets the account
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, token);
        // With the old token put back, fetching the account must fail with ErrorThrowable code -3
        // instead of returning it.
        TestObserver<AccountInfo> info = DataManager.getUserInfo("").test();
        // Waits until the observer has seen either a value or an error.
        WidgetHost.waitFor(() -> info.errorCount() + info.valueCount() > 0);
        assertEquals(-3, ((ErrorThrowable) info.errors().get(0)).code);
    }
}
