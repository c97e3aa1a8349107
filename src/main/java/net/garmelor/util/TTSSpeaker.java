/*
 * Holds one lazily created TextToSpeech engine for the process. speak queues text while the engine
 * starts, and the init status delivered through handleInit flushes the queue once the engine is
 * ready, or drops it on failure. All state is read and changed under the instance's lock.
 */
package net.garmelor.util;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;

/** Speaks through the phone's text-to-speech engine; what is asked before the engine is ready waits for it. */
public final class TTSSpeaker {
    private static TTSSpeaker instance;
    private final List<String> pending = new ArrayList<>();
    private TextToSpeech textToSpeech;
    private boolean ready;
    /**
     * Counts engine creations, so onInit ignores a result whose id is no longer the current one.
     */
    private int requestId;
    /**
     * Gives each utterance a distinct id: tts-1, tts-2 and so on.
     */
    private int utteranceId;

    private TTSSpeaker() {
    }

    public static synchronized TTSSpeaker getInstance() {
        if (instance == null) {
            instance = new TTSSpeaker();
        }
        return instance;
    }

    /** @return whether the text was spoken or queued for the engine. */
    public synchronized boolean speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (ready) {
            // QUEUE_ADD plays after anything already speaking; the method returns true only when
            // the engine accepted the text.
            return textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "tts-" + ++utteranceId) == TextToSpeech.SUCCESS;
        }
        pending.add(text);
        // Only the first waiting request creates an engine, and later ones just join pending.
        // After a failed init the field is null again, so the next speak starts a fresh attempt
        // with a new request id.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(AppContext.getContext(), new TTSInitListener(this, ++requestId));
        }
        return true;
    }

    public void speakBattery(HeadsetInfo info) {
        if (info == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Parts without a battery reading are left out; with none available the text is empty and
        // speak returns false.
        append(text, R.string.tts_battery_left, info.getLeft());
        append(text, R.string.tts_battery_right, info.getRight());
        append(text, R.string.tts_battery_case, info.getCaseDevice());
        speak(text.toString());
    }

    private static void append(StringBuilder text, int format, SingleItem item) {
        if (item.isBatteryAvailable()) {
            text.append(AppContext.getString(format, item.getBattery())).append(' ');
        }
    }

    /** Drops what waits to be spoken and stops what is being spoken. */
    public static void clearPendingSpeech() {
        // The instance is read without being created, so clearing before any speech does nothing.
        TTSSpeaker speaker = instance;
        if (speaker == null) {
            return;
        }
        synchronized (speaker) {
            speaker.pending.clear();
            // stop is called only on a ready engine; before that, clearing pending is enough.
            if (speaker.ready) {
                speaker.textToSpeech.stop();
            }
        }
    }

    static void handleInit(TTSSpeaker speaker, int requestId, int status) {
        speaker.onInit(requestId, status);
    }

    private synchronized void onInit(int requestId, int status) {
        // Results for a superseded or already dropped engine are ignored.
        if (requestId != this.requestId || textToSpeech == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            LogUtil.d("TTSSpeaker", "text-to-speech unavailable status=" + status);
            pending.clear();
            // The engine is shut down and forgotten and the queue is dropped, so no text waits for
            // an engine that will not come.
            textToSpeech.shutdown();
            textToSpeech = null;
            return;
        }
        ready = true;
        // Texts are flushed in arrival order; ready is already set, so later speak calls go
        // straight to the engine.
        for (String text : pending) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "tts-" + ++utteranceId);
        }
        pending.clear();
    }
}
