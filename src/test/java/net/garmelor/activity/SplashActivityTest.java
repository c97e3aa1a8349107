package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.activity.fragment.HeadsetSettingFragment;
import net.garmelor.entity.FirstActivityEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SystemUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher, skips the permission guide it opens, and returns the screen that the guide opens. */
    private Intent startAndSkipGuide() {
        screens.open(SplashActivity.class);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        // startMain makes the guide open a screen after it is skipped; the caller gets that
        // screen's intent.
        assertTrue(guide.getBooleanExtra("startMain", false));
        ActivityController<PermissionGuideActivity> controller = screens.controller(PermissionGuideActivity.class, guide);
        // The guide's views must be ready before Skip is clicked.
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.tvSkip).performClick();
        // The guide is destroyed so it does not stay alive while the next screen is checked.
        controller.destroy();
        return shadowOf(app).getNextStartedActivity();
    }

    private void saveConnectedHeadset(FirstActivityEnum firstActivity) {
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODSPRO2, "00:11:22:33:44:55", "AirPods Pro");
        config.setConnectState(2);
        HeadsetUtil.setLastConnectHeadset(config);
        SystemConfig systemConfig = SystemUtil.getCacheConfig();
        systemConfig.setFirstActivity(firstActivity);
        SystemUtil.cacheConfig(systemConfig);
    }

    @Test
    public void firstInstallGoesThroughTheGuideToTheHomeScreenWithItsTwoTabs() {
        Intent home = startAndSkipGuide();
        assertEquals(SettingActivity2.class.getName(), home.getComponent().getClassName());

        ActivityController<SettingActivity2> controller = screens.controller(SettingActivity2.class, home);
        SettingActivity2 activity = controller.get();
        ViewPager2 pager = activity.findViewById(R.id.vp_settings);
        // The home screen has two tabs.
        assertEquals(2, pager.getAdapter().getItemCount());
        // Idling lets the pager attach its first fragment, the headset settings.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HeadsetSettingFragment));
        controller.destroy();
    }

    @Test
    public void laterStartWithASavedHeadsetOpensTheChosenFirstScreen() {
        // Both launches share the same saved headset; only the chosen first screen differs between
        // them.
        saveConnectedHeadset(FirstActivityEnum.POPUP);
        assertEquals(MainActivity.class.getName(), startAndSkipGuide().getComponent().getClassName());

        saveConnectedHeadset(FirstActivityEnum.SETTINGS);
        assertEquals(SettingActivity2.class.getName(), startAndSkipGuide().getComponent().getClassName());
        // The saved headset remains after the launcher has read it.
        assertTrue(HeadsetUtil.getLastConnectHeadset() != null);
    }
}
