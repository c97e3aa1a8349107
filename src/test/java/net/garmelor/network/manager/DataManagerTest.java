/*
 * Runs DataManager's network calls against a local ApiServer and checks values, errors and the
 * cached account. setUp starts the server, points the base URL at it through a system property,
 * and initializes SPHelp and AppContext before the network base URL is set. await subscribes with
 * a TestObserver and drains the main looper until a value or an error arrives. Account tests read
 * AccountManager's cache after each call.
 */
package net.garmelor.network.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import net.garmelor.FreshState;
import net.garmelor.app.AppContext;
import net.garmelor.entity.EqShareRequest;
import net.garmelor.entity.ErrorThrowable;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.NetworkConfig;
import net.garmelor.util.Constant;
import net.garmelor.util.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** DataManager's calls against the API server stand-in, set up as App.onCreate sets up the network. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * Outermost rule (lowest order), applied around setUp and tearDown.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        server.start();
        // The property is set before Constant.getBaseUrl is asked for the URL below, so requests
        // go to this server.
        System.setProperty("garmelor.baseUrl", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        NetworkConfig.setBaseUrl(Constant.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the URL does not carry over into other tests in the same JVM.
        System.clearProperty("garmelor.baseUrl");
    }

    /** Waits for the answer, which DataManager delivers on the main thread. */
    private static <T> TestObserver<T> await(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        // Up to 1000 rounds of about 10 ms; on timeout the observer comes back empty, and the
        // values().get(0) call that follows then throws instead of giving a clear assertion
        // message.
        for (int i = 0; i < 1000 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void sharedEqIsImportedByItsCode() throws Exception {
        EqShareRequest request = new EqShareRequest();
        request.setTitle("Rock");
        request.setEqContent("{\"name\":\"Rock\",\"eq\":[3,1,0,-1,2]}");
        // The share call yields a code, and importing that code must give back the same title and
        // EQ content.
        String code = await(DataManager.shareEq(request)).values().get(0);

        JsonObject eq = JsonParser.parseString(await(DataManager.importEq(code)).values().get(0)).getAsJsonObject();
        assertEquals("Rock", eq.get("title").getAsString());
        assertEquals("{\"name\":\"Rock\",\"eq\":[3,1,0,-1,2]}", eq.get("eqContent").getAsString());
    }

    @Test
    public void userInfoStaysInactiveUntilTheServerVerifiedThePurchase() throws Exception {
        // Static purchase fields that getUserInfo reads; the server has not granted this token
        // yet, so the account stays inactive.
        Constant.purchaseToken = "purchase-1";
        Constant.productId = "pro_v1";
        Constant.productType = "inapp";
        AccountInfo info = await(DataManager.getUserInfo("")).values().get(0);
        assertFalse(info.isActive());
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());

        // Only after the server grants this token, product and type does the same call give an
        // active account, both in the answer and in the cache.
        server.grantPurchase("purchase-1", "pro_v1", "inapp", null);
        assertTrue(await(DataManager.getUserInfo("")).values().get(0).isActive());
        assertTrue(AccountManager.getInstance().getAccountInfoFromCache().isActive());
    }

    @Test
    public void invalidTokenClearsTheCachedAccount() throws Exception {
        // true creates an active account; its token is stored as the user's login token.
        String token = server.addAccount("ann@example.com", true);
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, token);
        AccountInfo info = await(DataManager.getUserInfo("id-token")).values().get(0);
        assertTrue(info.isActive());
        assertTrue(AccountManager.getInstance().checkIsLogin());

        // The server rejects this token: the call fails with code -3, and the cached account is
        // cleared, both inactive and logged out.
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, "expired-token");
        Throwable error = await(DataManager.getUserInfo("id-token")).errors().get(0);
        assertEquals(-3, ((ErrorThrowable) error).code);
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());
        assertFalse(AccountManager.getInstance().checkIsLogin());
    }

    @Test
    public void serverErrorCodeMapsToErrorThrowable() throws Exception {
        // The server has no share for this code, so its 404 code and its message are passed
        // through in the ErrorThrowable.
        Throwable error = await(DataManager.importEq("000000")).errors().get(0);
        assertEquals(404, ((ErrorThrowable) error).code);
        assertEquals("share code not found", error.getMessage());
    }

    @Test
    public void encryptedAnswerIsDecrypted() throws Exception {
        // Rank list with 20 items from offset 0; the answer must come back as the plain JSON
        // shown, an empty data array.
        assertEquals("{\"data\":[]}", await(DataManager.getRankList(20, 0)).values().get(0));
    }
}
