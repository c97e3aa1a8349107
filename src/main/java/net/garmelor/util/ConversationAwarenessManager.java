/*
 * Turns a headset's conversation awareness on or off and reports the state the headset sends back,
 * working through a shared session reached via SessionAccess. Every public method that changes
 * fields runs its body through onMain. A polling Runnable re-reads the session snapshot and UI
 * state every 120 ms while monitoring. A set request stores a pending value and waits for the
 * target address's session to connect. It then writes the command tagged with that session
 * generation and a request serial, and waits for a newer state version inside the ack window
 * before calling back applied or failed.
 */
package net.garmelor.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.StringRes;

import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.liberated.AacpCommandHandle;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AacpSessionSnapshot;
import net.garmelor.util.liberated.AacpWriteCallback;
import net.garmelor.util.liberated.AacpWriteResult;
import net.garmelor.util.liberated.DemoConnectionState;
import net.garmelor.util.liberated.DemoUiState;

public class ConversationAwarenessManager {
  public interface Callback {
    void onConversationAwarenessApplied(boolean enabled);

    void onConversationAwarenessFailed(@StringRes int errorRes);

    void onConversationAwarenessConnectionChanged(boolean connected);

    void onConversationAwarenessStateChanged(boolean enabled);
  }

  /**
   * Seam over the session manager so the two-argument constructor can take another implementation.
   * snapshot and state are two views that must agree on generation and address before anything
   * counts as connected.
   */
  public interface SessionAccess {
    boolean canControl(BluetoothDevice device);

    void prepare(BluetoothDevice device);

    void requestStateRefresh();

    AacpSessionSnapshot snapshot();

    DemoUiState state();

    AacpCommandHandle write(boolean enabled, long expectedGeneration,
        String expectedDeviceAddress, AacpWriteCallback callback);
  }

  /**
   * Limits the time from a set request until the write is issued, counted from the request rather
   * than from connection.
   */
  private static final long CONNECT_TIMEOUT_MS = 12000L;
  /**
   * Limits the time after the write completes for a newer state version to arrive.
   */
  private static final long ACK_TIMEOUT_MS = 2500L;
  private static final long POLL_INTERVAL_MS = 120L;
  /**
   * Used only by sync, as a last-resort release when no state or result ever arrives.
   */
  private static final long READ_SYNC_TIMEOUT_MS = 6000L;

  private final SessionAccess session;
  private final Handler mainHandler;
  private Callback callback;
  private volatile boolean released;
  /**
   * Bumped on each new request, target change and release. Write callbacks capture it and are
   * dropped in onWriteCompleted if it has moved on.
   */
  private long requestSerial;
  private String connectedAddress;
  /**
   * Null means no request is in flight, and most checks key on that.
   */
  private Boolean pendingEnabled;
  private long pendingStartTimeMs;
  /**
   * 0 means the session generation is not known yet, so checkPendingCommand skips its
   * generation-mismatch and disconnect checks until one is adopted.
   */
  private long pendingGeneration;
  private boolean commandQueued;
  private boolean commandWritten;
  /**
   * State version seen before the write; only a strictly greater version counts as the device's
   * answer to it.
   */
  private long versionBeforeWrite = -1;
  private long writeCompletedAtMs;
  private AacpCommandHandle commandHandle = AacpCommandHandle.NONE;
  /**
   * Together with lastNotifiedObservedVersion, stops the same state from being reported twice
   * within one session generation.
   */
  private long observedGeneration = -1;
  private long lastNotifiedObservedVersion = -1;
  /**
   * In fresh mode, versions at or below this are ignored; -1 accepts any version.
   */
  private long minObservedVersion = -1;
  private boolean freshRead;
  private long freshReadGeneration;
  private boolean monitoring;

  /**
   * Posted only by scheduleReadSyncTimeout.
   */
  private final Runnable readSyncTimeout = this::release;

  private final Runnable monitor = new Runnable() {
    @Override
    public void run() {
      // release and a cleared monitoring flag both stop the loop.
      if (released || !monitoring) return;
      checkPendingCommand();
      if (!released) notifyObservedStateIfNeeded();
      // Re-checked because callbacks fired in the two steps above may have called release.
      if (!released && monitoring) mainHandler.postDelayed(this, POLL_INTERVAL_MS);
    }
  };

  /**
   * Uses the application context, so the session manager singleton does not hold an activity.
   */
  public ConversationAwarenessManager(Context context) {
    this(sessionAccess(AacpSessionManager.getInstance(context.getApplicationContext())),
        new Handler(Looper.getMainLooper()));
  }

