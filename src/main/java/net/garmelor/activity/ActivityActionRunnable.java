/*
 * Runs one of fourteen no-argument actions when executed, picking it by a selector and applying it
 * to a target stored as a plain Object. Because the target's type differs per selector, each case
 * casts it first, so a caller must pair every selector with a target of the matching class. Most
 * cases call a static handler with the target; three act on it directly, either moving a WebView
 * back or finishing an activity.
 */
package net.garmelor.activity;

import android.webkit.WebView;

import net.garmelor.util.HeadsetConnectStateEvent;

// Trampoline for self-posted lambdas that are wrapped around an activity method
// call without any captured parameters.
public final class ActivityActionRunnable implements Runnable {
    public final int selector;
    /**
     * Declared as Object so one class can carry an activity, a VideoEditActivity.EditCallback, a
     * HeadsetConnectStateEvent or a WebView; a mismatched pairing fails with ClassCastException
     * when run is called, not at construction.
     */
    public final Object target;

    public ActivityActionRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // Selectors 0 to 12 are matched explicitly; anything else, such as 13 or -1, takes the
        // default and finishes the target as a WebActivity.
        switch (selector) {
            case 0: VideoEditActivity.EditCallback.lambda$dispatchError$0((VideoEditActivity.EditCallback) target); return;
            case 1: BaseActivity.lambda$onConfigurationChanged$0((BaseActivity) target); return;
            case 2: BaseThemeActivity.lambda$onConfigurationChanged$2((BaseThemeActivity) target); return;
            case 3: BaseThemeLocalNightActivity.lambda$onConfigurationChanged$0((BaseThemeLocalNightActivity) target); return;
            // Here the target is an event object rather than an activity, handed to a static
            // handler of HeadsetPairListActivity.
            case 4: HeadsetPairListActivity.lambda$onEventMainThread$1((HeadsetConnectStateEvent) target); return;
            case 5: LauncherActivity.lambda$onCreate$0((LauncherActivity) target); return;
            case 6: ((WebView) target).goBack(); return;
            case 7: ((PaymentWebViewActivity) target).finish(); return;
            case 8: PopupPreViewActivity.lambda$centerView$6((PopupPreViewActivity) target); return;
            case 9: PopupStyleSettingActivity.lambda$showCenterAnimation$5((PopupStyleSettingActivity) target); return;
            case 10: PressControlSettingActivity.lambda$buildBundle$6((PressControlSettingActivity) target); return;
            case 11: TTSSettingActivity.lambda$onStart$2((TTSSettingActivity) target); return;
            case 12: TransparentActivity.lambda$launchMainActivity$0((TransparentActivity) target); return;
            default: ((WebActivity) target).finish(); return;
        }
    }
}
