/*
 * Routes a click to a static handler on one of seven activity classes, so one listener class
 * serves many screens. The constructor fixes a case index, the activity and a per-case target.
 * onClick casts both to the types that case needs and passes them on with the clicked view. An
 * index paired with the wrong activity subclass or target type throws ClassCastException only when
 * the view is clicked.
 */
package net.garmelor.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.garmelor.entity.PayMethodEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.net.ActiveInfo;

public final class BaseTypedClickListener implements View.OnClickListener {
    public final int index;

    public final AppCompatActivity activity;

    /**
     * Cases 0 to 2 expect a View.OnClickListener, 3 a SystemConfig, 4 a PayMethodEnum, 5 an
     * ActiveInfo, and any other index a RecyclerView.
     */
    public final Object target;

    public BaseTypedClickListener(AppCompatActivity activity, Object target, int index) {
        this.index = index;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                BaseActivity.onNavigationClick((BaseActivity)activity, (View.OnClickListener) target, view);
                return;
            case 1:
                BaseThemeActivity.onThemeNavigationClick((BaseThemeActivity)activity, (View.OnClickListener) target, view);
                return;
            case 2:
                BaseThemeLocalNightActivity.onLocalNightNavigationClick((BaseThemeLocalNightActivity)activity, (View.OnClickListener) target, view);
                return;
            case 3:
                ChooseSettingActivity.onChooseSettingClick((ChooseSettingActivity)activity, (SystemConfig) target, view);
                return;
            case 4:
                ProRightActivity.onPayMethodClick((ProRightActivity)activity, (PayMethodEnum) target, view);
                return;
            case 5:
                SettingActivity2.onActiveInfoClick((SettingActivity2)activity, (ActiveInfo) target, view);
                return;
            default:
                SupportDeviceListActivity.onSupportDeviceListClick((SupportDeviceListActivity)activity, (RecyclerView) target, view);
                return;
        }
    }
}
