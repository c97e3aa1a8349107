/*
 * Exercises SmallAppWidgetCommonProvider through WidgetHost. A widget placed with no stored
 * AppWidgetEntity shows an add layer whose tap opens SaveWidgetListActivity for that widget id at
 * the small size. A widget bound to a stored style loses its entity row once the deleted broadcast
 * reaches the provider.
 */
package net.garmelor.service.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.activity.SaveWidgetListActivity;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetEntity;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetSizeEnum;
import net.garmelor.entity.AppWidgetTypeEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 2x2 widgets as the launcher places, updates and removes them. */
@RunWith(RobolectricTestRunner.class)
public class SmallAppWidgetCommonProviderTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private WidgetHost host;

    @Before
    public void setUp() {
        // A new host per test, so its widget ids restart at 100 each time.
        host = new WidgetHost();
    }

    @Test
    public void aWidgetWithoutStyleOpensTheSavedListForItself() throws Exception {
        int id = host.place(SmallAppWidgetCommonProvider.class);

        host.shadow.getViewFor(id).findViewById(R.id.layer_add_widget).performClick();

        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SaveWidgetListActivity.class.getName(), started.getComponent().getClassName());
        // 0 is the default, so a missing or wrong id extra fails here.
        assertEquals(id, started.getIntExtra("appWidgetId", 0));
        assertEquals(AppWidgetSizeEnum.APP_WIDGET_SIZE_SMALL, started.getSerializableExtra("appWidgetSizeEnum"));
    }

    @Test
    public void removingTheWidgetDropsItsBinding() throws Exception {
        AppWidgetStyle style = new AppWidgetStyle();
        style.setWidgetType(AppWidgetTypeEnum.WIDGET_POPULAR_HEADSET_2X2);
        int styleId = WidgetHost.db(() -> (int) AppDatabaseFactory.getInstance().getAppWidgetStyleDao().insert(style));
        int id = host.place(SmallAppWidgetCommonProvider.class);
        WidgetHost.db(() -> AppDatabaseFactory.getInstance().getAppWidgetEntityDao().insert(new AppWidgetEntity(id, styleId)));

        // The explicit class sends the deleted broadcast to this provider alone, as the system
        // does for a removed widget.
        host.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(host.app, SmallAppWidgetCommonProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        // The row is deleted off the main thread, so the check polls through WidgetHost.db until
        // queryById returns null.
        WidgetHost.waitFor(() -> WidgetHost.db(() -> AppDatabaseFactory.getInstance().getAppWidgetEntityDao().queryById(id)) == null);
        assertNull(WidgetHost.db(() -> AppDatabaseFactory.getInstance().getAppWidgetEntityDao().queryById(id)));
    }
}
