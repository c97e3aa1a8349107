/*
 * Checks the keep-alive checklist PermissionListActivity, which lays out four rows in
 * llPermissions. Each row shows a granted or missing state and starts the system screen or
 * permission request that grants it. The first test denies overlay drawing and follows row 1 to
 * the overlay settings and back through onResume. The second turns location off and walks row 2's
 * two permission rounds and the location settings step. It then checks that row 3 starts with its
 * own BLE scan request.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.util.PermissionUtil;
import net.garmelor.util.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The keep-alive checklist shows what is missing and opens the system screen that gives it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionListActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aMissingPermissionIsShownAndItsRowOpensTheMatchingSystemScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // Overlay drawing is denied, so the overlay row, index 1, reads keep_alive_missing.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionListActivity activity = screens.open(PermissionListActivity.class);
        LinearLayout rows = activity.findViewById(R.id.llPermissions);
        assertEquals(4, rows.getChildCount());
        View popupRow = rows.getChildAt(1);
        assertEquals(activity.getString(R.string.keep_alive_missing), ((TextView) popupRow.findViewById(R.id.tvState)).getText().toString());

        popupRow.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // After granting, onResume is called directly so the screen rereads the state and row 1
        // reads granted.
        ShadowSettings.setCanDrawOverlays(true);
        activity.onResume();
        assertEquals(activity.getString(R.string.keep_alive_granted),
                ((TextView) rows.getChildAt(1).findViewById(R.id.tvState)).getText().toString());
    }

    @Test
    public void aRowAfterTheThreeStepLocationFlowStartsAtItsOwnFirstPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Location services are off, so row 2 needs a third step, the location settings screen,
        // after its two permission requests.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        PermissionListActivity activity = screens.open(PermissionListActivity.class);
        LinearLayout rows = activity.findViewById(R.id.llPermissions);
        rows.getChildAt(2).performClick();
        // Each of the two rounds grants exactly what was last requested and reports it. A new
        // int[n] is all zeros, which is PERMISSION_GRANTED.
        for (int step = 0; step < 2; step++) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Reports the return from location settings under request code 4, after location is
        // enabled; row 2 then reads granted.
        activity.onActivityResult(4, 0, null);
        assertEquals(activity.getString(R.string.keep_alive_granted), ((TextView) rows.getChildAt(2).findViewById(R.id.tvState)).getText().toString());

        // Row 3 must begin with its own first request, the BLE scan set, not a leftover step from
        // row 2's flow.
        rows.getChildAt(3).performClick();
        assertArrayEquals(PermissionUtil.PermissionTool.permissionBLESCAN, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
