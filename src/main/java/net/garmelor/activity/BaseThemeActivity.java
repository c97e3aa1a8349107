/*
 * Applies the theme saved in the app settings as AppCompat's default night mode before each screen
 * that extends this class is created.
 */
package net.garmelor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.SystemUtil;

/** A screen that follows the theme chosen in the app's settings. */
public abstract class BaseThemeActivity<T extends BasePresenter> extends BaseThemeLocalNightActivity<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeEnum currentTheme = SystemUtil.getCacheConfig().getThemeEnum();
        if (currentTheme == ThemeEnum.LIGHT) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (currentTheme == ThemeEnum.DARK) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        // The mode is set before this call, so the screen is built with it. Any theme other than
        // LIGHT or DARK follows the system.
        super.onCreate(savedInstanceState);
    }
}
