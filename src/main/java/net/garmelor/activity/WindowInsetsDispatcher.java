/*
 * Handles window-inset dispatch by handing the view and insets to one of five static handlers
 * chosen by selector and returning that handler's result as the insets to pass on. No activity is
 * captured, so each handler works only from the view and insets it receives.
 */
package net.garmelor.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Trampoline for the window-insets lambdas inside
// {@link AudioEQActivity#onCreate}, {@link BaseActivity#onCreate},
// {@link BaseThemeActivity#onCreate},
// {@link BaseThemeLocalNightActivity#onCreate}, and
// {@link UpgradeSuccessActivity#onCreate}.
public final class WindowInsetsDispatcher implements OnApplyWindowInsetsListener {
    /**
     * The only state; it decides which class's insets handler runs.
     */
    public final int selector;

    public WindowInsetsDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // 0 picks AudioEQActivity, 1 BaseActivity, 2 BaseThemeActivity, 3
        // BaseThemeLocalNightActivity, and 4 or any other value UpgradeSuccessActivity.
        switch (selector) {
            case 0: return AudioEQActivity.lambda$onCreate$2(v, insets);
            case 1: return BaseActivity.lambda$onCreate$1(v, insets);
            case 2: return BaseThemeActivity.lambda$onCreate$1(v, insets);
            case 3: return BaseThemeLocalNightActivity.lambda$onCreate$1(v, insets);
            default: return UpgradeSuccessActivity.lambda$onCreate$2(v, insets);
        }
    }
}