  public ConversationAwarenessManager(SessionAccess session, Handler mainHandler) {
    this.session = session;
    this.mainHandler = mainHandler;
  }

  private static SessionAccess sessionAccess(AacpSessionManager manager) {
    return new SessionAccess() {
      @Override
      public boolean canControl(BluetoothDevice device) {
        // Ignores the device and defers to HeadsetEnum.canTryAACP.
        return HeadsetEnum.canTryAACP();
      }

      @Override
      public void prepare(BluetoothDevice device) {
        manager.prepare(device);
      }

      @Override
      public void requestStateRefresh() {
        manager.requestStateRefresh();
      }

      @Override
      public AacpSessionSnapshot snapshot() {
        return manager.getSnapshot().getValue();
      }

      @Override
      public DemoUiState state() {
        return manager.getState().getValue();
      }

      @Override
      public AacpCommandHandle write(boolean enabled, long expectedGeneration,
          String expectedDeviceAddress, AacpWriteCallback callback) {
        return manager.setConversationAwareness(enabled, expectedGeneration, expectedDeviceAddress,
            callback);
      }
    };
  }

  /**
   * Watches the device without preparing a session; freshRead is cleared, so an already-observed
   * state may be reported at once.
   */
  public void observe(BluetoothDevice device) {
    onMain(() -> {
      if (!selectTarget(device)) return;
      freshRead = false;
      startMonitor();
      notifyObservedStateIfNeeded();
    });
  }

  public void prepareAndObserve(BluetoothDevice device) {
    onMain(() -> prepareAndObserveOnMain(device, false));
  }

  public void prepareAndObserveFresh(BluetoothDevice device) {
    onMain(() -> prepareAndObserveOnMain(device, true));
  }

  /**
   * Safe to call repeatedly. The serial bump makes a write result still on its way be dropped, and
   * nulling the callback last means nothing reports afterwards.
   */
  public void release() {
    onMain(() -> {
      if (released) return;
      released = true;
      requestSerial++;
      clearPendingCommand();
      monitoring = false;
      mainHandler.removeCallbacks(monitor);
      mainHandler.removeCallbacks(readSyncTimeout);
      callback = null;
    });
  }

  /**
   * Ignored after release, so release's cleanup of the callback stays final.
   */
  public void setCallback(Callback next) {
    onMain(() -> {
      if (!released) callback = next;
    });
  }

  /**
   * A new request replaces any earlier one: clearPendingCommand calls cancelPending on the old
   * handle before the fields are refilled.
   */
  public void setConversationAwareness(BluetoothDevice device, boolean enabled) {
    onMain(() -> {
      if (released) return;
      if (device == null || BluetoothAddressNormalizer.normalize(device.getAddress()) == null) {
        notifyFailure(2131886335);
        return;
      }
      if (!session.canControl(device)) {
        notifyFailure(2131886338);
        return;
      }
      clearPendingCommand();
      requestSerial++;
      connectedAddress = BluetoothAddressNormalizer.normalize(device.getAddress());
      freshRead = false;
      pendingEnabled = enabled;
      pendingStartTimeMs = SystemClock.elapsedRealtime();
      AacpSessionSnapshot current = session.snapshot();
      // The generation is taken only from a session for this address that is connected or
      // connecting; otherwise it stays 0 until sendPendingCommand or prepare supplies one.
      pendingGeneration = matchesTarget(current)
          && (current.isConnected() || current.isConnecting())
          ? current.getSessionGeneration()
          : 0;
      startMonitor();
      // If already connected, the write goes out now. Otherwise prepare starts the session, its
      // generation is adopted, and the monitor sends once the state shows it as connected.
      if (currentStateIsConnected()) {
        sendPendingCommand();
      } else {
        session.prepare(device);
        AacpSessionSnapshot prepared = session.snapshot();
        if (matchesTarget(prepared)) pendingGeneration = prepared.getSessionGeneration();
      }
    });
  }

  /**
   * Read-only query that is not routed through onMain. It returns null when the device differs,
   * the two views disagree, or no state has been observed yet.
   */
  public Boolean getObservedConversationAwareness(BluetoothDevice device) {
    if (released || device == null) return null;
    AacpSessionSnapshot current = session.snapshot();
    DemoUiState state = session.state();
    if (!BluetoothAddressNormalizer.equals(device.getAddress(), current.getDeviceAddress())
        || !isCurrentConnectedState(current, state)) {
      return null;
    }
    return state.getHasObservedConversationAwarenessState()
        ? state.getConversationAwarenessEnabled()
        : null;
  }

