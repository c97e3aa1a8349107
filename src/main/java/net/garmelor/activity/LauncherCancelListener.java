/*
 * Hands a dialog's cancel event, raised when the dialog is cancelled, for example by the back key,
 * to LauncherActivity.onLauncherCancel along with the held activity.
 */
package net.garmelor.activity;

import android.content.DialogInterface;

public final class LauncherCancelListener implements DialogInterface.OnCancelListener {
    public final LauncherActivity activity;

    public LauncherCancelListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        LauncherActivity.onLauncherCancel(activity, dialog);
    }
}
