/*
 * Follows other apps' active media sessions and keeps one controller selected, along with its
 * playback state. start registers a session-change listener with the system media session manager,
 * naming the NotificationService component, then seeds the set from the sessions already active.
 * Each change rebuilds a token-keyed map of entries, registering a playback callback for each new
 * session and unregistering each one that is gone. Every state change or removed session reruns
 * the selection, which prefers playing over paused over stopped, and reports to the Listener.
 * Session and controller callbacks are delivered on the supplied handler, and currentController is
 * volatile for readers on other threads.
 */
package net.garmelor.media.event;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.service.NotificationService;

public class ControllersHandler {

    private static final String TAG = ControllersHandler.class.getSimpleName();

    private final Context context;
    private final Handler handler;
    private final MediaSessionManager manager;
    /**
     * Insertion order follows the manager's session list, so when priorities tie the earliest
     * session wins, because selection only switches to an entry of strictly higher priority.
     */
    private final Map<MediaSession.Token, ControllerEntry> controllers =
            new LinkedHashMap<MediaSession.Token, ControllerEntry>();
    private final Listener listener;

    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    private ControllerEntry selected;
    private volatile MediaController currentController;
    /**
     * Reported as paused whenever nothing is selected, the selected entry has no state, or that
     * state is STATE_NONE.
     */
    private int playbackState = PlaybackState.STATE_PAUSED;


    public ControllersHandler(Context appContext, Listener listener, Handler handler) {
        this.context = appContext;
        this.listener = listener;
        this.handler = handler;
        manager = (MediaSessionManager) appContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
    }

    public int getPlaybackState(){
        return playbackState;
    }

    public interface Listener {
        void onSessionChanged();

        void onPlaybackStateChanged(int state);
    }

    public MediaController getCurrentController(){
        return currentController;
    }

    /**
     * A missing state ranks -1, below buffering, error or none (0), so a session that has never
     * reported a state loses even to one in error.
     */
    private static int priority(PlaybackState state) {
        if (state == null) {
            return -1;
        }
        switch (state.getState()) {
            case PlaybackState.STATE_PLAYING:
                return 3;
            case PlaybackState.STATE_PAUSED:
                return 2;
            case PlaybackState.STATE_STOPPED:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Example: the selected entry is paused (2) and another is playing (3), so the selection
     * switches. If both are paused, the selection stays. onSessionChanged fires only when the
     * chosen entry differs, and onPlaybackStateChanged fires when either the entry or the reported
     * state differs.
     */
    private void selectController() {
        ControllerEntry next = null;

        // Keep the current selection unless another controller has a strictly higher priority
        if (selected != null && controllers.containsValue(selected)) {
            next = selected;
        }

        for (ControllerEntry entry : controllers.values()) {
            if (next == null || priority(entry.state) > priority(next.state)) {
                next = entry;
            }
        }

        boolean activeControllerChanged = selected != next;
        selected = next;
        currentController = next != null ? next.controller : null;
        // STATE_NONE and a null state are both folded into STATE_PAUSED, so the listener never
        // sees STATE_NONE.
        int nextPlaybackState = next != null && next.state != null ?
                (next.state.getState() != PlaybackState.STATE_NONE ?
                        next.state.getState() : PlaybackState.STATE_PAUSED)
                : PlaybackState.STATE_PAUSED;
        boolean playbackStateChanged = playbackState != nextPlaybackState;
        playbackState = nextPlaybackState;

        if (activeControllerChanged) listener.onSessionChanged();
        if (activeControllerChanged || playbackStateChanged) listener.onPlaybackStateChanged(nextPlaybackState);
    }

    /**
     * Builds the new map apart from the old one so that existing entries can be carried over and
     * the old map still shows which sessions disappeared.
     */
    private void updateControllers(List<MediaController> controllers) {
        Map<MediaSession.Token, ControllerEntry> nextControllers = new LinkedHashMap<MediaSession.Token, ControllerEntry>();
        if (controllers != null) for (MediaController controller : controllers) {

            // Sessions owned by this app are skipped, so it never selects its own controller.
            if (controller == null || context.getPackageName().equals(controller.getPackageName())) {
                continue;
            }

            MediaSession.Token token = controller.getSessionToken();
            // If the manager lists a token twice, only its first controller is kept.
            if (nextControllers.containsKey(token)) {
                continue;
            }

            // An existing entry is reused, so its callback is not registered a second time and its
            // last known state is kept.
            ControllerEntry entry = this.controllers.get(token);
            if (entry == null) {
                // New token, try to create a callback
                entry = new ControllerEntry(controller);
                try {
                    controller.registerCallback(entry, handler);
                    // The initial state is read after registering, so later changes arrive through
                    // the callback.
                    entry.state = controller.getPlaybackState();
                } catch (RuntimeException e) {
                    // A failed entry is unregistered and skipped, so it never enters the map.
                    entry.unregister();
                    Log.w(TAG, "Unable to observe media controller", e);
                    continue;
                }
            }
            nextControllers.put(token, entry);
        }

        // Old entries missing from the new list are unregistered before the map is replaced.
        // Otherwise their callbacks would stay attached to the controllers.
        for (Map.Entry<MediaSession.Token, ControllerEntry> entry : this.controllers.entrySet()) {
            if (!nextControllers.containsKey(entry.getKey())) {
                // The session is gone, try to unregister
                entry.getValue().unregister();
            }
        }
        this.controllers.clear();
        this.controllers.putAll(nextControllers);
        selectController();
    }

    /**
     * Calling start again while already started returns true and does nothing. It returns false if
     * the manager is unavailable or if registration or the first query throws, and in that case
     * stop undoes any partial setup.
     */
    public boolean start() {
        if (sessionsListener != null) {
            return true;
        }

        if (manager == null) {
            return false;
        }

        sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(final List<MediaController> controllers) {
                // A listener that stop has cleared or a later start has replaced ignores late
                // deliveries.
                if (sessionsListener == this) {
                    updateControllers(controllers);
                }
            }
        };
        try {
            ComponentName component = new ComponentName(context, NotificationService.class);
            manager.addOnActiveSessionsChangedListener(sessionsListener, component, handler);
            updateControllers(manager.getActiveSessions(component));
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "Unable to observe media sessions", e);
            stop();
            return false;
        }
    }

