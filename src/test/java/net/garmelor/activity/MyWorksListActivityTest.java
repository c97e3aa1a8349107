/*
 * Runs MyWorksListActivity against a local ApiServer and checks that a failed first page leaves a
 * state view on the rvPopupList list. setUp starts the server, publishes its URL in the
 * garmelor.baseUrl system property and points NetworkConfig at Constant.getBaseUrl(). tearDown
 * closes the screens before stopping the server and then clears the property.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import apiserver.ApiServer;

import me.jingbin.library.ByRecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.TokenManager;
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

import java.util.concurrent.Callable;

/** The works list screen against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksListActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        server.start();
        // The URL is read back from the started server, and the property is set before
        // NetworkConfig is configured below.
        System.setProperty("garmelor.baseUrl", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // Runs after the property is set, so NetworkConfig takes whatever URL Constant reports at
        // that point.
        NetworkConfig.setBaseUrl(Constant.getBaseUrl());
    }

    @After
    public void tearDown() {
        screens.close(); // their calls end before the server does
        server.stop();
        System.clearProperty("garmelor.baseUrl");
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, for about 5 seconds.
     * It returns quietly when time runs out, so the following assert reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aFailedFirstPageShowsTheRetryView() throws Exception {
        // A token that is not valid makes the first page request fail.
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, "not-a-token");
        MyWorksListActivity activity = screens.open(MyWorksListActivity.class);
        ByRecyclerView list = activity.findViewById(R.id.rvPopupList);
        waitFor(() -> list.getStateView() != null);
        View retry = list.getStateView();
        assertNotNull(retry);
    }
}
