/*
 * Defers SystemMediaPicker.hasUnavailableMedia until call(). The task holds a strong reference to
 * the activity until the task itself is discarded.
 */
package net.garmelor.util;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

public final class MediaRequestCallable implements Callable {

    public final String[] permissions;

    public final FragmentActivity activity;

    public MediaRequestCallable(String[] permissions, FragmentActivity activity) {
        this.permissions = permissions;
        this.activity = activity;
    }

    @Override
    public final Object call() throws Exception {
        return net.garmelor.util.SystemMediaPicker.hasUnavailableMedia(permissions, activity);
    }
}
