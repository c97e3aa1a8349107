package net.garmelor.service.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.activity.SaveWidgetListActivity;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a saved style to the home screen through the launcher's pin request. */
@RunWith(RobolectricTestRunner.class)
public class WidgetInstallCoordinatorTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void thePinResultBindsTheStyleToTheNewWidget() throws Exception {
        WidgetHost host = new WidgetHost();
        // Without this, the shadow manager reports pinning as unsupported.
        host.shadow.setRequestPinAppWidgetSupported(true);
        AppWidgetStyle style = new AppWidgetStyle();
        // A 2x2 style, so it is listed under flSmallWidgets and belongs to the small provider.
        style.setWidgetType(AppWidgetTypeEnum.WIDGET_CLASSIC_CIRCLE_2x2);
        int styleId = WidgetHost.db(() -> (int) AppDatabaseFactory.getInstance().getAppWidgetStyleDao().insert(style));

        SaveWidgetListActivity activity = screens.open(SaveWidgetListActivity.class,
                new Intent(host.app, SaveWidgetListActivity.class));
        RecyclerView list = activity.findViewById(R.id.flSmallWidgets).findViewById(R.id.rvAppWidget);
        WidgetHost.waitFor(() -> {
            // RecyclerView only creates item views during layout, so each round measures and lays
            // out the list again until the one saved style shows.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).findViewById(R.id.tvAddToDesk).performClick();

        ComponentName small = new ComponentName(host.app, SmallAppWidgetCommonProvider.class);
        // The added toast marks the end of the pin result's handling; reading the ids before it
        // could find no widget.
        WidgetHost.waitFor(() -> host.app.getString(R.string.app_widget_added).equals(ShadowToast.getTextOfLatestToast()));
        // The id comes from the manager because the pin request, not place, created this widget.
        int widgetId = host.manager.getAppWidgetIds(small)[0];
        assertEquals(styleId, (int) WidgetHost.db(() ->
                AppDatabaseFactory.getInstance().getAppWidgetEntityDao().queryById(widgetId).getStyleId()));
        View widget = host.shadow.getViewFor(widgetId);
        // After the binding, the view must carry tv_battery, unlike the unstyled widget with its
        // add layer.
        assertNotNull(widget.findViewById(R.id.tv_battery));
    }
}
