package net.garmelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: launches the manifest's launcher through the real App, follows each screen it opens,
 * and prints what each one shows. On the permission guide it taps "Skip", as a user who grants nothing would.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens are followed, so screens that keep starting each other still end
        // the loop.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity activity = screens.open(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // Runs posted main-looper work so the screen shows its updated content before
            // printing.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "   ");
            View skip = activity.findViewById(R.id.tvSkip);
            // Skip is tapped only when it is visible.
            if (skip != null && skip.isShown()) {
                System.out.println("   [tap Skip]");
                skip.performClick();
            }
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // Hidden views and their children are skipped; empty texts are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
