/*
 * Checks the find-the-headset screen. It caches one headset config with a saved location, opens
 * MapActivity and inspects its rvDevice list. The only row is created and bound through the
 * adapter directly rather than read from the laid-out list. The row shows the saved time and the
 * offline state, and clicking it opens a dialog titled with the headset's name.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.DeviceLocInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The find-the-headset screen lists each headset with where and when it was last seen. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theScreenListsTheHeadsetWithItsLastPlaceAndTime() {
        Application app = RuntimeEnvironment.getApplication();
        // SPHelp and AppContext are initialised with the application before the config is cached
        // and the screen opens.
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.UNKNOWN, "00:11:22:33:44:55", "My Pods");
        // The last DeviceLocInfo argument is false, and the row's status below reads offline. The
        // time string passed here is the one the row must show unchanged.
        config.setDeviceLocInfo(new DeviceLocInfo("00:11:22:33:44:55", 48.8584, 2.2945, "2026-12-10 21:30", false));
        HeadsetUtil.cacheConfig(config);

        MapActivity activity = screens.open(MapActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvDevice);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // View type 0 and position 0, the one cached headset.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("2026-12-10 21:30", ((TextView) row.itemView.findViewById(R.id.tvLastUpdateTime)).getText().toString());
        assertEquals(activity.getString(R.string.offline), ((TextView) row.itemView.findViewById(R.id.tvOnlineStatus)).getText().toString());

        row.itemView.performClick();
        // The row click opens a dialog, and the latest one must carry the cached name.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("My Pods", ((TextView) dialog.findViewById(R.id.device_name)).getText().toString());
    }
}