  private void prepareAndObserveOnMain(BluetoothDevice device, boolean fresh) {
    if (!selectTarget(device)) return;
    freshRead = fresh;
    AacpSessionSnapshot current = session.snapshot();
    boolean targetActive = matchesTarget(current)
        && (current.isConnected() || current.isConnecting());
    freshReadGeneration = targetActive ? current.getSessionGeneration() : 0;
    DemoUiState currentState = session.state();
    // In fresh mode only a read newer than the current one is reported: if version 5 is cached
    // when this runs, only version 6 or later reaches the callback.
    minObservedVersion = targetActive && currentState.getSessionGeneration() == freshReadGeneration
        ? currentState.getConversationAwarenessStateVersion()
        : -1;
    startMonitor();
    // When already connected, non-fresh callers get the cached state right away; both modes still
    // ask for a refresh.
    if (currentStateIsConnected()) {
      if (!fresh) {
        notifyObservedStateIfNeeded();
      }
      notifyConnectionChanged(true);
      if (!released) session.requestStateRefresh();
      return;
    }
    if (!session.canControl(device)) {
      notifyFailure(2131886338);
      return;
    }
    session.prepare(device);
    // If no session was active before, adopt the generation created by prepare and accept any
    // version from it.
    if (fresh && freshReadGeneration == 0 && matchesTarget(session.snapshot())) {
      freshReadGeneration = session.snapshot().getSessionGeneration();
      minObservedVersion = -1;
    }
  }

  /**
   * Switching to a different address abandons the pending request and resets the dedupe fields, so
   * the new device's first state is reported; the same address keeps them.
   */
  private boolean selectTarget(BluetoothDevice device) {
    if (released || device == null) return false;
    String normalizedAddress = BluetoothAddressNormalizer.normalize(device.getAddress());
    if (normalizedAddress == null) return false;
    if (!normalizedAddress.equals(connectedAddress)) {
      requestSerial++;
      clearPendingCommand();
      observedGeneration = -1;
      lastNotifiedObservedVersion = -1;
    }
    connectedAddress = normalizedAddress;
    return true;
  }

  private void sendPendingCommand() {
    Boolean enabled = pendingEnabled;
    if (enabled == null) return;
    if (SystemClock.elapsedRealtime() - pendingStartTimeMs >= CONNECT_TIMEOUT_MS) {
      failPending(2131886337);
      return;
    }
    AacpSessionSnapshot current = session.snapshot();
    DemoUiState state = session.state();
    // Not connected yet, so the call quietly returns and the monitor retries on its next tick.
    if (!matchesTarget(current) || !isCurrentConnectedState(current, state)) return;
    long serial = requestSerial;
    String address = connectedAddress;
    long generation = current.getSessionGeneration();
    pendingGeneration = generation;
    // Set before the write so the check below can spot a result delivered inline, or a request
    // released or replaced during the call. In those cases the handle is not kept and
    // cancelPending is called on it.
    commandQueued = true;
    // The write result may arrive off the main thread.
    AacpCommandHandle handle = session.write(enabled, generation, address,
        result -> onMain(() -> onWriteCompleted(serial, address, generation, result)));
    if (released || requestSerial != serial || pendingEnabled == null || !commandQueued) {
      handle.cancelPending();
      return;
    }
    commandHandle = handle;
  }

