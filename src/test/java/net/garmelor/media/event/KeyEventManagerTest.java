/*
 * Drives KeyEventManager as NotificationService sets it up once a Bluetooth connection event is
 * posted, and checks what media-button presses lead to. The press helper caches the headset
 * config, creates the service, posts the connect event, and polls the manager until its session
 * exists and has finished initializing. It then sends each key action through a ButtonsCallback
 * built with the current session generation. The tests check forwarding to another app's player,
 * the popup activity being started and the battery being spoken. Every test calls press, which
 * sets the service that tearDown destroys.
 */
package net.garmelor.media.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.garmelor.FreshState;
import net.garmelor.activity.MainActivity;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.TapControlEnum;
import net.garmelor.entity.event.BluetoothStateEvent;
import net.garmelor.service.BackgroundService;
import net.garmelor.service.NotificationService;
import net.garmelor.util.Constant;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.TTSSpeaker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A double tap on AirPods reaches the key session that NotificationService starts once the headset connects. */
@RunWith(RobolectricTestRunner.class)
public class KeyEventManagerTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    /**
     * Shared Robolectric application, used as the context everywhere in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by press and destroyed in tearDown, so tearDown needs press to have run in the test.
     */
    private ServiceController<NotificationService> service;

    @Before
    public void setUp() {
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // Lists the app's NotificationService as an enabled notification listener in secure
        // settings.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationService.class.getName());
        // Static flags shared with the app: the headset counts as connected and sAppControl starts
        // out false.
        Constant.isConnected = true;
        Constant.sAppControl = false;
    }

    @After
    public void tearDown() {
        service.destroy();
        // isConnected is static, so it is reset to keep later tests from starting connected.
        Constant.isConnected = false;
    }

    /** Connects AirPods whose double tap does {@code tap} and presses play/pause once. */
    private void doubleTap(TapControlEnum tap) throws InterruptedException {
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODS2, "AA:BB:CC:11:22:55", "AirPods");
        config.setDoubleTap(tap);
        press(config, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
    }

    /** Connects the headset of {@code config} and, once its key session is up, sends it key events. */
    private void press(HeadsetDataConfig config, int keyCode, int... actions) throws InterruptedException {
        // The last connected headset is cached before the service is created and the connect event
        // is posted.
        HeadsetUtil.setLastConnectHeadset(config);
        service = Robolectric.buildService(NotificationService.class).create();
        EventBus.getDefault().post(new BluetoothStateEvent(true));

        KeyEventManager manager = KeyEventManager.getInstance();
        assertNotNull(manager);
        // Polls up to 200 times at 10 ms (about 2 s) until the private session field is set and
        // initializing is false; it does not fail on timeout.
        for (int i = 0; i < 200 && (ReflectionHelpers.getField(manager, "session") == null
                || (boolean) ReflectionHelpers.getField(manager, "initializing")); i++) {
            Thread.sleep(10);
        }
        // The callback is built with the current generation, so it is tied to the session that is
        // now live.
        long generation = ReflectionHelpers.getField(manager, "generation");
        for (int action : actions) {
            Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(action, keyCode));
            // onMediaButtonEvent must return true, meaning the manager handled each press.
            assertTrue(manager.new ButtonsCallback(generation).onMediaButtonEvent(press));
        }
    }

    @Test
    public void onePressOfAnHqbHeadsetReachesThePlayerOnce() throws InterruptedException {
        // another app's player, whose session records the key events it is sent
        MediaSession playerSession = new MediaSession(app, "player");
        MediaController player = new MediaController(app, playerSession.getSessionToken());
        shadowOf(player).setPackageName("com.example.player");
        List<KeyEvent> sent = new ArrayList<>();
        // Replaces the controller's binder with a proxy: sendMediaButton records its KeyEvent
        // argument and returns add's result, and every other call returns null.
        ReflectionHelpers.setField(player, "mSessionBinder", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISessionController.class},
                (proxy, method, args) -> method.getName().equals("sendMediaButton") ? sent.add((KeyEvent) args[1]) : null));
        // Registering the controller with the shadow MediaSessionManager makes the player visible
        // among the active sessions.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODSHQB, "AA:BB:CC:11:22:55", "AirPods");
        // With setShiedPlayPause on, a NEXT press on this headset type is expected to be passed on
        // to the player.
        config.setShiedPlayPause(true);
        press(config, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP);
        playerSession.release();
        // Down and up each reach the player exactly once, in order, so nothing is dropped or sent
        // twice.
        assertEquals(2, sent.size());
        assertEquals(KeyEvent.ACTION_DOWN, sent.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, sent.get(1).getAction());
    }

    @Test
    public void popupTapOpensTheBatteryPopup() throws InterruptedException {
        doubleTap(TapControlEnum.POPUP);
        Intent started = null;
        // The activity is started asynchronously, so the test polls up to 200 × 10 ms for the next
        // started intent.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void batterySpeechTapSpeaksTheBattery() throws InterruptedException {
        // Left 80 and right 70 are the levels the speech must contain.
        BackgroundService.lastHeadsetInfo = new HeadsetInfo(new SingleItem(80, false, true, true, false, 0),
                new SingleItem(70, false, true, true, false, 0), new SingleItem(0, false, false, false, true, 0),
                null, 0, false);
        doubleTap(TapControlEnum.TTS_BATTERY);
        TextToSpeech tts = null;
        for (int i = 0; i < 200 && tts == null; i++) {
            Thread.sleep(10);
            // Polls the speaker singleton's private field until the TTS engine has been created.
            tts = ReflectionHelpers.getField(TTSSpeaker.getInstance(), "textToSpeech");
        }
        assertNotNull(tts);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        ShadowLooper.idleMainLooper();
        String spoken = shadowOf(tts).getLastSpokenText();
        // The spoken text is passed as the failure message, so a mismatch shows what was said.
        assertTrue(spoken, spoken.contains("80") && spoken.contains("70"));
    }
}
