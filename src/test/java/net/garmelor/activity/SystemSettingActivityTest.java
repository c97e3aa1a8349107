/*
 * Opens the app settings screen and drives each dialog-backed setting through choose. It then
 * reads each result back from SystemUtil's cached config. Changing the theme or language finishes
 * the screen, and a freshly opened screen shows the chosen language. Clearing the cache is
 * confirmed in a second dialog, after which the test waits for files in the cache root and its
 * image folder to disappear.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.entity.FirstActivityEnum;
import net.garmelor.entity.LanguageEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app settings screen: theme, first screen, language and cache, each kept in SystemConfig. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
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

    /**
     * Idles the main looper after creating the controller so that work posted during startup has
     * run before the screen is used.
     */
    private SystemSettingActivity open() {
        ActivityController<SystemSettingActivity> controller = screens.controller(SystemSettingActivity.class, null);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Clicks a setting row, then the choice named {@code name} in the dialog it opens. */
    private static void choose(SystemSettingActivity activity, int rowId, String name) {
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_items);
        // The dialog's list has no child rows until it is measured and laid out. The height is
        // capped with AT_MOST, so only rows that fit within 2000 pixels are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tv_item_name);
            if (name.equals(tvName.getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no attached row carries the given name.
        throw new AssertionError("no choice " + name);
    }

    @Test
    public void choosingDarkThenLightChangesTheNightModeAndKeepsIt() {
        SystemSettingActivity activity = open();
        choose(activity, R.id.fl_system_theme, ThemeEnum.DARK.getDisplayName());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(ThemeEnum.DARK, SystemUtil.getCacheConfig().getThemeEnum());
        // Changing the theme finishes the screen with result code 102.
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Choosing again on the same instance checks that switching back to light mode also works.
        choose(activity, R.id.fl_system_theme, ThemeEnum.LIGHT.getDisplayName());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(ThemeEnum.LIGHT, SystemUtil.getCacheConfig().getThemeEnum());
    }

    @Test
    public void choosingTheFirstScreenKeepsIt() {
        SystemSettingActivity activity = open();
        choose(activity, R.id.fl_first_activity, FirstActivityEnum.SETTINGS.getDisplayName());
        assertEquals(FirstActivityEnum.SETTINGS, SystemUtil.getCacheConfig().getFirstActivity());
        assertEquals(FirstActivityEnum.SETTINGS.getDisplayName(), ((TextView) activity.findViewById(R.id.tv_first_activity)).getText().toString());
    }

    @Test
    public void choosingALanguageChangesTheNextScreensText() {
        SystemSettingActivity activity = open();
        // The title is captured in the current language before the change, to compare it with a
        // new screen's title.
        String english = ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
        choose(activity, R.id.fl_language, LanguageEnum.CHINESE.getDisplayName());
        assertEquals(LanguageEnum.CHINESE, SystemUtil.getCacheConfig().getLanguageEnum());
        assertTrue(activity.isFinishing());

        // The language is checked on a newly opened screen, since the old one is finishing.
        String chinese = ((TextView) open().findViewById(R.id.tv_title)).getText().toString();
        assertFalse(english.equals(chinese));
        assertEquals("系统设置", chinese);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        SystemSettingActivity activity = open();
        // One file in the image disk cache folder and one in the cache root cover both places the
        // clearing must reach.
        File images = new File(activity.getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        File picture = new File(images, "picture.0");
        File speech = new File(activity.getCacheDir(), "tts.wav");
        assertTrue(picture.createNewFile());
        assertTrue(speech.createNewFile());

        activity.findViewById(R.id.fl_clearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit).performClick();
        // Deletion may finish later than the click. The loop therefore sleeps and idles up to 200
        // times, about 2 seconds, before the checks.
        for (int i = 0; i < 200 && (picture.exists() || speech.exists()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(picture.exists());
        assertFalse(speech.exists());
    }
}