  /**
   * Checks run in a fixed order: lost session or generation change, an ERROR state, disconnect
   * after a known generation, sending once connected, verifying a fresh answer, and finally the
   * timeouts.
   */
  private void checkPendingCommand() {
    if (released || pendingEnabled == null) return;
    AacpSessionSnapshot current = session.snapshot();
    DemoUiState state = session.state();
    if ((pendingGeneration != 0
            && (!matchesTarget(current)
            || current.getSessionGeneration() != pendingGeneration
            || state.getSessionGeneration() != pendingGeneration
            || !BluetoothAddressNormalizer.equals(
                state.getDeviceAddress(), connectedAddress)))) {
      failPending(2131886336);
      return;
    }
    if (matchesTarget(current) && state.getConnectionState() == DemoConnectionState.ERROR) {
      failPending(state.getError() != null
          ? state.getError().getStringRes()
          : 2131886336);
      return;
    }
    if (pendingGeneration != 0
        && matchesTarget(current)
        && (state.getConnectionState() == DemoConnectionState.DISCONNECTED
            || state.getConnectionState() == DemoConnectionState.IDLE)) {
      failPending(2131886335);
      return;
    }
    if (!commandQueued && !commandWritten && currentStateIsConnected()) {
      sendPendingCommand();
      return;
    }
    if (commandWritten && hasFreshPendingState(current, state)) {
      long serial = requestSerial;
      // Read before notifying, because the callback fired there may clear or replace the pending
      // request.
      boolean requested = Boolean.TRUE.equals(pendingEnabled);
      Boolean observed = state.getConversationAwarenessEnabled();
      long observedAtMs = state.getConversationAwarenessObservedAtMs();
      // Example: with the write completed at 10,000 ms, a state observed at 12,400 ms is inside
      // the window and one at 12,600 ms is not. A negative time also counts as outside.
      boolean stateReceivedInWindow = observedAtMs >= 0
          && observedAtMs <= writeCompletedAtMs + ACK_TIMEOUT_MS;
      // Observers get the new state before applied or failed, and everything is re-checked
      // afterwards in case that callback released the manager or started a new request.
      notifyObservedStateIfNeeded();
      if (released || serial != requestSerial || pendingEnabled == null) return;
      if (!currentStateIsConnected()
          || session.snapshot().getSessionGeneration() != pendingGeneration) {
        failPending(2131886336);
        return;
      }
      clearPendingCommand();
      if (!stateReceivedInWindow) {
        notifyFailure(2131886083);
        return;
      }
      if (observed == null || observed.booleanValue() != requested) {
        notifyFailure(2131886248);
        return;
      }
      if (callback != null) callback.onConversationAwarenessApplied(requested);
      return;
    }
    long nowMs = SystemClock.elapsedRealtime();
    // Before the write, the timeout counts from the request. After it, the timeout counts from
    // write completion. A queued but unfinished write is not timed here.
    if (!commandQueued && !commandWritten && nowMs - pendingStartTimeMs >= CONNECT_TIMEOUT_MS) {
      failPending(2131886337);
      return;
    } else if (commandWritten && nowMs - writeCompletedAtMs >= ACK_TIMEOUT_MS) {
      failPending(2131886083);
    }
  }

  private boolean currentStateIsConnected() {
    AacpSessionSnapshot current = session.snapshot();
    return matchesTarget(current) && isCurrentConnectedState(current, session.state());
  }

  /**
   * Connected only when both views agree on connection, generation and address and the snapshot is
   * not closed.
   */
  private static boolean isCurrentConnectedState(
      AacpSessionSnapshot current, DemoUiState state) {
    return !current.getClosed() && current.isConnected() && state.isConnected()
        && current.getSessionGeneration() == state.getSessionGeneration()
        && BluetoothAddressNormalizer.equals(
            current.getDeviceAddress(), state.getDeviceAddress());
  }

  private boolean hasFreshPendingState(
      AacpSessionSnapshot current, DemoUiState state) {
    return isCurrentConnectedState(current, state)
        && current.getSessionGeneration() == pendingGeneration
        && state.getHasObservedConversationAwarenessState()
        && state.getConversationAwarenessStateVersion() > versionBeforeWrite;
  }

  /**
   * Fields are reset before cancelPending is called on the old handle.
   */
  private void clearPendingCommand() {
    AacpCommandHandle handle = commandHandle;
    commandHandle = AacpCommandHandle.NONE;
    pendingEnabled = null;
    pendingGeneration = 0;
    commandQueued = false;
    commandWritten = false;
    versionBeforeWrite = -1;
    writeCompletedAtMs = 0;
    handle.cancelPending();
  }

  private void failPending(@StringRes int errorRes) {
    clearPendingCommand();
    notifyFailure(errorRes);
  }

  private void notifyFailure(@StringRes int errorRes) {
    if (!released && callback != null) callback.onConversationAwarenessFailed(errorRes);
  }

  private void notifyConnectionChanged(boolean connected) {
    if (!released && callback != null) {
      callback.onConversationAwarenessConnectionChanged(connected);
    }
  }

