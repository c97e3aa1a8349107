/*
 * Routes a click to one of eleven static NotificationSettingActivity handlers, chosen by the
 * selector fixed at construction, with the stored activity and the clicked view as arguments. The
 * selector is read each time onClick runs, but being final it resolves to the same handler for the
 * life of an instance.
 */
package net.garmelor.activity;

import android.view.View;

// Trampoline for {@link NotificationSettingActivity#bindListeners} lambdas.
public final class NotificationSettingClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Passed as the first argument of whichever handler runs.
     */
    public final NotificationSettingActivity activity;

    public NotificationSettingClickListener(NotificationSettingActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 9 run the handler with the same suffix; 10, 11 or a negative value all
        // run handler 10 through the default.
        switch (selector) {
            case 0: NotificationSettingActivity.lambda$bindListeners$0(activity, v); return;
            case 1: NotificationSettingActivity.lambda$bindListeners$1(activity, v); return;
            case 2: NotificationSettingActivity.lambda$bindListeners$2(activity, v); return;
            case 3: NotificationSettingActivity.lambda$bindListeners$3(activity, v); return;
            case 4: NotificationSettingActivity.lambda$bindListeners$4(activity, v); return;
            case 5: NotificationSettingActivity.lambda$bindListeners$5(activity, v); return;
            case 6: NotificationSettingActivity.lambda$bindListeners$6(activity, v); return;
            case 7: NotificationSettingActivity.lambda$bindListeners$7(activity, v); return;
            case 8: NotificationSettingActivity.lambda$bindListeners$8(activity, v); return;
            case 9: NotificationSettingActivity.lambda$bindListeners$9(activity, v); return;
            default: NotificationSettingActivity.lambda$bindListeners$10(activity, v); return;
        }
    }
}
