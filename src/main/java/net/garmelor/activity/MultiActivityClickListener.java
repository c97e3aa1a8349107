/*
 * Dispatches a click to one of seven static handlers spread across several activity classes,
 * choosing by selector and casting the stored target to the class that handler expects. The target
 * is an activity in six cases, but selector 4 expects a SystemConfig, so selector and target type
 * must be chosen together.
 */
package net.garmelor.activity;

import android.view.View;

import net.garmelor.entity.SystemConfig;

// Trampoline for click/dispatch lambdas in {@link BaseActivity},
// {@link BaseThemeActivity}, {@link BaseThemeLocalNightActivity},
// {@link ChooseSettingActivity}, {@link MainActivity}, {@link MyWorksListActivity},
// and {@link SaveWidgetListActivity}.
public final class MultiActivityClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Kept as Object because one case takes a configuration object instead of an activity.
     */
    public final Object target;

    public MultiActivityClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 to 5 are matched explicitly; 6 and any other value send the target to
        // SaveWidgetListActivity.
        switch (selector) {
            case 0: BaseActivity.lambda$onInit$0((BaseActivity) target, v); return;
            case 1: BaseThemeActivity.lambda$onInit$0((BaseThemeActivity) target, v); return;
            case 2: BaseThemeLocalNightActivity.lambda$onInit$0((BaseThemeLocalNightActivity) target, v); return;
            case 3: ChooseSettingActivity.lambda$initListeners$2((ChooseSettingActivity) target, v); return;
            // Passes the SystemConfig and the clicked view to a static MainActivity method rather
            // than to an activity instance.
            case 4: MainActivity.onSystemConfigClick((SystemConfig) target, v); return;
            case 5: MyWorksListActivity.lambda$bindMenu$0((MyWorksListActivity) target, v); return;
            default: SaveWidgetListActivity.lambda$initListeners$0((SaveWidgetListActivity) target, v); return;
        }
    }
}
