/*
 * Keeps at most one billing connection attempt in flight and delivers its outcome to every caller
 * waiting on it. Public methods only post work to the injected Scheduler. State, attempt
 * bookkeeping and callback delivery are then handled in those posted tasks, and connector
 * callbacks are re-posted there tagged with their attempt ID. A connect cycle makes up to three
 * attempts, retrying listed failure codes and disconnects during setup after a fixed delay. After
 * release, later requests and late callbacks are ignored.
 */
package net.garmelor.billing;

import java.util.ArrayList;
import java.util.List;

import np.NPFog;

/**
 * Serializes startConnection attempts and queues callers until the client is connected or fails.
 */
final class BillingConnectionCoordinator {

    private final List<ResultCallback> pendingCallbacks = new ArrayList<>();
    private State state = State.DISCONNECTED;
    /**
     * Counts the attempts in the current cycle. It resets when a new cycle starts and caps retries
     * at 3.
     */
    private int attemptCount;
    /**
     * Never reset, so each startConnection call gets a distinct ID.
     */
    private int attemptGeneration;
    /**
     * Results carrying an older ID are dropped, so a superseded attempt cannot change state.
     */
    private int activeAttemptId;
    /**
     * Volatile because connect and release read it on the caller's thread. Once set, it is never
     * cleared.
     */
    private volatile boolean releaseRequested;
    final Scheduler scheduler;

    private final Connector connector;
    private final Logger logger;
    /**
     * Kept as one instance so that removeCallbacks cancels exactly the retry that was posted.
     */
    private final Runnable retryRunnable = () -> startAttempt();
    private final Runnable releaseRunnable = () -> releaseOnScheduler();

    /**
     * Creates a coordinator using explicit connector, scheduler, and optional logger wiring.
     */
    public BillingConnectionCoordinator(
            Connector connector,
            Scheduler scheduler,
            Logger logger) {
        this.connector = connector;
        this.scheduler = scheduler;
        this.logger = logger;
    }

    /**
     * Requests a billing connection and invokes the callback when setup succeeds or fails terminally.
     */
    public void connect(ResultCallback resultCallback) {
        if (releaseRequested) {
            return;
        }
        scheduler.post(() -> connectOnScheduler(resultCallback));
    }

    /**
     * Returns the current lifecycle state.
     */
    public State getState() {
        return state;
    }

    /**
     * Releases pending callbacks and terminates the underlying billing connection.
     */
    public void release() {
        if (releaseRequested) {
            return;
        }
        releaseRequested = true;
        scheduler.removeCallbacks(retryRunnable);
        scheduler.post(releaseRunnable);
    }

    /**
     * Runs work on the coordinator scheduler thread.
     */
    public interface Scheduler {
        void post(Runnable runnable);

        void postDelayed(Runnable runnable, long delayMs);

        void removeCallbacks(Runnable runnable);
    }

    /**
     * Supplies the Play billing connection primitives used during setup.
     */
    public interface Connector {
        boolean isReady();

        void startConnection(AttemptCallback callback);

        void endConnection();
    }

    /**
     * Listens for a single connection attempt's setup outcome or disconnect signal.
     */
    public interface AttemptCallback {
        void onSetupFinished(int responseCode, String debugMessage);

        void onServiceDisconnected();
    }

    /**
     * Receives connection lifecycle messages for debugging.
     */
    public interface Logger {
        void log(String message);
    }

    /**
     * Delivers a connection success or failure outcome to a waiting caller.
     */
    public interface ResultCallback {
        void onResult(boolean success, String message);
    }

    /**
     * A disconnect while connected only drops the state to DISCONNECTED, with no callback. A
     * disconnect during setup is handled like a retryable failure: after attempts 1 and 2 another
     * try is scheduled, and after attempt 3 every waiter gets a failure.
     */
    final void handleServiceDisconnected(int attemptId) {
        if (releaseRequested || state == State.RELEASED || attemptId != activeAttemptId) {
            return;
        }
        boolean wasConnecting = state == State.CONNECTING;
        state = wasConnecting ? State.CONNECTING : State.DISCONNECTED;
        log("billing service disconnected,attempt=" + attemptCount + ",state=" + state);
        if (!wasConnecting) {
            return;
        }
        if (attemptCount < 3) {
            scheduler.removeCallbacks(retryRunnable);
            scheduler.postDelayed(retryRunnable, RETRY_DELAY_MS);
            return;
        }
        state = State.DISCONNECTED;
        logResult(-1, "billing service disconnected");
        complete(false, "billing service disconnected");
    }