  /**
   * While a request is pending, reports are held back until the write's answer arrives. Example:
   * generation 3 version 7 is reported once and then skipped; a move to generation 4 resets the
   * last version to -1, so its version 1 is reported.
   */
  private void notifyObservedStateIfNeeded() {
    if (released) return;
    AacpSessionSnapshot current = session.snapshot();
    DemoUiState state = session.state();
    if (!matchesTarget(current)
        || !isCurrentConnectedState(current, state)
        || !state.getHasObservedConversationAwarenessState()
        || (freshRead
            && (current.getSessionGeneration() != freshReadGeneration
                || state.getConversationAwarenessStateVersion() <= minObservedVersion))
        || (pendingEnabled != null && (!commandWritten || !hasFreshPendingState(current, state)))) {
      return;
    }
    if (observedGeneration != current.getSessionGeneration()) {
      observedGeneration = current.getSessionGeneration();
      lastNotifiedObservedVersion = -1;
    }
    Boolean observed = state.getConversationAwarenessEnabled();
    if (observed == null
        || state.getConversationAwarenessStateVersion() <= lastNotifiedObservedVersion) {
      return;
    }
    lastNotifiedObservedVersion = state.getConversationAwarenessStateVersion();
    if (callback != null) callback.onConversationAwarenessStateChanged(observed);
  }

  private boolean matchesTarget(AacpSessionSnapshot current) {
    return !current.getClosed()
        && BluetoothAddressNormalizer.equals(connectedAddress, current.getDeviceAddress());
  }

  private void startMonitor() {
    if (monitoring) return;
    monitoring = true;
    mainHandler.post(monitor);
  }

  /**
   * On the main thread the action runs inline, so callbacks can fire before the public method
   * returns; otherwise it is posted.
   */
  private void onMain(Runnable action) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.run();
    } else {
      mainHandler.post(action);
    }
  }

  /**
   * Stale results whose serial, address or generation no longer match are dropped silently. A
   * result that does not match the live session fails the request.
   */
  private void onWriteCompleted(
      long serial, String targetAddress, long targetGeneration, AacpWriteResult result) {
    if (released || serial != requestSerial || pendingEnabled == null) return;
    if (!BluetoothAddressNormalizer.equals(targetAddress, connectedAddress)
        || pendingGeneration != targetGeneration) {
      return;
    }
    AacpSessionSnapshot current = session.snapshot();
    if (!matchesTarget(current)
        || current.getSessionGeneration() != targetGeneration
        || result.getSessionGeneration() != targetGeneration
        || !BluetoothAddressNormalizer.equals(
            result.getDeviceAddress(), targetAddress)) {
      failPending(2131886336);
      return;
    }
    // The finished write's handle is dropped, so a later clearPendingCommand does not call
    // cancelPending on it.
    commandHandle = AacpCommandHandle.NONE;
    if (!result.getSuccess()) {
      failPending(result.getError() != null
          ? result.getError().getStringRes()
          : 2131886334);
      return;
    }
    versionBeforeWrite = result.getObservedVersionBeforeWrite();
    writeCompletedAtMs = result.getWriteCompletedAtMs();
    commandQueued = false;
    commandWritten = true;
    // Checked at once, in case the answering state arrived before the write result.
    checkPendingCommand();
  }

  /**
   * One-shot helper: the manager releases itself on the first applied, failed or state callback,
   * or after READ_SYNC_TIMEOUT_MS.
   */
  public static void sync(Context context, HeadsetDataConfig config) {
    if (!HeadsetEnum.isSupportConversationAwareness(config)) return;
    BluetoothDevice device = config.getBluetoothDevice();
    if (device == null) return;
    ConversationAwarenessManager manager = new ConversationAwarenessManager(context);
    manager.setCallback(new Callback() {
      @Override
      public void onConversationAwarenessApplied(boolean enabled) {
        manager.release();
      }

      @Override
      public void onConversationAwarenessFailed(int errorRes) {
        manager.release();
      }

      @Override
      public void onConversationAwarenessConnectionChanged(boolean connected) {
        // Config sync completes from the observed device state.
      }

      @Override
      public void onConversationAwarenessStateChanged(boolean enabled) {
        // The config is cached only when the observed value differs.
        if (config.isConversationAwareness() != enabled) {
          config.setConversationAwareness(enabled);
          HeadsetUtil.cacheConfig(config);
        }
        manager.release();
      }
    });
    manager.prepareAndObserveFresh(device);
    // Posted in order after prepareAndObserveFresh when called off the main thread, and skipped if
    // the manager was already released.
    manager.onMain(() -> scheduleReadSyncTimeout(manager));
  }

  private static void scheduleReadSyncTimeout(ConversationAwarenessManager manager) {
    if (!manager.released) {
      manager.mainHandler.postDelayed(manager.readSyncTimeout, READ_SYNC_TIMEOUT_MS);
    }
  }
}
