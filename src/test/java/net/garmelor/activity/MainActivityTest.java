/*
 * Exercises the headset popup, MainActivity, by sending the same local broadcasts its headset
 * watcher sends and then reading the views that change. setUp grants the Bluetooth and location
 * permissions, enables the default adapter and sets the popup style to STATIC in SystemUtil's
 * cached config. Tests that need another style change that config before opening the popup.
 * openPopup records the headset as the last connected one and opens the popup for its device. The
 * helpers build HeadsetInfo values and broadcast battery or connection state, idling the main
 * looper so receivers run before the asserts.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.crypto.Cipher;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.HeadsetGifMerge;
import net.garmelor.entity.HeadsetGifUrl;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.SystemConfig;
import net.garmelor.util.AESHelper;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.widget.CustomPlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The popup's own headset. The disconnect test compares it against a second, different
     * address.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every test starts with the adapter enabled; the Bluetooth-off case is produced later by
        // a state broadcast instead.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        setPopupStyle(PopupEnum.STATIC);
    }

    /**
     * Reads the cached SystemConfig, changes only its popup style and writes the whole config
     * back. Tests call this before opening the popup.
     */
    private static void setPopupStyle(PopupEnum popupEnum) {
        SystemConfig config = SystemUtil.getCacheConfig();
        config.getPopupConfig().setPopupEnum(popupEnum);
        SystemUtil.cacheConfig(config);
    }

    private MainActivity openPopup(HeadsetEnum headsetEnum) {
        HeadsetDataConfig config = new HeadsetDataConfig(headsetEnum, ADDRESS, "My headset");
        // Records the config as the last connected headset before the popup opens. The intent then
        // carries the device with the same address as EXTRA_DEVICE.
        HeadsetUtil.setLastConnectHeadset(config);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        Intent intent = new Intent(app, MainActivity.class).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        MainActivity activity = screens.open(MainActivity.class, intent);
        // Runs the work the popup posts while starting, before the test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The fourth constructor argument is battery >= 0: item(80, ...) passes true and item(-1, ...)
     * passes false. The single-headset test uses -1 for the parts it lacks.
     */
    private static SingleItem item(int battery, boolean charging, boolean inEar) {
        return new SingleItem(battery, charging, inEar, battery >= 0, false, 0L);
    }

    private static HeadsetInfo info(SingleItem left, SingleItem right, SingleItem caseDevice, HeadsetEnum headsetEnum) {
        // Wraps the three parts with a config for ADDRESS and the given model. The 2 and false are
        // passed unchanged by every test here.
        return new HeadsetInfo(left, right, caseDevice, new HeadsetDataConfig(headsetEnum, ADDRESS, "My headset"), 2, false);
    }

    /** What the headset watcher broadcasts when the battery changes. */
    private void sendBattery(HeadsetInfo info) {
        // LocalBroadcastManager delivers on the main thread, so the idle that follows is what lets
        // the popup's receiver run before the asserts.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("net.garmelor.data").putExtra("deviceInfo", info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void staticStyleShowsBudsAndCaseBatteryAndInEar() {
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);
        HeadsetInfo info = info(item(80, false, true), item(65, true, false),
                item(40, false, false), HeadsetEnum.AIRPODSPRO2);

        sendBattery(info);

        // Each label is the level with % appended, so 80 shows as "80%". Only the left bud is in
        // ear, so only its in-ear icon is VISIBLE. The information row stays INVISIBLE while
        // battery is shown.
        assertEquals("80%", text(activity, R.id.tvBatteryTextLeft));
        assertEquals("65%", text(activity, R.id.tvBatteryTextRight));
        assertEquals("40%", text(activity, R.id.tvBatteryTextCase));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivInEarLeft).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivInEarRight).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_battery_case).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_information).getVisibility());
    }

    @Test
    public void singleHeadsetShowsOneLevel() {
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSMAX);
        HeadsetInfo info = info(item(-1, false, false), item(90, false, true),
                item(-1, false, false), HeadsetEnum.AIRPODSMAX);

        sendBattery(info);

        // With the single-headset model only the right item has a level, 90. It appears in the
        // single headset view, while the two-bud frame is GONE.
        assertEquals("90%", text(activity, R.id.tvBatteryTextHeadSet));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_battery_headset).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flHeadset).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.flHeadsetTws).getVisibility());
    }

    /** What the headset watcher broadcasts when Bluetooth or the connection changes. */
    private void sendState(int state, BluetoothDevice device) {
        // Carries an int state and an optional device. These tests send 0 for Bluetooth off and 3
        // for a disconnect.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("net.garmelor.bluetoothstate")
                .putExtra("state", state).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOffShowsTheMessageInsteadOfTheBattery() {
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);

        // State 0 with no device: the popup replaces the battery rows with the bluetooth_close
        // message.
        sendState(0, null);

        assertEquals(activity.getString(R.string.bluetooth_close), text(activity, R.id.tvInformation));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_information).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_battery_left).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_battery_case).getVisibility());
    }

    @Test
    public void onlyTheDisconnectOfItsOwnHeadsetClosesThePopup() {
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);

        // A disconnect from another address leaves the popup open; only a disconnect for ADDRESS
        // finishes it.
        sendState(3, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02"));
        assertFalse(activity.isFinishing());

        sendState(3, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        assertTrue(activity.isFinishing());
    }

    /** A 1x1 GIF, encrypted as the popup's .scc animations are, in a file. */
    private String encryptedGif(String name) throws Exception {
        // Fixed GIF bytes. They are encrypted below with AESHelper's FILE_KEY, so the popup's
        // decrypting load path has a real file to read.
        byte[] gif = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 33, -7, 4, 0, 0, 0, 0, 0,
                44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), AESHelper.initAESCipher(AESHelper.FILE_KEY, Cipher.ENCRYPT_MODE).doFinal(gif));
        // Returns the file as a file: URI string, the form the stored gif URLs take.
        return file.toURI().toString();
    }

    @Test
    public void animationStyleShowsTheDecryptedAnimationAndItsBatteryLabels() throws Exception {
        setPopupStyle(PopupEnum.ANIMATION);
        HeadsetGifMerge gifs = new HeadsetGifMerge();
        gifs.setApPro2(new HeadsetGifUrl(encryptedGif("headset.scc"), encryptedGif("case.scc")));
        // The gif URLs reach the popup as Gson JSON under the headset_gif app param, set before
        // the popup opens.
        SPHelp.setAppParam("headset_gif", new Gson().toJson(gifs));
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);
        // Loading the encrypted animation finishes asynchronously. The loop polls up to 100 times,
        // 50 ms apart (about 5 seconds), idling the looper each round until llImage turns GONE.
        for (int i = 0; i < 100 && activity.findViewById(R.id.llImage).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAnimation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llImage).getVisibility());

        sendBattery(info(item(80, false, true), item(65, false, true),
                item(40, true, false), HeadsetEnum.AIRPODSPRO2));

        // In animation style the same three levels land in the animation's own labels rather than
        // the static ones.
        assertEquals("80%", text(activity, R.id.tvHeadsetAnimationBatteryTL));
        assertEquals("65%", text(activity, R.id.tvHeadsetAnimationBatteryTR));
        assertEquals("40%", text(activity, R.id.tvAnimationBatteryTextCase));
    }

    @Test
    public void videoStyleBuildsItsPlayer() {
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);
        PopupStyle style = new PopupStyle();
        style.setPopupAnimationInfo(new CustomPopupImageInfo("file:///sdcard/popup.mp4", "video/mp4"));
        style.setBackgroundInfo(new CustomPopupImageInfo("file:///sdcard/background.png", "image/png"));

        // Called directly with a video style, not loaded from storage, to check the player it
        // builds; the asserted repeat mode is 0.
        activity.onQueryPopupStyleSuccess(style);

        CustomPlayerView playerView = activity.findViewById(R.id.pv_background);
        assertNotNull(playerView.getPlayer());
        assertEquals(0, playerView.getPlayer().getRepeatMode());
    }

    @Test
    public void selectedProStyleFromTheDatabaseAsksSomeoneNotSignedInToSignIn() throws Exception {
        PopupStyle style = new PopupStyle(PopupEnum.CUSTOM, "Pro style");
        // Level 2 is the level these tests treat as paid. No account is cached here, so the popup
        // should ask to sign in.
        style.setStyleLevel(2);
        style.setSelect(true);
        style.setPopupAnimationInfo(new CustomPopupImageInfo("", ""));
        style.setBackgroundInfo(new CustomPopupImageInfo("", ""));
        // The insert runs on its own thread, and join waits for it, so the row exists before the
        // popup opens.
        Thread insert = new Thread(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().insert(style));
        insert.start();
        insert.join();
        setPopupStyle(PopupEnum.CUSTOM);

        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);
        TextView title = activity.findViewById(R.id.tvTitle);
        // The title only exists once the stored style has been read and the prompt built. The loop
        // polls for it for up to about 5 seconds.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            title = activity.findViewById(R.id.tvTitle);
        }

        assertEquals(activity.getString(R.string.pro_hint), title.getText().toString());
        assertEquals(activity.getString(R.string.login), text(activity, R.id.btnLogin));
    }

    @Test
    public void paidStyleIsShownToMembersAndOffersSignedInOthersTheUpgrade() {
        PopupStyle style = new PopupStyle(PopupEnum.CUSTOM, "Pro style");
        style.setStyleLevel(2);
        style.setPopupAnimationInfo(new CustomPopupImageInfo("", ""));
        style.setBackgroundInfo(new CustomPopupImageInfo("", ""));

        // Account info is cached as JSON. With active set to true the user is a member, so no
        // btnLogin exists; the active false case below gets the upgrade_pro button.
        SPHelp.setUserParam("key_account_info", "{\"accountType\":\"google\",\"active\":true}");
        MainActivity member = openPopup(HeadsetEnum.AIRPODSPRO2);
        member.onQueryPopupStyleSuccess(style);
        assertNull(member.findViewById(R.id.btnLogin));

        SPHelp.setUserParam("key_account_info", "{\"accountType\":\"google\",\"active\":false}");
        MainActivity other = openPopup(HeadsetEnum.AIRPODSPRO2);
        other.onQueryPopupStyleSuccess(style);
        assertEquals(other.getString(R.string.upgrade_pro), text(other, R.id.btnLogin));
        other.findViewById(R.id.btnLogin).performClick();
        assertEquals(ProRightActivity.class.getName(), shadowOf(other).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void swipingDownClosesThePopup() {
        MainActivity activity = openPopup(HeadsetEnum.AIRPODSPRO2);
        View sheet = activity.findViewById(R.id.rl_popup);
        long t = SystemClock.uptimeMillis();

        // Every event uses the same timestamp. The drag runs from y=100 to y=900 in 40 moves of 20
        // pixels, far enough that the popup finishes.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void transparentActivityHandsTheHeadsetToThePopup() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        Intent intent = new Intent(app, TransparentActivity.class).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        ActivityController<TransparentActivity> controller = screens.controller(TransparentActivity.class, intent);

        // Advancing the clock 10 ms runs TransparentActivity's handoff. Afterwards it has started
        // MainActivity with the same device and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(device, started.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        assertTrue(controller.get().isFinishing());
    }
}