    /**
     * The CONNECTING check ignores late or repeated results once a cycle has ended. Code 0
     * succeeds. A retryable code retries while fewer than three attempts have been made; any other
     * code, or a third retryable failure, fails every waiter.
     */
    final void handleSetupFinished(int attemptId, int responseCode, String debugMessage) {
        if (releaseRequested || state == State.RELEASED || attemptId != activeAttemptId
                || state != State.CONNECTING) {
            return;
        }
        String message = debugMessage == null ? "" : debugMessage;
        if (responseCode == 0) {
            scheduler.removeCallbacks(retryRunnable);
            state = State.CONNECTED;
            logResult(responseCode, message);
            complete(true, message);
            return;
        }
        if (isRetryable(responseCode) && attemptCount < 3) {
            logResult(responseCode, message);
            scheduler.removeCallbacks(retryRunnable);
            scheduler.postDelayed(retryRunnable, RETRY_DELAY_MS);
            return;
        }
        scheduler.removeCallbacks(retryRunnable);
        state = State.DISCONNECTED;
        logResult(responseCode, message);
        complete(false, message);
    }

    private void complete(boolean success, String message) {
        // The list is copied and cleared first, so a callback that adds a waiter cannot change the
        // list being iterated.
        List<ResultCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (ResultCallback callback : callbacks) {
            callback.onResult(success, message);
        }
    }

    /**
     * The callback is queued before the CONNECTING check, so a caller who arrives mid-attempt
     * joins that attempt's result.
     */
    private void connectOnScheduler(ResultCallback resultCallback) {
        if (releaseRequested || state == State.RELEASED) {
            return;
        }
        if (resultCallback != null) {
            pendingCallbacks.add(resultCallback);
        }
        if (state == State.CONNECTING) {
            return;
        }
        if (state == State.CONNECTED || connector.isReady()) {
            state = State.CONNECTED;
            complete(true, "billing client is ready");
            return;
        }
        attemptCount = 0;
        startAttempt();
    }

    private boolean isRetryable(int responseCode) {
        return responseCode == -1
                || responseCode == 2
                || responseCode == 12
                || responseCode == 6;
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }

    private void logResult(int responseCode, String debugMessage) {
        log("billing connection result,code=" + responseCode
                + ",message=" + debugMessage
                + ",attempt=" + attemptCount
                + ",state=" + state);
    }

    /**
     * Queued callbacks are discarded without being called. State becomes RELEASED before the
     * connection ends, so the handlers ignore any results posted afterwards.
     */
    private void releaseOnScheduler() {
        scheduler.removeCallbacks(retryRunnable);
        pendingCallbacks.clear();
        state = State.RELEASED;
        connector.endConnection();
        log("billing connection released,state=" + state);
    }

    /**
     * Also runs as the retry. A client that has become ready in the meantime succeeds at once;
     * otherwise both connector outcomes are posted back with this attempt's captured ID.
     */
    private void startAttempt() {
        if (releaseRequested || state == State.RELEASED) {
            return;
        }
        if (connector.isReady()) {
            scheduler.removeCallbacks(retryRunnable);
            state = State.CONNECTED;
            complete(true, "billing client is ready");
            return;
        }
        state = State.CONNECTING;
        attemptCount++;
        attemptGeneration++;
        int attemptId = attemptGeneration;
        activeAttemptId = attemptId;
        log("billing connection attempt=" + attemptCount + ",state=" + state);
        connector.startConnection(new AttemptCallback() {
            @Override
            public void onSetupFinished(int responseCode, String debugMessage) {
                scheduler.post(() -> handleSetupFinished(attemptId, responseCode, debugMessage));
            }

            @Override
            public void onServiceDisconnected() {
                scheduler.post(() -> handleServiceDisconnected(attemptId));
            }
        });
    }

    /**
     * Tracks whether the coordinator is idle, in-flight, ready, or released.
     */
    public enum State {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        RELEASED,
    }

    static final int MAX_CONNECTION_ATTEMPTS = NPFog.d(73866952);

    /** Delay between retryable connection attempts. */
    static final long RETRY_DELAY_MS = 2_000L;
}
