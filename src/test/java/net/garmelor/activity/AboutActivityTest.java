/*
 * The test opens AboutActivity through Screens with the bundle built by buildBundle(true), then
 * reads the version text and the badge. FreshState's minimum rule order makes it the outermost
 * rule, so static state is reset before Screens opens the screen.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About shows the app's version, and the upgrade badge when the Me tab knows of a newer one. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aboutShowsTheVersionAndTheUpgradeBadge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtras(AboutActivity.buildBundle(true));
        AboutActivity activity = screens.open(AboutActivity.class, intent);
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        String shown = ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString();
        // The expected text is the about_version format filled with "1.0" and 1. The next check
        // confirms the package really reports "1.0", so the expectation matches the build.
        assertEquals(activity.getString(R.string.about_version, "1.0", 1), shown);
        assertEquals("1.0", versionName);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_upgrade_app).getVisibility());
    }
}
