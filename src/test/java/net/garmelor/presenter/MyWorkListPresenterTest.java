/*
 * Pages through a user's uploaded works with MyWorkListPresenter against a local ApiServer. setUp
 * starts the server and sets the base URL as DataManagerTest does. The test creates an account
 * with 12 works, stores its token, and asks for two pages of 10. A recording view keeps the work
 * names of each page it receives, and waitFor drains the main looper until the expected page count
 * is reached.
 */
package net.garmelor.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import apiserver.ApiServer;

import net.garmelor.FreshState;
import net.garmelor.app.AppContext;
import net.garmelor.entity.VersionInfo;
import net.garmelor.entity.net.ResourceInfo;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.util.Constant;
import net.garmelor.util.SPHelp;
import net.garmelor.view.IMyWorkListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The user's uploaded works, paged from the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkListPresenterTest {
    /**
     * Outermost rule (lowest order), wrapping setUp and tearDown.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        server.start();
        // The property is set before Constant.getBaseUrl is read, so the presenter's requests
        // reach this server.
        System.setProperty("garmelor.baseUrl", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        NetworkConfig.setBaseUrl(Constant.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("garmelor.baseUrl");
    }

    /**
     * Up to 500 rounds of about 10 ms; on timeout it returns without failing, and the size
     * assertions that follow then fail.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void pagesThroughTheUsersWorks() throws Exception {
        // false creates an inactive account; listing one's own works needs no active membership.
        String token = server.addAccount("ann@example.com", false);
        for (int i = 1; i <= 12; i++) {
            server.addWork(token, "work " + i);
        }
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, token);
        List<List<String>> pages = new ArrayList<>();
        MyWorkListPresenter presenter = new MyWorkListPresenter(new RecordingView(pages));
        // Page indexes start at 0, with 10 works per page.
        presenter.getWorkList(0, 10);
        waitFor(() -> pages.size() == 1);
        presenter.getWorkList(1, 10);
        waitFor(() -> pages.size() == 2);
        assertEquals(10, pages.get(0).size());
        // Works are listed newest first, so the first page starts with "work 12" and ends with
        // "work 3".
        assertEquals("work 12", pages.get(0).get(0));
        // The second page holds the remaining two of the 12, still newest first.
        assertEquals(List.of("work 2", "work 1"), pages.get(1));
    }

    /**
     * Records each successful page as a list of names, in arrival order, into the list the test
     * polls.
     */
    private static final class RecordingView implements IMyWorkListView {
        private final List<List<String>> pages;

        RecordingView(List<List<String>> pages) {
            this.pages = pages;
        }

        @Override
        public void onGetWorkListSuccess(List<ResourceInfo> works) {
            List<String> names = new ArrayList<>();
            for (ResourceInfo work : works) {
                names.add(work.getName());
            }
            pages.add(names);
        }

        @Override
        public void onError(int page, Throwable throwable) {
            // Any error fails the test with the cause attached, instead of waitFor running until
            // it times out.
            throw new AssertionError(throwable);
        }

        /**
         * The loading, toast and version callbacks are not part of what this test checks.
         */
        @Override public void showLoading() {}
        @Override public void showLoading(String text) {}
        @Override public void hideLoading() {}
        @Override public void showToast(String message) {}
        @Override public void showError(Throwable e) {}
        @Override public void versionCheck(VersionInfo versionInfo) {}
    }
}
