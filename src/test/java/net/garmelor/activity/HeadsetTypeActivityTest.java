/*
 * Drives the headset detail screen, HeadsetTypeActivity, with Robolectric. In the first two tests,
 * a headset config is cached through HeadsetUtil and the screen opens with it. The test then
 * clicks a row, confirms in the latest dialog, and checks the intent that was started or the
 * summary text that changed. The removal test reaches the screen from SettingActivity2 instead and
 * feeds its result back to that home screen, so both activities must agree on the intent and the
 * result code. FreshState is ordered outermost, so it wraps the Screens rule.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.HeadsetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeadsetTypeActivityTest {
    /**
     * Integer.MIN_VALUE puts this rule outermost in JUnit's rule ordering, so its before and after
     * work surrounds the Screens rule's.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants BLUETOOTH_CONNECT before opening. It caches the config so lookups by address find it,
     * and passes the same config as the headsetConfig extra.
     */
    private HeadsetTypeActivity open(String address) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODSPRO2, address, "My AirPods");
        HeadsetUtil.cacheConfig(config);
        return screens.open(HeadsetTypeActivity.class,
                new Intent(app, HeadsetTypeActivity.class).putExtra("headsetConfig", config));
    }

    /**
     * Clicks a button in whichever dialog opened most recently. It then runs queued main-looper
     * work, so started intents and finish calls are visible to the asserts that follow.
     */
    private static void tap(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void renamingGoesToTheBluetoothSettingsAndShowsTheNewName() {
        HeadsetTypeActivity activity = open("AA:BB:CC:DD:EE:11");
        activity.findViewById(R.id.rlDeviceName).performClick();
        tap(R.id.tvSubmit);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Gives the shadowed device a new alias and broadcasts ACTION_ALIAS_CHANGED for it. The
        // summary only changes once the idle below delivers that broadcast.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:11");
        shadowOf(device).setAlias("Kitchen AirPods");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ALIAS_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
        assertEquals("Kitchen AirPods", ((TextView) activity.findViewById(R.id.tvHeadsetNameSummary)).getText().toString());
    }

    @Test
    public void reIdentifyingScansAgainAndChoosingOpensTheModelList() {
        HeadsetTypeActivity activity = open("AA:BB:CC:DD:EE:12");
        activity.findViewById(R.id.rlHeadsetType).performClick();
        tap(R.id.tvSubmit);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddHeadsetActivity.class.getName(), scan.intent.getComponent().getClassName());
        // tvSubmit in this dialog takes the scan path, started for a result under request code 77.
        // tvCenter in the same dialog opens the model list under 66.
        assertEquals(77, scan.requestCode);
        assertTrue(scan.intent.getBooleanExtra("startFromSettingsRecognize", false));
        assertEquals("AA:BB:CC:DD:EE:12", ((HeadsetDataConfig) scan.intent.getSerializableExtra("headsetConfig")).getHeadsetAddress());

        activity.findViewById(R.id.rlHeadsetType).performClick();
        tap(R.id.tvCenter);
        ShadowActivity.IntentForResult models = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SupportDeviceListActivity.class.getName(), models.intent.getComponent().getClassName());
        assertEquals(66, models.requestCode);

        // The user's pick is stored before RESULT_OK is delivered, because the result carries null
        // data. The new summary can only come from the choice stored here.
        HeadsetUtil.saveUserSelectedModel(HeadsetUtil.getHeadsetDataConfigByAddress("AA:BB:CC:DD:EE:12"), HeadsetEnum.AIRPODS4);
        shadowOf(activity).receiveResult(models.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(app.getString(HeadsetEnum.AIRPODS4.getNameRes()),
                ((TextView) activity.findViewById(R.id.tvHeadsetTypeSummary)).getText().toString());
    }

    @Test
    public void removingForgetsTheHeadsetAndTheHomeScreenNoLongerShowsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        HeadsetUtil.cacheConfig(new HeadsetDataConfig(HeadsetEnum.AIRPODSPRO2, "AA:BB:CC:DD:EE:13", "My AirPods"));
        // Only the cached config exists, so the home screen lists this one headset. Idling lets
        // its startup work finish before ivRight is clicked.
        SettingActivity2 home = screens.open(SettingActivity2.class);
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ivRight).performClick();
        ShadowActivity.IntentForResult more = shadowOf(home).getNextStartedActivityForResult();
        // Opens the detail screen with exactly the intent the home screen started for a result, so
        // the config arrives the same way as in normal use.
        HeadsetTypeActivity activity = screens.open(HeadsetTypeActivity.class, more.intent);
        activity.findViewById(R.id.rlRemoveHeadset).performClick();
        tap(R.id.tvSubmit);
        assertNull(HeadsetUtil.getHeadsetDataConfigByAddress("AA:BB:CC:DD:EE:13"));
        assertTrue(activity.isFinishing());

        // Hands the finished screen's result code back to home under the same intent.
        // llWithoutHeadset turning VISIBLE shows that home reloaded and found no headset left.
        shadowOf(home).receiveResult(more.intent, shadowOf(activity).getResultCode(), null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llWithoutHeadset).getVisibility());
    }
}
