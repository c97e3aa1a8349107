/*
 * Robolectric tests that walk the app from its launcher screen through the permission guide and
 * check which screen comes next. Each test opens screens through the Screens rule and reads the
 * intents the app fires from the shadow application. The widest test taps every app control on the
 * home tabs, opens each screen or dialog that appears, and collects layout problems into one
 * shared text. That text is checked once at the end, so a single run reports every fault.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.activity.fragment.HeadsetSettingFragment;
import net.garmelor.entity.FirstActivityEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.event.HeadsetAddEvent;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The lowest possible order makes this rule wrap every other rule, including Screens.
     */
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
        assertTrue(guide.getBooleanExtra("startMain", false));
        ActivityController<PermissionGuideActivity> controller = screens.controller(PermissionGuideActivity.class, guide);
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.tvSkip).performClick();
        controller.destroy();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Stores a headset with connect state 2 as the last connected one and caches the given first
     * screen. The next launch therefore takes the path for a saved headset instead of the
     * first-install path.
     */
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
        assertEquals(2, pager.getAdapter().getItemCount());
        // Fragments are attached by posted work, so the list is read only after the looper idles.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HeadsetSettingFragment));
        controller.destroy();
    }

    @Test
    public void laterStartWithASavedHeadsetOpensTheChosenFirstScreen() {
        saveConnectedHeadset(FirstActivityEnum.POPUP);
        assertEquals(MainActivity.class.getName(), startAndSkipGuide().getComponent().getClassName());

        // A second call overwrites the first screen, and the helper launches the splash again, so
        // each launch sees only its own setting.
        saveConnectedHeadset(FirstActivityEnum.SETTINGS);
        assertEquals(SettingActivity2.class.getName(), startAndSkipGuide().getComponent().getClassName());
        assertTrue(HeadsetUtil.getLastConnectHeadset() != null);
    }

    /**
     * A user of a 360 x 740 dp phone walks from the launcher: the guide, Skip, the Device tab, the Me tab, the Device
     * tab again with a headset added, and each screen or dialog that a control of the tabs opens. On each, every
     * control and text that shows has a size, lies on the screen (or in a list that scrolls to it), and a touch at a
     * control's centre reaches that control.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void everyControlWithinThreeTouchesOfTheStartIsUsable() {
        screens.open(SplashActivity.class);
        PermissionGuideActivity guide = open(shadowOf(app).getNextStartedActivity());
        tap(guide.findViewById(R.id.tvSkip));
        SettingActivity2 home = open(shadowOf(app).getNextStartedActivity());
        // The Device tab is visited twice. After every pass a headset is cached and announced, so
        // the Me pass and the final Device pass both run with a headset present.
        for (int tab : new int[]{R.id.fl_device_inactive, R.id.fl_mine_active, R.id.fl_device_inactive}) {
            tap(home.findViewById(tab));
            for (View control : controls(home.findViewById(R.id.vp_settings), new ArrayList<>())) {
                // Remembering the latest dialog lets only a dialog opened by this tap be checked.
                // If none opened, both values are equal, even when they are null.
                Dialog before = ShadowDialog.getLatestDialog();
                tap(control);
                // Drains every intent started by the tap. Intents for other packages are skipped,
                // and `seen` opens each screen class only once across all tabs.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
                            && seen.add(next.getComponent().getClassName())) {
                        open(next);
                    }
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != before && dialog.isShowing()) {
                    assertUsable(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                    dialog.dismiss();
                }
            }
            HeadsetUtil.cacheConfig(new HeadsetDataConfig(HeadsetEnum.AIRPODSPRO2, "00:11:22:33:44:55", "AirPods Pro"));
            EventBus.getDefault().post(new HeadsetAddEvent());
        }
        // An empty text means no control reported a fault.
        assertEquals("", faults.toString());
    }

    /**
     * JUnit builds a new instance for each test, so these start empty in every test.
     */
    private final StringBuilder faults = new StringBuilder();
    private final Set<String> seen = new HashSet<>();

    @SuppressWarnings("unchecked")
    private <A extends Activity> A open(Intent intent) {
        try {
            A activity = screens.open((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
            assertUsable(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects views depth first, parent before children. A shown view counts if the app handles
     * its clicks or it is a TextView with text. Children of a collected view are still visited,
     * and a clickable TextView is added only once.
     */
    private static List<View> controls(View view, List<View> found) {
        if (view.isShown() && (clickedByApp(view) || view instanceof TextView && ((TextView) view).length() > 0)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Whether the app's own code listens for a click on the view (a library's view may be covered by design). */
    private static boolean clickedByApp(View view) {
        // `mListenerInfo` and `mOnClickListener` are private fields of the platform View, read by
        // reflection. A lambda or inner class written in the app has a class name under the app's
        // package, and a listener set by a library does not.
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        Object listener = listeners == null ? null : ReflectionHelpers.getField(listeners, "mOnClickListener");
        return listener != null && listener.getClass().getName().startsWith("net.garmelor");
    }

    private void assertUsable(View root, String screen) {
        // Idling first lets pending layout and posted work finish before sizes are read.
        ShadowLooper.idleMainLooper();
        for (View control : controls(root, new ArrayList<>())) {
            String name = control.getClass().getSimpleName() + " "
                    + (control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : "")
                    + (control instanceof TextView ? " \"" + ((TextView) control).getText() + "\"" : "")
                    + " on " + screen;
            // With no size, the later checks mean nothing, so the control is reported and skipped.
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.append(name).append(" has no size\n");
                continue;
            }
            // With `immediate` true, scrolling parents jump the control into view, so an item far
            // down a list is judged where a user would scroll it.
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            ShadowLooper.idleMainLooper();
            Rect shown = new Rect();
            // The visible rect is in window pixels. At xhdpi the 360 x 740 dp root is 720 x 1480
            // px, so a control whose visible centre is at x = 730 counts as off the screen.
            if (!control.getGlobalVisibleRect(shown)
                    || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(shown.centerX(), shown.centerY())) {
                faults.append(name).append(" lies off the screen\n");
                continue;
            }
            if (clickedByApp(control)) {
                boolean[] reached = new boolean[1];
                // The lambda returns true, so the temporary listener both records and consumes the
                // touch. CANCEL then ends the gesture without firing a click, and the listener is
                // cleared afterwards.
                control.setOnTouchListener((v, event) -> reached[0] = true);
                touch(root, control, MotionEvent.ACTION_DOWN);
                touch(root, control, MotionEvent.ACTION_CANCEL);
                control.setOnTouchListener(null);
                if (!reached[0]) {
                    faults.append(name).append(" is covered\n");
                }
            }
        }
    }

    private static void touch(View root, View control, int action) {
        Rect shown = new Rect();
        control.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root lets the view tree choose the receiver the way a real finger
        // would, so an overlapping view wins if it is on top. The touch lands at the exact centre
        // of the visible part.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
    }

    /**
     * A DOWN then UP at the centre makes the view post its click. Idling runs that click and
     * whatever it starts before the caller reads intents or dialogs.
     */
    private static void tap(View control) {
        View root = control.getRootView();
        touch(root, control, MotionEvent.ACTION_DOWN);
        touch(root, control, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
    }
}
