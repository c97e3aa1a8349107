/*
 * Checks that the auto-popup screen writes its two controls into the cached popup config: the
 * switch flips isAutoPopup, and an item chosen in the delay dialog sets the stored delay and its
 * label. Overlay permission is granted first through ShadowSettings.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.util.SystemUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The auto-popup settings that the headset watcher reads. */
@RunWith(RobolectricTestRunner.class)
public class AutoPopupSettingActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theSwitchAndTheDelayAreKeptInTheSettings() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Read before the screen opens, so the tap is checked against the starting value.
        boolean autoPopup = SystemUtil.getCacheConfig().getPopupConfig().isAutoPopup();
        AutoPopupSettingActivity activity = screens.open(AutoPopupSettingActivity.class);

        activity.findViewById(R.id.flAutoPopupSwitch).performClick();
        assertNotEquals(autoPopup, SystemUtil.getCacheConfig().getPopupConfig().isAutoPopup());

        activity.findViewById(R.id.rlPopupDelay).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_items);
        // Row 2 is created and bound by hand instead of laying the list out; picking it stores 2
        // and shows the ten-second label.
        RecyclerView.ViewHolder tenSeconds = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(tenSeconds, 2);
        tenSeconds.itemView.performClick();

        assertEquals(2, SystemUtil.getCacheConfig().getPopupConfig().getPopupDelayClose());
        assertEquals(activity.getString(R.string.popup_delay_10),
                ((TextView) activity.findViewById(R.id.tvPopupDelaySecond)).getText().toString());
    }
}
