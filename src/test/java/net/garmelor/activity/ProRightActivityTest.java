package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.util.SPHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Pro screen with no Google Play billing service: the plans show, buying reports it, the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProRightActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
    }

    @Test
    public void withoutBillingTheScreenListsThePlansAndBuyingLeavesTheUserUnpaid() throws Exception {
        ProRightActivity activity = Robolectric.buildActivity(ProRightActivity.class).setup().get();
        for (int i = 0; i < 300 && activity.findViewById(R.id.tvBillingState).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBillingState).getVisibility());
        assertEquals(activity.getString(R.string.billing_unavailable), ((TextView) activity.findViewById(R.id.tvBillingState)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvPlan)).getAdapter().getItemCount());

        activity.findViewById(R.id.tvBuy).performClick();
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().getAccountInfoFromCache().isActive());
        assertEquals(activity.getString(R.string.pro_state_inactive), ((TextView) activity.findViewById(R.id.tvProState)).getText().toString());
    }
}
