/*
 * Calls one of three static LauncherActivity click handlers with the held activity and the clicked
 * view, chosen by an index fixed at construction.
 */
package net.garmelor.activity;

import android.view.View;

public final class LauncherClickListener implements View.OnClickListener {
    /**
     * 0 reaches onLauncherStartClick and 1 onLauncherRetryClick; every other value, such as 2 or
     * -1, reaches onLauncherSkipClick.
     */
    public final int index;

    public final LauncherActivity activity;

    public LauncherClickListener(LauncherActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                LauncherActivity.onLauncherStartClick(activity, view);
                return;
            case 1:
                LauncherActivity.onLauncherRetryClick(activity, view);
                return;
            default:
                LauncherActivity.onLauncherSkipClick(activity, view);
                return;
        }
    }
}
