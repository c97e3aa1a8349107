/*
 * Checks QuickSettingService's tile. listeningTile puts a fixed HeadsetInfo into the static
 * BackgroundService.lastHeadsetInfo, builds the service, calls onStartListening and returns it, so
 * the tests can read the label and state from getQsTile. Membership is taken from the AccountInfo
 * cached in AccountManager; without one the tile shows the no_headset label and stays inactive. A
 * member sees the battery levels, and onClick starts MainActivity.
 */
package net.garmelor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.service.quicksettings.Tile;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.activity.MainActivity;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.manager.AccountManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-settings tile: the headset's battery for a Pro member, the non-member tile otherwise; a tap opens the popup. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingServiceTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();

    @After
    public void tearDown() {
        // The field is static, so it is cleared here to keep it from leaking into other tests.
        BackgroundService.lastHeadsetInfo = null;
    }

    private static QuickSettingService listeningTile() {
        // The label "80|60|90" expected below takes the first argument of the three SingleItems in
        // left, right, case order.
        BackgroundService.lastHeadsetInfo = new HeadsetInfo(new SingleItem(80, false, true, true, false, 0),
                new SingleItem(60, false, true, true, false, 0), new SingleItem(90, true, false, true, true, 0),
                new HeadsetDataConfig(HeadsetEnum.UNKNOWN), 2, false);
        QuickSettingService service = Robolectric.buildService(QuickSettingService.class).create().get();
        // Called directly, in place of the system starting to listen once the tile is shown.
        service.onStartListening();
        return service;
    }

    @Test
    public void aNonMemberGetsTheNonMemberTile() {
        QuickSettingService service = listeningTile();
        assertEquals(service.getString(R.string.no_headset), service.getQsTile().getLabel().toString());
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
    }

    @Test
    public void aMemberSeesTheBatteryAndATapOpensThePopup() {
        AccountInfo account = new AccountInfo();
        account.setActive(true);
        // The active account must be cached before the tile is built, because the label and state
        // are set in onStartListening.
        AccountManager.getInstance().cacheAccountInfo(account);
        QuickSettingService service = listeningTile();
        assertEquals("80|60|90", service.getQsTile().getLabel().toString());
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());

        service.onClick();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
