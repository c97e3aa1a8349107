/*
 * Turns headset media-button presses into actions chosen by the headset's saved configuration. It
 * does this by holding its own MediaSession, kept as the media key target by a silent MediaPlayer.
 * start(), stop() and destroy() change the request flags and a generation counter under a lock,
 * then post the real work to a private HandlerThread. Each callback and delayed task captures the
 * generation it was made for and does nothing once that value is stale. Button intents reach
 * ButtonsCallback on the main thread and go to KeyEventHandler, which sends key presses to the
 * controller tracked by ControllersHandler or starts the assistant, battery speech or the main
 * activity.
 */
package net.garmelor.media.event;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import net.garmelor.R;
import net.garmelor.activity.MainActivity;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.entity.TapControlEnum;
import net.garmelor.service.BackgroundService;
import net.garmelor.util.AppUtil;
import net.garmelor.util.Constant;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.LogUtil;
import net.garmelor.util.TTSSpeaker;

public class KeyEventManager {
    private static final String TAG = KeyEventManager.class.getSimpleName();

    /**
     * Set in init() and cleared in destroy(); volatile so getInstance() sees the latest value
     * without locking.
     */
    private static volatile KeyEventManager instance;

    private final Context mContext;
    private final HandlerThread mediaThread;
    private final Handler mediaHandler;
    /**
     * Session callbacks are delivered on the main looper, not on the media thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ControllersHandler controllersHandler;
    private final KeyEventHandler handler;
    /**
     * Guards the changes to requested and generation made by start(), stop() and destroy().
     */
    private final Object lifecycleLock = new Object();

    private MediaSession session;
    private MediaPlayer player;

    /**
     * True while the session and controller tracking are being set up, so Listener callbacks fired
     * during setup do not rebuild the player early.
     */
    private boolean initializing;
    /**
     * Bumped by every start(), stop() and destroy(); activeGeneration is the value the media
     * thread last started with.
     */
    private volatile boolean requested;
    private volatile boolean destroyed;
    private volatile long generation;
    private long activeGeneration;

    /**
     * -1 matches no PlaybackState constant, so the first publishState() call after a start always
     * goes through.
     */
    private int publishedState = -1;
    /**
     * Last state reported by the external controller, used to spot a change into PLAYING.
     */
    private int externalPlaybackState = PlaybackState.STATE_PAUSED;

    private KeyEventManager(Context context) {
        mContext = context.getApplicationContext();
        mediaThread = new HandlerThread("GarmeLor-MediaKeys");
        // The thread must be started before getLooper() is called, or there is no looper to build
        // the handler on.
        mediaThread.start();
        mediaHandler = new Handler(mediaThread.getLooper());
        controllersHandler = new ControllersHandler(mContext, new Listener(), mediaHandler);
        handler = new KeyEventHandler();
    }

    /**
     * The first call wins; later calls keep the existing manager and ignore their context.
     */
    public synchronized static void init(Context context) {
        if (instance == null) instance = new KeyEventManager(context);
    }

    public static KeyEventManager getInstance() {
        return instance;
    }

    public class KeyEventHandler {
        /**
         * Set by the first AirPods DOWN event and cleared by a second DOWN, by the delayed task,
         * or by stop() and destroy().
         */
        private volatile boolean wasFirstTap = false;

        private KeyEventHandler() {}

