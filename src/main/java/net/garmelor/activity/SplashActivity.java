package net.garmelor.activity;

import android.os.Bundle;

import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.CountUtil;
import net.garmelor.util.PermissionManager;

/**
 * The launcher: counts the start and hands on to the permission guide, which asks for what is still missing
 * and then opens the home screen or the battery popup.
 */
public class SplashActivity extends BaseThemeActivity<BasePresenter> {

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountUtil.countAppStartTime();
        PermissionManager.startPermissionActivity(this, true, PermissionGuideActivity.PERMISSION_ALL);
        finish();
    }
}
