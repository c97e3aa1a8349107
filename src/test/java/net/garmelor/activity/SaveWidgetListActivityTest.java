/*
 * Places a small widget through WidgetHost and taps its empty layer to open the style list. It
 * picks the single saved 2x2 style and checks that the widget then shows the headset name and
 * battery. It also checks that the widget keeps tracking later battery updates. airPods builds the
 * battery snapshot that each update feeds in.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.service.widget.SmallAppWidgetCommonProvider;
import net.garmelor.service.widget.WidgetHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a saved style to a placed widget from the widget's empty view, and the widget following the battery. */
@RunWith(RobolectricTestRunner.class)
public class SaveWidgetListActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Builds a snapshot from the given left and right levels plus a third item fixed at 90, for an
     * AirPods Pro 2 config.
     */
    private static HeadsetInfo airPods(int left, int right) {
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODSPRO2);
        // One timestamp is shared by all three items of the snapshot.
        long now = System.nanoTime();
        return new HeadsetInfo(new SingleItem(left, false, true, true, false, now),
                new SingleItem(right, false, true, true, false, now),
                new SingleItem(90, true, false, true, true, now), config, 0, false);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingAStyleBindsItAndTheWidgetFollowsTheBattery() throws Exception {
        WidgetHost host = new WidgetHost();
        AppWidgetStyle style = new AppWidgetStyle();
        style.setWidgetType(AppWidgetTypeEnum.WIDGET_POPULAR_HEADSET_2X2);
        // Exactly one saved style is inserted, so the list below is expected to show one row.
        WidgetHost.db(() -> AppDatabaseFactory.getInstance().getAppWidgetStyleDao().insert(style));
        int id = host.place(SmallAppWidgetCommonProvider.class);
        // The widget gets battery data before the list opens, so the bound widget has values to
        // show at once.
        AppWidgetHelper.getInstance().updateWidget(airPods(80, 80), "Ann's AirPods");
        host.shadow.getViewFor(id).findViewById(R.id.layer_add_widget).performClick();
        Intent fromWidget = shadowOf(host.app).getNextStartedActivity();

        SaveWidgetListActivity activity = screens.open(SaveWidgetListActivity.class, fromWidget);
        RecyclerView list = activity.findViewById(R.id.flSmallWidgets).findViewById(R.id.rvAppWidget);
        // Items load asynchronously, so each poll measures and lays out again until the single row
        // is attached and can be clicked.
        WidgetHost.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        WidgetHost.waitFor(activity::isFinishing);

        View widget = host.shadow.getViewFor(id);
        assertEquals("Ann's AirPods", text(widget, R.id.tvHeadsetAnimationBatteryTR));
        assertEquals("80%", text(widget, R.id.tvBatteryHeadset));
        // Binding the style also sends the user to the home screen.
        assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // With levels 40 and 60, the widget is expected to read 40%. This shows that a later
        // update reaches the bound widget.
        AppWidgetHelper.getInstance().updateWidget(airPods(40, 60), "Ann's AirPods");
        WidgetHost.waitFor(() -> text(host.shadow.getViewFor(id), R.id.tvBatteryHeadset).equals("40%"));
    }
}
