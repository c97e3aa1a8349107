/*
 * Listens to posted notifications and reads chosen apps' notification text aloud through
 * TTSSpeaker. It also starts or stops KeyEventManager headset key handling according to Bluetooth
 * connect events received on EventBus. Speaking depends on the saved "tts-sence" mode, a
 * per-package enable map and a TTSItem for each package. A map of recently spoken notifications,
 * capped at 64 entries, suppresses repeated callbacks for the same post. The keyEventsRequested
 * flag lets key control restart when the listener reconnects, and the destroyed flag stops late
 * events from restarting it after onDestroy.
 */
package net.garmelor.service;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.entity.TTSItem;
import net.garmelor.entity.TTSSwitchEnum;
import net.garmelor.entity.TapControlEnum;
import net.garmelor.entity.event.BluetoothStateEvent;
import net.garmelor.media.event.KeyEventManager;
import net.garmelor.util.AppUtil;
import net.garmelor.util.Constant;
import net.garmelor.util.DataGenerateUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SettingUtil;
import net.garmelor.util.TTSCacheUtil;
import net.garmelor.util.TTSSpeaker;

import np.NPFog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationService extends NotificationListenerService {

    private static final String TAG = "NotificationService";
    private static final int MAX_SPOKEN_NOTIFICATIONS = NPFog.d(26210037);

    /**
     * Access order (true) makes get() move an entry to the end, so once more than 64 keys are
     * held, the least recently read or written one is dropped right after the put that overfilled
     * the map.
     */
    private final LinkedHashMap<String, SpokenNotification> spokenNotifications =
            new LinkedHashMap<String, SpokenNotification>(16, 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<String, SpokenNotification> eldest) {
                    return size() > 64;
                }
            };
    private KeyEventManager keyEventManager;
    /**
     * Set when key control starts and cleared on Bluetooth disconnect or destroy;
     * onListenerConnected reads it to decide whether to restart the manager.
     */
    private boolean keyEventsRequested;
    private boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Setting destroyed first turns any connectState or startKeyEventControl call that still
        // arrives into a no-op, so the manager released below is not recreated.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        clearSpokenNotifications();
        keyEventsRequested = false;
        if (keyEventManager != null) {
            keyEventManager.destroy();
            keyEventManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // A reconnect after key control was already requested stops the old manager and starts it
        // again, without re-reading the headset config.
        if (keyEventsRequested) {
            if (keyEventManager != null) {
                keyEventManager.stop();
            }
            startKeyEventControl();
            return;
        }
        // Otherwise, if a headset is already connected, the connect path is replayed so key
        // control can be set up from the saved config.
        if (Constant.isConnected) {
            connectState(new BluetoothStateEvent(true));
        }
    }

    @Override
    public void onListenerDisconnected() {
        // Clearing the history here means a notification still showing after reconnect can be
        // spoken again.
        clearSpokenNotifications();
        if (keyEventManager != null) {
            keyEventManager.stop();
        }
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // The stored mode name must match a TTSSwitchEnum constant, because valueOf throws
        // IllegalArgumentException otherwise. OPEN always continues, LOCK_ONLY continues only
        // while the screen is off, and any other mode returns at once; for example, LOCK_ONLY with
        // the screen on stops at the isScreenOn check.
        TTSSwitchEnum switchEnum = TTSSwitchEnum.valueOf((String) SPHelp.getUserParam("tts-sence", TTSSwitchEnum.CLOSE.name()));
        if (switchEnum != TTSSwitchEnum.OPEN) {
            if (switchEnum != TTSSwitchEnum.LOCK_ONLY) {
                return;
            }
            if (AppUtil.isScreenOn()) {
                return;
            }
        }
        Map<String, TTSItem> ttsConfig = DataGenerateUtil.getTTSConfig();
        Map<String, Boolean> ttsSettings = TTSCacheUtil.getInstance().getTTSSettings();
        if (null == ttsSettings || ttsSettings.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, Boolean>> entries = ttsSettings.entrySet();
        Iterator<Map.Entry<String, Boolean>> it = entries.iterator();
        // The first entry that is enabled and keyed by the posting package name is spoken with
        // that package's TTSItem, and the search then ends.
        while (it.hasNext()) {
            Map.Entry<String, Boolean> next = it.next();
            if (next.getValue() && next.getKey().equals(sbn.getPackageName())) {
                handleNotification(sbn, next, ttsConfig.get(next.getKey()));
                return;
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        super.onNotificationRemoved(notification);
        if (notification == null) {
            return;
        }
        // Every access to spokenNotifications happens under the service's own lock, as here, so
        // the access-ordered map is never changed by two threads at once.
        synchronized (this) {
            spokenNotifications.remove(notification.getKey());
        }
    }


    /**
     * Runs on the main thread. A disconnect stops key handling and clears the request flag. A
     * connect starts key control only when the last connected headset has a non-default gesture
     * mapping for its model group. If no such mapping exists, a running manager is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectState(BluetoothStateEvent stateEvent) {
        if (destroyed) {
            return;
        }
        if (!stateEvent.isConnected()) {
            keyEventsRequested = false;
            if (keyEventManager != null) {
                keyEventManager.stop();
            }
            return;
        }
        HeadsetDataConfig config = HeadsetUtil.getLastConnectHeadset();
        if (config == null) {
            return;
        }
        TapControlEnum doubleTap = config.getDoubleTap();
        TapControlEnum fourTap = config.getFourTap();
        HeadsetEnum headsetEnum = config.getHeadsetEnum();
        TapControlEnum pressControlOnce = config.getPressControlOnce();
        TapControlEnum pressControlSecond = config.getPressControlSecond();
        TapControlEnum pressControlThird = config.getPressControlThird();
        TapControlEnum pressControlPlayPause = config.getPressControlPlayPause();
        TapControlEnum pressControlNext = config.getPressControlNext();
        TapControlEnum pressControlPre = config.getPressControlPre();
        boolean shouldControl = false;
        // Tap remapping counts only when notification access is enabled and the model is in the
        // tap-control group, and only the double tap and four tap settings are checked.
        if (SettingUtil.notificationsEnabled(this) && Arrays.asList(HeadsetEnum.tapControlEnum).contains(headsetEnum)) {
            if (doubleTap != TapControlEnum.DEFAULT || fourTap != TapControlEnum.DEFAULT) {
                shouldControl = true;
            }
        }
        // Models in the press-control group count when any of the once, second or third press
        // settings differs from DEFAULT.
        if (Arrays.asList(HeadsetEnum.pressControlEnum).contains(headsetEnum)) {
            if (pressControlOnce != TapControlEnum.DEFAULT
                    || pressControlSecond != TapControlEnum.DEFAULT
                    || pressControlThird != TapControlEnum.DEFAULT) {
                shouldControl = true;
            }
        }
        if (Arrays.asList(HeadsetEnum.defaultControlEnum).contains(headsetEnum)) {
            if (pressControlPlayPause != TapControlEnum.DEFAULT
                    || pressControlNext != TapControlEnum.DEFAULT
                    || pressControlPre != TapControlEnum.DEFAULT) {
                shouldControl = true;
            }
        }
        // For the HQB protocol, isShiedPlayPause alone also turns key control on, even when every
        // gesture is DEFAULT.
        if (!shouldControl && config.getHeadsetEnum().getProtocolEnum() == ProtocolEnum.HQB && config.isShiedPlayPause()) {
            shouldControl = true;
        }
        if (shouldControl) {
            startKeyEventControl();
        }
    }

    private void startKeyEventControl() {
        if (destroyed) {
            return;
        }
        // The flag is set before init so that a later onListenerConnected restarts key control;
        // the manager obtained from getInstance is kept so stop and destroy can reach it.
        keyEventsRequested = true;
        KeyEventManager.init(this);
        keyEventManager = KeyEventManager.getInstance();
        keyEventManager.start();
    }

    private void handleNotification(StatusBarNotification sbn, Map.Entry<String, Boolean> entry, TTSItem ttsItem) {
        synchronized (this) {
            // A group summary is skipped when a child of the same group already carries text, so
            // the group is not read twice, once as a child and once as its summary.
            if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0
                    && hasSpeakableGroupMessage(sbn)) {
                Log.d(TAG, "notification TTS skipped reason=groupSummaryWithMessage");
                return;
            }
            CharSequence titleSeq = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence textSeq = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
            String title = titleSeq == null ? null : titleSeq.toString();
            String text = textSeq == null ? null : textSeq.toString();
            // Notifications without EXTRA_TEXT are never spoken.
            if (text == null) {
                return;
            }
            // The spoken text is the app name, a space, the title and the replacement string,
            // followed by the message from the first occurrence of the origin string onward. For
            // example, text "Alice: hi" with origin ": " gives index 5, so ": hi" is appended. An
            // index of 0, or -1 when the origin is absent, appends the whole text.
            int index = text.indexOf(ttsItem.getOriginStr());
            String spokenText;
            spokenText = ttsItem.getAppName() + " " + title + ttsItem.getReplaceStr();
            if (index > 0) {
                spokenText += text.substring(index);
            } else {
                spokenText += text;
            }
            String notificationKey = sbn.getKey();
            SpokenNotification previous = spokenNotifications.get(notificationKey);
            // A callback with the same key, the same post time and identical spoken text counts as
            // a duplicate. An update with new text or a new post time is spoken again.
            if (previous != null
                    && previous.postTime == sbn.getPostTime()
                    && previous.text.equals(spokenText)) {
                Log.d(TAG, "notification TTS skipped reason=duplicateCallback");
                return;
            }
            // History is recorded only when speak reports success, so a failed attempt does not
            // block a retry on the next callback.
            if (TTSSpeaker.getInstance().speak(spokenText)) {
                spokenNotifications.put(notificationKey, new SpokenNotification(sbn.getPostTime(), spokenText));
            }
        }
    }

    private synchronized void clearSpokenNotifications() {
        spokenNotifications.clear();
    }

    /**
     * Returns true when an active notification from the same package and group is a non-summary
     * child carrying EXTRA_TEXT. A null group key, an exception from getActiveNotifications or a
     * null array all return false, and the summary is then spoken.
     */
    private boolean hasSpeakableGroupMessage(StatusBarNotification groupSummary) {
        String groupKey = groupSummary.getGroupKey();
        if (groupKey == null) {
            return false;
        }
        StatusBarNotification[] activeNotifications;
        try {
            activeNotifications = getActiveNotifications();
        } catch (RuntimeException e) {
            Log.w(TAG, "notification TTS summary fallback reason=activeNotificationsUnavailable");
            return false;
        }
        if (activeNotifications == null) {
            return false;
        }
        for (StatusBarNotification sbn : activeNotifications) {
            if (sbn == null
                    || !groupSummary.getPackageName().equals(sbn.getPackageName())
                    || !groupKey.equals(sbn.getGroupKey())) {
                continue;
            }
            Notification notification = sbn.getNotification();
            if (notification != null
                    && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                    && notification.extras != null
                    && notification.extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value stored per notification key: the post time and the exact text last spoken, which
     * handleNotification compares together.
     */
    public static final class SpokenNotification {
        final long postTime;
        final String text;

        public SpokenNotification(long postTime, String text) {
            this.postTime = postTime;
            this.text = text;
        }
    }
}
