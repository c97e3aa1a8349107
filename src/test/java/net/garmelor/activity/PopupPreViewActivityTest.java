/*
 * Tests using and deleting a popup style from PopupPreViewActivity. setUp stores two CUSTOM styles
 * through WidgetHost.db, Beach selected and Forest not, and sets the cached popup style to CUSTOM.
 * Each test opens the preview for one style, acts, waits until the screen finishes and then reads
 * the rows back by id. Using Forest moves the selection and shows its name in
 * AutoPopupSettingActivity. Deleting Beach, the style in use, removes its row and sets the popup
 * back to STATIC.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.PopupConfig;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.service.widget.WidgetHost;
import net.garmelor.util.SystemUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Using and deleting a popup style from its preview. */
@RunWith(RobolectricTestRunner.class)
public class PopupPreViewActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private WidgetHost host;
    private PopupStyle beach;
    private PopupStyle forest;

    private PopupStyle save(String name, boolean selected) throws Exception {
        PopupStyle style = new PopupStyle(PopupEnum.CUSTOM, name);
        style.setSelect(selected);
        // The insert goes through WidgetHost.db and its returned id is narrowed to int and stored
        // on the style, so later queryById calls find this row.
        style.setStyleId((int) (long) WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().insert(style)));
        return style;
    }

    @Before
    public void setUp() throws Exception {
        host = new WidgetHost();
        beach = save("Beach", true);
        forest = save("Forest", false);
        SystemConfig config = SystemUtil.getCacheConfig();
        config.getPopupConfig().setPopupEnum(PopupEnum.CUSTOM);
        SystemUtil.cacheConfig(config);
    }

    private PopupPreViewActivity preview(PopupStyle style) {
        Intent intent = new Intent(host.app, PopupPreViewActivity.class)
                .putExtras(PopupPreViewActivity.buildBundle(new HeadsetDataConfig(), style));
        return screens.open(PopupPreViewActivity.class, intent);
    }

    @Test
    public void usingAStyleSelectsItAndThePopupShowsIt() throws Exception {
        PopupPreViewActivity activity = preview(forest);
        activity.findViewById(R.id.llUse).performClick();
        // Using a style finishes the screen asynchronously, so the test waits for isFinishing
        // before reading the database.
        WidgetHost.waitFor(activity::isFinishing);

        // The selection moves rather than adds: Forest is selected and Beach no longer is.
        assertTrue(WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryById(forest.getStyleId())).isSelect());
        assertFalse(WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryById(beach.getStyleId())).isSelect());
        AutoPopupSettingActivity settings = screens.open(AutoPopupSettingActivity.class);
        TextView summary = settings.findViewById(R.id.tvCurrentPopupSummary);
        // The summary is filled in after the screen opens, so the test polls until it reads
        // Forest.
        WidgetHost.waitFor(() -> "Forest".contentEquals(summary.getText()));
    }

    @Test
    public void deletingTheStyleInUseRemovesItAndFallsBackToTheStaticPopup() throws Exception {
        PopupPreViewActivity activity = preview(beach);
        activity.findViewById(R.id.ivBtnRight).performClick();
        // tvSubmit confirms the delete dialog that ivBtnRight opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit).performClick();
        WidgetHost.waitFor(activity::isFinishing);

        assertNull(WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryById(beach.getStyleId())));
        PopupConfig popupConfig = SystemUtil.getCacheConfig().getPopupConfig();
        // With the selected style deleted, the cached popup style is STATIC again.
        assertEquals(PopupEnum.STATIC, popupConfig.getPopupEnum());
    }
}
