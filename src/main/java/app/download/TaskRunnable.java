/*
 * A single Runnable type whose behaviour is chosen by kind, which each constructor sets. Kind 0
 * delivers a download status change, kinds 1 and 2 feed results into an activity result registry,
 * kind 3 notifies emoji init callbacks, and any other kind, including 4 from its constructor,
 * settles a bottom sheet. Every constructor stores its inputs in the shared target, payload and
 * arg fields with a different meaning each time. run therefore casts those fields to match the
 * constructor that set kind, and a mismatched kind fails with a ClassCastException.
 */
package app.download;

import android.content.Intent;
import android.content.IntentSender;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.emoji2.text.EmojiCompat;

import checks.Checks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import platform.ValueHolder;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;
    public final Object payload;

    // kinds 1 and 2: deliver an activity result to the registry
    public TaskRunnable(androidx.activity.e_2 registry, int requestCode, Object result, int kind) {
        this.kind = kind;
        this.target = registry;
        this.arg = requestCode;
        // run casts this payload to a ValueHolder for kind 1 and to an
        // IntentSender.SendIntentException for kind 2.
        this.payload = result;
    }

    // kind 0: reports a download status change
    public TaskRunnable(com.bumptech.glide.f_2 listener, DownloadTask task, int status) {
        this.kind = 0;
        this.payload = listener;
        this.target = task;
        this.arg = status;
    }

    // kind 4: settles a bottom sheet into a new state
    public TaskRunnable(BottomSheetBehavior behavior, View sheet, int state) {
        this.kind = 4;
        this.target = behavior;
        this.payload = sheet;
        this.arg = state;
    }

    // kind 3: notifies emoji init callbacks
    public TaskRunnable(List<EmojiCompat.InitCallback> listeners, int resultCode, Throwable t) {
        this.kind = 3;
        Checks.checkNotNull(listeners, "initCallbacks cannot be null");
        // The list is copied, so callbacks added or removed after construction do not change who
        // is notified.
        this.payload = new ArrayList<>(listeners);
        this.arg = resultCode;
        this.target = t;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The listener gets a copy of the task as it is when run executes, but with the
                // status value captured when the runnable was posted.
                DownloadTask task = ((DownloadTask) this.target).clone();
                int status = this.arg;
                ((com.bumptech.glide.f_2) this.payload).onDownloadStatusChanged(task, status);
                break;
            }

            case 1: {
                Object result = ((ValueHolder) this.payload).value;
                ActivityResultRegistry registry = (androidx.activity.e_2) this.target;
                int requestCode = this.arg;
                // An unknown request code maps to no key, and the result is then dropped.
                String key = (String) registry.b.get(requestCode);
                if (key != null) {
                    androidx.activity.result.e_2 entry = (androidx.activity.result.e_2) registry.f.get(key);
                    if (entry != null) {
                        ActivityResultCallback contract = entry.a;
                        if (contract != null) {
                            // The callback fires only if the key was still in registry.e, and
                            // removing it means that key is delivered at most once. After a
                            // registered callback is found, the method returns whether or not it
                            // fired.
                            if (registry.e.remove(key)) {
                                contract.onActivityResult(result);
                            }
                            return;
                        }
                    }
                    // With no callback registered, the key is removed from registry.h and the
                    // result is kept in registry.g under that key.
                    registry.h.remove(key);
                    registry.g.put(key, result);
                }
                break;
            }

            case 2: {
                // The SendIntentException travels inside an intent with the INTENT_SENDER_REQUEST
                // action and is dispatched with result code 0, which is Activity.RESULT_CANCELED.
                Intent intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.payload);
                ((androidx.activity.e_2) this.target).dispatchResult(this.arg, 0, intent);
                break;
            }

            case 3: {
                ArrayList listeners = (ArrayList) this.payload;
                int listenerCount = listeners.size();
                int resultCode = this.arg;
                // Only result code 1 takes the success path. Every other code calls onFailed on
                // each listener with the stored Throwable, which the constructor does not check
                // for null.
                if (resultCode != 1) {
                    for (int i = 0; i < listenerCount; i++) {
                        EmojiCompat.InitCallback callback = (EmojiCompat.InitCallback) listeners.get(i);
                        Throwable t = (Throwable) this.target;
                        callback.onFailed(t);
                    }
                } else {
                    for (int i = 0; i < listenerCount; i++) {
                        EmojiCompat.InitCallback callback = (EmojiCompat.InitCallback) listeners.get(i);
                        callback.onInitialized();
                    }
                }
                break;
            }

            default:
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                View child = (View) this.payload;
                int newState = this.arg;
                // Also reached by kinds 0 to 3 only if they fall through, which the breaks above
                // prevent.
                behavior.J(child, newState, false);
                break;
        }
    }
}