        /**
         * Simulates one full press by sending a DOWN then an UP event with the same key code; with
         * a null controller nothing is sent.
         */
        public void doAction(int eventAction, MediaController controller) {
            if (controller != null) {
                controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, eventAction));
                controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, eventAction));
            }
        }

        /**
         * Single-tap action for AirPods. DEFAULT forwards the original key code, and any value not
         * matched above is sent as a key using its own code.
         */
        private void doUserAction(HeadsetDataConfig config, MediaController controller, KeyEvent event) {
            if (config.getDoubleTap().equals(TapControlEnum.DEFAULT)) {
                doAction(event.getKeyCode(), controller);
            } else if (config.getDoubleTap().equals(TapControlEnum.VOICE_ASSISTANT)) {
                AppUtil.startAssistant(mContext);
            } else if (config.getDoubleTap().equals(TapControlEnum.TTS_BATTERY)) {
                TTSSpeaker.getInstance().speakBattery(BackgroundService.lastHeadsetInfo);
            } else if (config.getDoubleTap().equals(TapControlEnum.POPUP)) {
                Intent it = new Intent(AppContext.getContext(), MainActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(it);
            } else {
                doAction(config.getDoubleTap().getCode(), controller);
            }
        }

        /**
         * Same mapping as doUserAction but read from the four-tap setting; it runs when a second
         * DOWN arrives before the delayed single-tap action.
         */
        private void doUserQuadAction(HeadsetDataConfig config, MediaController controller, KeyEvent event) {
            if (config.getFourTap().equals(TapControlEnum.DEFAULT)) {
                doAction(event.getKeyCode(), controller);
            } else if (config.getFourTap().equals(TapControlEnum.VOICE_ASSISTANT)) {
                AppUtil.startAssistant(mContext);
            } else if (config.getFourTap().equals(TapControlEnum.TTS_BATTERY)) {
                TTSSpeaker.getInstance().speakBattery(BackgroundService.lastHeadsetInfo);
            } else if (config.getFourTap().equals(TapControlEnum.POPUP)) {
                Intent it = new Intent(AppContext.getContext(), MainActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(it);
            } else {
                doAction(config.getFourTap().getCode(), controller);
            }
        }

        /**
         * Runs on its own thread. Example: with a 700 ms delay, a second DOWN at 300 ms clears
         * wasFirstTap and runs the quad action, so at 700 ms this check fails and nothing more
         * happens.
         */
        private void waitAndRunDelayedTap(long delay, long requestGeneration, HeadsetDataConfig config, MediaController controller, KeyEvent event) {
            SystemClock.sleep(delay);
            // Locking on the handler instance makes concurrent delayed tasks check and clear the
            // flag one at a time.
            synchronized (handler) {
                if (!isCurrentGeneration(requestGeneration) || !handler.wasFirstTap) {
                    return;
                }
                handler.wasFirstTap = false;
                handler.doUserAction(config, controller, event);
            }
        }

        /**
         * Same dispatch as doUserAction, for a single control value picked by the caller.
         */
        private void pressControl(TapControlEnum tce, KeyEvent event, MediaController controller) {
            if (tce.equals(TapControlEnum.DEFAULT)) {
                doAction(event.getKeyCode(), controller);
            } else if (tce.equals(TapControlEnum.VOICE_ASSISTANT)) {
                AppUtil.startAssistant(mContext);
            } else if (tce.equals(TapControlEnum.TTS_BATTERY)) {
                TTSSpeaker.getInstance().speakBattery(BackgroundService.lastHeadsetInfo);
            } else if (tce.equals(TapControlEnum.POPUP)) {
                Intent it = new Intent(AppContext.getContext(), MainActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(it);
            } else {
                doAction(tce.getCode(), controller);
            }
        }

        /**
         * Returns true when the event is consumed. With the HQB protocol and isShiedPlayPause set,
         * play/pause keys are swallowed and nothing is sent.
         */
        private boolean process(KeyEvent event, MediaController controller) {
            HeadsetDataConfig hdc = HeadsetUtil.getLastConnectHeadset();

            if (hdc.getHeadsetEnum().getProtocolEnum() == ProtocolEnum.HQB) {
                if (hdc.isShiedPlayPause() && (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                        || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
                    return true;
                }
            }

            return processKeyEventControl(hdc, event, controller);
        }

        private boolean processKeyEventControl(HeadsetDataConfig config, KeyEvent event, MediaController controller) {
            switch (config.getHeadsetEnum()) {
                case AIRPODS:
                case AIRPODS2:
                    // With four-tap left at DEFAULT there is no second tap to wait for, so the
                    // delay is 0 and the single-tap action runs at once on the new thread.
                    long delayTime = config.getFourTap().equals(TapControlEnum.DEFAULT) ? 0 : 700;

                    // Only DOWN events count as taps; UP events reach the break and return true.
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (wasFirstTap) {
                                wasFirstTap = false;
                                doUserQuadAction(config, controller, event);
                                return true;
                            } else {
                                wasFirstTap = true;
                                // The generation is captured now, so a stop() or restart during
                                // the sleep makes the delayed task do nothing.
                                long requestGeneration = generation;
                                new Thread(() -> waitAndRunDelayedTap(delayTime, requestGeneration, config, controller, event)).start();
                            }
                        }
                    } else {
                        doAction(event.getKeyCode(), controller);
                        return true;
                    }
                    break;
                // These models forward the key unchanged on DOWN, and every event is reported as
                // handled.
                case AIRPODSHQB:
                case UNKNOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        doAction(event.getKeyCode(), controller);
                    }
                    return true;
                // Play/pause, next and previous are remapped through their press-control settings;
                // other keys are forwarded unchanged and reported as not handled. Non-DOWN events
                // fall through into default, skip its DOWN branch too and end at the final return
                // true.
                case COMMON:
                case COMMON_TWS:
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                                    || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                                    || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                LogUtil.d("what");
                                pressControl(config.getPressControlPlayPause(), event, controller);
                                return true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                                pressControl(config.getPressControlNext(), event, controller);
                                return true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                                pressControl(config.getPressControlPre(), event, controller);
                                return true;
                            } else {
                                doAction(event.getKeyCode(), controller);
                                return false;
                            }
                        }
                    } else {
                        doAction(event.getKeyCode(), controller);
                        return false;
                    }
                // Same as the COMMON case, but uses the once, second and third press controls.
                default:
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                                    || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                                    || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                pressControl(config.getPressControlOnce(), event, controller);
                                return true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                                pressControl(config.getPressControlSecond(), event, controller);
                                return true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                                pressControl(config.getPressControlThird(), event, controller);
                                return true;
                            } else {
                                doAction(event.getKeyCode(), controller);
                                return false;
                            }
                        }
                    } else {
                        doAction(event.getKeyCode(), controller);
                        return false;
                    }
            }
            // Reached by the AirPods branch and by non-DOWN events.
            return true;
        }
    }

    /**
     * Bound to the generation of the session it was installed on, so a callback from a replaced
     * session is ignored.
     */
    public class ButtonsCallback extends MediaSession.Callback {
        private final long requestGeneration;

        public ButtonsCallback(long requestGeneration) {
            this.requestGeneration = requestGeneration;
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            // False reports the button as not handled.
            if (!isCurrentGeneration(requestGeneration) || mediaButtonIntent == null) {
                return false;
            }

            KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return false;
            }

            // Presses are remapped only while connected and not under app control; otherwise the
            // key goes through unchanged on DOWN, and sAppControl is cleared, so the override
            // covers one button intent.
            if (Constant.isConnected && !Constant.sAppControl) {
                return handler.process(event, controllersHandler.getCurrentController());
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handler.doAction(event.getKeyCode(), controllersHandler.getCurrentController());
                }
                Constant.sAppControl = false;
                return true;
            }
        }
    }

    /**
     * True only while a start is requested, the manager is not destroyed, and no later start(),
     * stop() or destroy() has bumped the counter.
     */
    private boolean isCurrentGeneration(long requestGeneration) {
        return requested && !destroyed && generation == requestGeneration;
    }

    /**
     * Rejects callbacks from a player that has been released or that belongs to an older
     * generation.
     */
    private boolean isCurrentPlayer(MediaPlayer candidate, long requestGeneration) {
        return candidate == player && isRunning() && activeGeneration == requestGeneration;
    }

    private boolean isRunning() {
        return session != null && isCurrentGeneration(activeGeneration);
    }

    /**
     * quitSafely sits in finally so the thread still exits if teardown throws.
     */
    private void stopAndQuitMediaThread() {
        try {
            stopOnMediaThread();
        } finally {
            mediaThread.quitSafely();
        }
    }

    /**
     * Reports position 0 at normal speed, timestamped now, and advertises the listed transport
     * actions.
     */
    private static PlaybackState buildPlaybackState(int state) {
        return new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY
                        | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT
                        | PlaybackState.ACTION_FAST_FORWARD
                        | PlaybackState.ACTION_SEEK_TO
                        | PlaybackState.ACTION_STOP)
                .setState(state, 0L, 1f, SystemClock.elapsedRealtime())
                .build();
    }

    public class Listener implements ControllersHandler.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            // Worked out before externalPlaybackState is overwritten: PAUSED to PLAYING gives
            // true, PLAYING to PLAYING gives false.
            boolean justPlaying = state == PlaybackState.STATE_PLAYING
                    && externalPlaybackState != state;
            externalPlaybackState = state;
            // The state is still recorded during setup or while stopped, so the next transition is
            // judged against the latest value.
            if (initializing || !isRunning()) return;
            if (justPlaying) {
                // When the external controller starts playing, the silent player is released and
                // prepared again, which publishes BUFFERING and then PLAYING.
                releasePlayer();
                initKeyEventControl();
            } else {
                // For any other change, the controller's state is mirrored, but only when no proxy
                // player exists.
                syncPlaybackState();
            }
        }

        @Override
        public void onSessionChanged() {
            // A new controller session always rebuilds the proxy player, once setup is finished.
            externalPlaybackState = controllersHandler.getPlaybackState();
            if (initializing || !isRunning()) return;
            releasePlayer();
            initKeyEventControl();
        }
    }

    private void syncPlaybackState() {
        // While the proxy player exists, the session keeps the state that the player's callbacks
        // published.
        if (player == null) {
            publishState(controllersHandler.getPlaybackState());
        }
    }

    private void publishState(int state) {
        // A repeated state is skipped. publishedState is updated only after a successful set, so a
        // failed state is tried again on the next call.
        if (!isRunning() || publishedState == state) {
            return;
        }
        try {
            session.setPlaybackState(buildPlaybackState(state));
            publishedState = state;
        } catch (RuntimeException e) {
            Log.w(TAG, "Unable to update media key session state", e);
        }
    }

    /**
     * activeGeneration is already set by the caller, so isRunning() holds once session is assigned
     * and publishState() is allowed.
     */
    private void setupSession(long requestGeneration) {
        session = new MediaSession(mContext, mContext.getPackageName());
        session.setCallback(new ButtonsCallback(requestGeneration), mainHandler);

        // The session is made active before CONNECTING is published.
        session.setActive(true);
        publishState(PlaybackState.STATE_CONNECTING);
        session.setPlaybackToLocal(new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build());
        session.setMediaButtonReceiver(null);
    }

    /**
     * Does nothing while a player exists, which is why the Listener calls releasePlayer() first.
     */
    private void initKeyEventControl() {
        if (!isRunning() || player != null) {
            return;
        }

        long requestGeneration = activeGeneration;
        try {
            // Muted player that keeps this session acting as the media key proxy.
            MediaPlayer prepared = new MediaPlayer();
            // Assigned before preparation so isCurrentPlayer() matches in its callbacks, and so
            // the catch block can release a half-built player.
            player = prepared;
            prepared.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build());
            // The descriptor is closed by try-with-resources once setDataSource has returned.
            try (AssetFileDescriptor afd = mContext.getResources()
                    .openRawResourceFd(R.raw.silence)) {
                if (afd == null) {
                    throw new IllegalStateException("Missing silence resource descriptor");
                }
                prepared.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
            }
            prepared.setVolume(0f, 0f);

            prepared.setOnPreparedListener(mp -> {
                // A prepare result for a released or stale player is ignored.
                if (!isCurrentPlayer(mp, requestGeneration)) {
                    return;
                }
                try {
                    mp.start();
                    publishState(PlaybackState.STATE_PLAYING);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Unable to start media key proxy", e);
                    finishPlayer(mp, requestGeneration);
                }
            });
            // When the silent clip ends, the proxy is released and the session falls back to the
            // controller's state.
            prepared.setOnCompletionListener(mp -> finishPlayer(mp, requestGeneration));
            prepared.setOnErrorListener((mp, what, extra) -> {
                if (isCurrentPlayer(mp, requestGeneration)) {
                    Log.w(TAG, "Media key proxy error: " + what + "/" + extra);
                    finishPlayer(mp, requestGeneration);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // BUFFERING is published before prepareAsync; the prepared listener later moves it to
            // PLAYING.
            publishState(PlaybackState.STATE_BUFFERING);
            prepared.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "Unable to prepare media key proxy", e);
            releasePlayer();
            syncPlaybackState();
        }
    }

    /**
     * Acts only for the current player of the current generation, so late callbacks from an old
     * player cannot release its replacement.
     */
    private void finishPlayer(MediaPlayer senderPlayer, long requestGeneration) {
        if (!isCurrentPlayer(senderPlayer, requestGeneration)) {
            return;
        }
        releasePlayer();
        syncPlaybackState();
    }

    private void releasePlayer() {
        MediaPlayer oldPlayer = player;
        // The field is cleared first so isCurrentPlayer() fails for any callback still in flight.
        player = null;
        if (oldPlayer == null) {
            return;
        }
        try {
            oldPlayer.setOnPreparedListener(null);
            oldPlayer.setOnCompletionListener(null);
            oldPlayer.setOnErrorListener(null);
        } finally {
            // release() sits in finally, so the player is freed even if detaching a listener
            // throws.
            oldPlayer.release();
        }
    }

    private void startOnMediaThread(long requestGeneration) {
        // Skips a start request that a later stop() or start() has already replaced.
        if (!isCurrentGeneration(requestGeneration)) {
            return;
        }

        // Set before setupSession so isRunning() and publishState() accept this generation during
        // setup.
        activeGeneration = requestGeneration;
        initializing = true;
        boolean started = false;
        try {
            setupSession(requestGeneration);
            started = controllersHandler.start();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unable to start media key session", e);
        } finally {
            initializing = false;
        }

        // Also rechecks the generation, since a stop() may have arrived while controller tracking
        // was starting.
        if (started && isCurrentGeneration(requestGeneration)) {
            initKeyEventControl();
            return;
        }

        // On failure everything is torn down. requested is cleared only if no newer request
        // exists, so a later start() is accepted again.
        stopOnMediaThread();
        synchronized (lifecycleLock) {
            if (generation == requestGeneration) {
                requested = false;
            }
        }
    }

    private void stopOnMediaThread() {
        // Teardown order: stop controller tracking, release the player, then detach, deactivate
        // and release the session in nested finally blocks. The published and external states are
        // reset so the next start begins fresh.
        controllersHandler.stop();
        MediaSession oldSession;
        try {
            releasePlayer();
        } finally {
            oldSession = session;
            session = null;
            publishedState = -1;
            externalPlaybackState = PlaybackState.STATE_PAUSED;
            if (oldSession != null) {
                try {
                    oldSession.setCallback(null);
                    oldSession.setActive(false);
                } finally {
                    oldSession.release();
                }
            }
        }
    }

    public void start() {
        synchronized (lifecycleLock) {
            // Ignored while a start is already requested or after destroy().
            if (destroyed || requested) {
                return;
            }
            requested = true;
            // The new generation makes callbacks and delayed taps from any earlier session stale.
            final long requestGeneration = ++generation;
            mediaHandler.post(() -> startOnMediaThread(requestGeneration));
        }
    }

    public void stop() {
        synchronized (lifecycleLock) {
            if (destroyed) {
                return;
            }
            requested = false;
            ++generation;
            // Clearing the flag together with the generation bump keeps a sleeping delayed-tap
            // thread from acting.
            handler.wasFirstTap = false;
            mediaHandler.post(this::stopOnMediaThread);
        }
    }

    public void destroy() {
        // Locks the class first, the same lock the static synchronized init() holds, so clearing
        // instance cannot interleave with init(). Afterwards getInstance() returns null and init()
        // builds a new manager.
        synchronized (KeyEventManager.class) {
            synchronized (lifecycleLock) {
                if (destroyed) {
                    return;
                }
                destroyed = true;
                requested = false;
                ++generation;
                handler.wasFirstTap = false;
                // The last task posted to the media thread; it tears down and then quits the
                // thread.
                mediaHandler.post(this::stopAndQuitMediaThread);
            }
            if (instance == this) {
                instance = null;
            }
        }
    }

    public ControllersHandler getControllersHandler() {
        return controllersHandler;
    }
}
