/*
 * Tests NotificationService's spoken notifications. setUp turns speech on for one package in the
 * TTS settings and builds the service with Robolectric; each test sets the "tts-sence" switch,
 * feeds a notification straight into onNotificationPosted through post, and checks the engine's
 * spoken list through spoken. The spoken line is an app label, the title and the text, as "...
 * Ann: see you at six". tearDown destroys the service after each test.
 */
package net.garmelor.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Collections;
import java.util.List;

import net.garmelor.FreshState;
import net.garmelor.app.AppContext;
import net.garmelor.entity.TTSSwitchEnum;
import net.garmelor.util.SPHelp;
import net.garmelor.util.TTSCacheUtil;
import net.garmelor.util.TTSSpeaker;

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

/** Spoken notifications: the listener service as Android starts it, speaking through the TTS shadow. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private ServiceController<NotificationService> controller;
    private NotificationService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        // A single-entry map: only this package is turned on for speech.
        TTSCacheUtil.getInstance().setTTSSettings(Collections.singletonMap("com.whatsapp", true));
        // The service is only created, never bound; post calls onNotificationPosted directly
        // instead of going through the system.
        controller = Robolectric.buildService(NotificationService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void post(CharSequence title, CharSequence text) {
        Notification notification = new Notification.Builder(service, "chat")
                .setContentTitle(title).setContentText(text).build();
        // Package and op package are the same, so the service sees the package turned on in setUp;
        // the tag is null and the uid, pid and score are zero.
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
                0, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        // Runs whatever the service posted to the main looper, so speaking has happened before
        // spoken is called.
        ShadowLooper.idleMainLooper();
    }

    /** What the engine spoke, once it reports ready (the TTS shadow leaves that to the test). */
    private static List<String> spoken() {
        // Read by reflection from the speaker singleton; null means no engine was ever created, so
        // nothing was spoken.
        TextToSpeech tts = ReflectionHelpers.getField(TTSSpeaker.getInstance(), "textToSpeech");
        if (tts == null) {
            return Collections.emptyList();
        }
        // Reports a successful init to the listener the speaker registered, so text waiting for
        // the engine is spoken before the list is read.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void chosenAppIsSpokenOnlyWhileTheSwitchIsOn() {
        SPHelp.setUserParam("tts-sence", TTSSwitchEnum.CLOSE.name());
        post("Ann", "closed switch");
        // With the switch closed, this text must not be spoken even though the package is turned
        // on.
        assertFalse(spoken().contains("WhatsApp Ann: closed switch"));

        SPHelp.setUserParam("tts-sence", TTSSwitchEnum.OPEN.name());
        post("Ann", "see you at six");
        assertTrue(spoken().contains("WhatsApp Ann: see you at six"));
    }

    @Test
    public void styledTitleAndTextAreSpoken() {
        SPHelp.setUserParam("tts-sence", TTSSwitchEnum.OPEN.name());
        SpannableString title = new SpannableString("Bob");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text = new SpannableString("on my way");
        // Bold title and italic text: the expected line is plain text, so the spans must not
        // change what is spoken.
        text.setSpan(new StyleSpan(Typeface.ITALIC), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        post(title, text);
        assertTrue(spoken().contains("WhatsApp Bob: on my way"));
    }
}
