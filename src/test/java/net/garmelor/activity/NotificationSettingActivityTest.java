/*
 * Checks that the notification style screen is Pro-only. open builds the screen through Screens
 * and gives it window focus by hand; the popup checks in both tests follow that call. Without an
 * account, an upgrade PopupWindow covers the whole window, takes touches over the style list and
 * leads to ProRightActivity. With an active cached account no popup shows, and clicking a style
 * row stores its LayoutStyleEnum in SystemUtil's cached config.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.LayoutStyleEnum;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The notification style screen is Pro-only: an unpaid user gets the upgrade popup covering it; a Pro user's choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
    }

    private NotificationSettingActivity open() {
        ActivityController<NotificationSettingActivity> controller = screens.controller(NotificationSettingActivity.class, null);
        // Focus is given by hand, and both tests check the popup only after this call.
        controller.get().onWindowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void anUnpaidUserGetsTheUpgradePopupWhichCoversTheStylesAndLeadsToTheProScreen() {
        NotificationSettingActivity activity = open();
        // The application shadow tracks the most recently shown PopupWindow; an unpaid user must
        // see one showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        // Idles so the popup's content is laid out before its height is read.
        ShadowLooper.idleMainLooper();
        View cover = popup.getContentView();
        int[] styles = new int[2];
        activity.findViewById(R.id.rvNotifyStyle).getLocationOnScreen(styles);
        // The cover is exactly as tall as the decor view. It also consumes a touch placed at the
        // style list's on-screen corner, so taps there do not reach the styles.
        assertEquals(activity.getWindow().getDecorView().getHeight(), cover.getHeight());
        assertTrue(cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, styles[0], styles[1], 0)));
        cover.findViewById(R.id.tvUpgrade).performClick();
        assertEquals(ProRightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProUserChoosesAStyleAndItIsKept() {
        AccountInfo account = new AccountInfo();
        account.setActive(true);
        // An active cached account is what lets this user skip the popup.
        AccountManager.getInstance().cacheAccountInfo(account);
        NotificationSettingActivity activity = open();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(popup != null && popup.isShowing());

        RecyclerView styles = activity.findViewById(R.id.rvNotifyStyle);
        RecyclerView.Adapter adapter = styles.getAdapter();
        // Position 1 is the TEXT style. Its own view type is requested so the holder matches that
        // row before it is bound and clicked.
        RecyclerView.ViewHolder text = adapter.createViewHolder(styles, adapter.getItemViewType(1));
        adapter.bindViewHolder(text, 1);
        text.itemView.performClick();
        assertEquals(LayoutStyleEnum.TEXT, SystemUtil.getCacheConfig().getNotificationConfig().getLayoutStyleEnum());
    }
}
