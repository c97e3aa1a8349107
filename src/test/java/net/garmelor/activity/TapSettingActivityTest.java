/*
 * Checks that choosing a double-tap action on the tap settings screen stores it in the cached
 * headset config and shows it on the screen. The test caches a config, opens the screen with a
 * bundle built from that config, taps the double-tap row, picks an item in the dialog that opens,
 * and then reads the config back by address.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.TapControlEnum;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TapSettingActivityTest {
    /**
     * An order of Integer.MIN_VALUE makes this the outermost rule, so it wraps the Screens rule
     * and every test.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void doubleTapChoiceIsKeptInTheHeadsetConfig() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODS2, "AA:BB:CC:11:22:44", "AirPods");
        // The config is cached before the screen opens, so the lookup by address at the end finds
        // the same entry the screen updates.
        HeadsetUtil.cacheConfig(config);

        Intent intent = new Intent(app, TapSettingActivity.class).putExtras(TapSettingActivity.buildBundle(config));
        TapSettingActivity activity = screens.open(TapSettingActivity.class, intent);
        activity.findViewById(R.id.llDoubleTap).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test assumes the dialog lists the choices in TapControlEnum declaration order, so
        // POPUP's ordinal is its list position.
        shadowOf(dialog.getListView()).performItemClick(TapControlEnum.POPUP.ordinal());

        assertEquals(TapControlEnum.POPUP, HeadsetUtil.getHeadsetDataConfigByAddress("AA:BB:CC:11:22:44").getDoubleTap());
        // The four-tap action must keep its DEFAULT value, which shows the choice touched only the
        // double-tap field.
        assertEquals(TapControlEnum.DEFAULT, HeadsetUtil.getHeadsetDataConfigByAddress("AA:BB:CC:11:22:44").getFourTap());
        assertEquals(TapControlEnum.POPUP.getDisplayName(), ((TextView) activity.findViewById(R.id.tvDoubleTap)).getText().toString());
    }
}
