/*
 * Decides whether a noise-control option should be visible for one bound headset. It requires that
 * an AACP connection may be attempted and that the session does not report noise control as
 * unsupported for that address. bind registers one listener with the session-wide
 * AacpSessionManager. release unregisters it, drops queued main-thread work and forgets the
 * config, callback and last answer. Snapshot changes are posted to the main thread, and
 * refreshCapabilities calls back only when the answer changes.
 */
package net.garmelor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.liberated.AacpCapabilityResult;
import net.garmelor.util.liberated.AacpCapabilitySnapshot;
import net.garmelor.util.liberated.AacpCapabilityStatus;
import net.garmelor.util.liberated.AacpSessionManager;

/** Tells a screen whether a headset's noise control can be offered, from what the AACP session found out. */
public final class NoiseControlCapabilityHelper {
    public interface Callback {
        void onNoiseControlVisibilityChanged(boolean supported);
    }

    private final AacpSessionManager session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NoiseControlCapabilityListener listener = new NoiseControlCapabilityListener(this);
    private HeadsetDataConfig config;
    private Callback callback;
    /**
     * Null until the first answer, so that answer is always reported; release resets it, so a
     * rebind reports again.
     */
    private Boolean lastSupported;

    public NoiseControlCapabilityHelper(Context context) {
        session = AacpSessionManager.getInstance(context.getApplicationContext());
    }

    public void bind(HeadsetDataConfig headsetConfig, Callback callback) {
        // Starts from a clean state, so rebinding to another headset keeps neither the earlier
        // registration nor the earlier answer.
        release();
        this.config = headsetConfig;
        this.callback = callback;
        session.addCapabilityListener(listener);
    }

    public void release() {
        session.removeCapabilityListener(listener);
        // Cancels work posted by handleSnapshotChanged that has not run yet.
        mainHandler.removeCallbacksAndMessages(null);
        config = null;
        callback = null;
        lastSupported = null;
    }

    /** Capability updates come from the session's thread; the answer is worked out on the main thread. */
    public static void handleSnapshotChanged(NoiseControlCapabilityHelper helper, AacpCapabilitySnapshot snapshot) {
        helper.mainHandler.post(new NoiseControlRunnable(helper, 0));
    }

    public static void refreshCapabilities(NoiseControlCapabilityHelper helper) {
        HeadsetDataConfig current = helper.config;
        Callback target = helper.callback;
        if (current == null || target == null) {
            return;
        }
        // Only an explicit UNSUPPORTED hides the option; UNKNOWN or a missing result still counts
        // as supported while an AACP connection can be attempted.
        boolean supported = HeadsetEnum.canAttemptAacpConnection(current)
                && helper.noiseControlStatus(current.getHeadsetAddress()) != AacpCapabilityStatus.UNSUPPORTED;
        // The Boolean is unboxed for the comparison, so a repeated answer is skipped and the
        // callback sees only changes.
        if (helper.lastSupported == null || helper.lastSupported != supported) {
            helper.lastSupported = supported;
            target.onNoiseControlVisibilityChanged(supported);
        }
    }

    private AacpCapabilityStatus noiseControlStatus(String address) {
        AacpCapabilitySnapshot snapshot = session.getCapabilities().getValue();
        // The live snapshot is used when it belongs to the same headset, with addresses compared
        // through BluetoothAddressNormalizer; otherwise the session's cache for that address is
        // used.
        AacpCapabilityResult result = BluetoothAddressNormalizer.equals(address, snapshot.getDeviceAddress())
                ? snapshot.getResult()
                : session.cachedCapabilitiesFor(address);
        return result == null ? AacpCapabilityStatus.UNKNOWN : result.getNoiseControl();
    }
}
