package net.garmelor.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

final class ActivityCallbackDispatcher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean released;

    public void post(Activity activity, Runnable action) {
        if (released || activity == null || action == null) {
            return;
        }

        mainHandler.post(() -> runIfActive(activity, action));
    }

    public void release() {
        if (released) {
            return;
        }

        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void runIfActive(Activity activity, Runnable action) {
        if (released) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        action.run();
    }
}