    public void stop() {
        // The field is cleared first, so callbacks already queued on the handler fail their
        // current-listener checks.
        MediaSessionManager.OnActiveSessionsChangedListener listener = sessionsListener;
        sessionsListener = null;
        if (listener != null) {
            try {
                manager.removeOnActiveSessionsChangedListener(listener);
            } catch (RuntimeException e) {
                Log.w(TAG, "Unable to remove media sessions listener", e);
            }
        }
        for (ControllerEntry entry : controllers.values()) {
            entry.unregister();
        }
        controllers.clear();
        selected = null;
        currentController = null;
        // State is reset without notifying the Listener.
        playbackState = PlaybackState.STATE_PAUSED;
    }

    /**
     * Holds one session's last known playback state and acts as that controller's callback. It is
     * keyed by the session token in the outer map.
     */
    public final class ControllerEntry extends MediaController.Callback {

        final MediaController controller;
        final MediaSession.Token token;
        PlaybackState state;

        public ControllerEntry(MediaController controller) {
            this.controller = controller;
            this.token = controller.getSessionToken();
        }

        /**
         * True only while the handler is started and this exact object is still the map's entry
         * for its token. Replaced or stopped entries fall through this check.
         */
        private boolean isCurrent() {
            return sessionsListener != null && controllers.get(this.token) == this;
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            if (isCurrent()) {
                this.state = state;
                selectController();
            }
        }

        @Override
        public void onSessionDestroyed() {
            if (isCurrent()) {
                // The entry is removed before reselecting, so selectController cannot keep it as
                // the selection.
                controllers.remove(this.token);
                unregister();
                selectController();
            }
        }

        /**
         * Failures are logged and swallowed, so cleanup loops continue past a controller that
         * throws.
         */
        public void unregister() {
            try {
                controller.unregisterCallback(this);
            } catch (RuntimeException e) {
                Log.w(TAG, "Unable to remove media controller callback", e);
            }
        }
    }
}
