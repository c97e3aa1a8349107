/*
 * Runs an audio equalizer screen that forces night mode while it is open and restores the app-wide
 * night mode from the cached theme when it is destroyed. Tab clicks on the indicator go through
 * switchPages, which lazily adds an official-effects fragment and an equalizer fragment to one
 * container and hides or shows them in a single transaction. The equalizer fragment reports preset
 * and on/off changes through a listener; this updates the bottom bar, mirrors the preset onto the
 * official tab and caches the SystemConfig. applyOfficialPreset drives the same updates from the
 * official tab's side.
 */
package net.garmelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.garmelor.activity.fragment.AudioEqualizerSettingsFragment;
import net.garmelor.activity.fragment.AudioOfficialEffectFragment;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.EQConfig;
import net.garmelor.entity.EQDynamicPresetEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.ViewTooltip;
import net.garmelor.widget.CommonPagerIndicator;

import np.NPFog;

/**
 * Audio EQ page with an official-effects tab and an equalizer tab.
 */
public class AudioEQActivity extends BaseThemeLocalNightActivity {
    /**
     * Only used to animate the indicator on page selection; it is attached to the indicator in
     * initTabs before the first handlePageSelected call.
     */
    final FragmentContainerHelper fragmentContainerHelper;
    /**
     * Sized for exactly two tabs and filled in initTabs; its length is the tab count, so adding a
     * tab also needs a new branch in switchPages.
     */
    final String[] tabTitles;

    /**
     * Both configs are read once in initBottomBar and stay null until then; updateBottomUI writes
     * the chosen preset into eqConfig and re-caches systemConfig.
     */
    private SystemConfig systemConfig;
    private EQConfig eqConfig;

    /**
     * The switch's selected state is the EQ on/off state that isEqEnabled reports.
     */
    private ImageView ivEqSwitch;
    private ImageView ivBottomIcon;
    private TextView tvBottomSubTitle;

    /**
     * Created on the first switch to tab 0; typed as Fragment, so calls to it go through
     * instanceof checks.
     */
    private Fragment officialFragment;
    /**
     * Created lazily by ensureEqualizerFragment, on whichever comes first: showing tab 0, showing
     * tab 1 or applying a preset.
     */
    private AudioEqualizerSettingsFragment equalizerFragment;
    /**
     * One dialog is reused across showVipDialog calls.
     */
    private HintDialog vipHintDialog;

    public AudioEQActivity() {
        this.fragmentContainerHelper = new FragmentContainerHelper();

        this.tabTitles = new String[2];
    }

    /**
     * On Android 9 (API 28) and above this screen opens; older versions get EQDynamicActivity
     * instead.
     */
    public static void startAct(Context context) {
        Class<?> cls = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? net.garmelor.activity.AudioEQActivity.class
                : net.garmelor.activity.EQDynamicActivity.class;
        context.startActivity(new Intent(context, cls));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The local night mode is set before super.onCreate so the theme resolves in night mode
        // from the first inflation.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122509994));
        initToolbar();
        initTabs();
        initBottomBar();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Maps the cached theme to the default mode: LIGHT gives MODE_NIGHT_NO, DARK gives
        // MODE_NIGHT_YES, and any other value, null included, follows the system.
        SystemConfig cacheConfig = SystemUtil.getCacheConfig();
        ThemeEnum themeEnum = cacheConfig.getThemeEnum();
        if (themeEnum == ThemeEnum.LIGHT) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (themeEnum == ThemeEnum.DARK) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        // The local override is cleared after the default is restored and before super.onDestroy.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        super.onDestroy();
    }

    private void initToolbar() {
        Window window = getWindow();
        // Passing false asks for status bar icons that suit a dark background.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        View toolbarRoot = findViewById(NPFog.d(2122706250));
        if (toolbarRoot != null) {
            // Match the view's height to the top system bar inset.
            ViewCompat.setOnApplyWindowInsetsListener(toolbarRoot, (v, insets) -> {
                // The spacer's height becomes the top system-bar inset, so a 24 px status bar
                // gives a 24 px view; the insets are returned unconsumed so other views still
                // receive them.
                v.getLayoutParams().height = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                v.requestLayout();
                return insets;
            });
        }

        // Each toolbar view is optional; a missing view is skipped instead of throwing.
        TextView title = findViewById(NPFog.d(2122705840));
        if (title != null) {
            title.setText(2131887099);
        }

        View back = findViewById(NPFog.d(2122706812));
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }

        View divider = findViewById(NPFog.d(2122705501));
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        View shadow = findViewById(NPFog.d(2122706175));
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }
    }

    private void initTabs() {
        // The titles must be set before the adapter is built, since getCount and getTitleView read
        // the array.
        tabTitles[0] = getString(NPFog.d(2124279073));
        tabTitles[1] = getString(NPFog.d(2124279078));

        MagicIndicator magicIndicator = findViewById(NPFog.d(2122705932));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the full width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The 42 dp height is converted to pixels for the current screen density.
                indicator.setDrawableHeight(UIUtil.dip2px(context, 42.0D));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, 2131231311));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tabTitles[index]);
                clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 14.0D));
                clipPagerTitleView.setTextColor(ContextCompat.getColor(context, 2131099756));
                clipPagerTitleView.setClipColor(ContextCompat.getColor(context, 2131099729));
                // Each title captures its own index; a click animates the indicator to it and then
                // swaps the visible fragment.
                clipPagerTitleView.setOnClickListener(v -> {
                    fragmentContainerHelper.handlePageSelected(index, true);
                    switchPages(index);
                });
                return clipPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        fragmentContainerHelper.attachMagicIndicator(magicIndicator);
        // The first tab is selected without animation, and showing it also adds the equalizer
        // fragment hidden, so its listener is bound from the start.
        fragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }

    private void initBottomBar() {
        ivEqSwitch = findViewById(NPFog.d(2122706794));
        ivBottomIcon = findViewById(NPFog.d(2122706803));
        tvBottomSubTitle = findViewById(NPFog.d(2122705631));
        // This runs after initTabs, so any updateBottomUI call made before this point returns
        // early on a null eqConfig.
        systemConfig = SystemUtil.getCacheConfig();
        eqConfig = systemConfig.getEqConfig();

        if (ivEqSwitch != null) {
            ivEqSwitch.setImageResource(2131231296);
            // The switch is on only when a config exists and has EQ enabled; a null config leaves
            // it off.
            ivEqSwitch.setSelected(eqConfig != null && eqConfig.getEnableEQ());
            ivEqSwitch.setOnClickListener(v -> toggleEqSwitchState(v));
        }

        if (eqConfig != null) {
            // Shows the saved preset; this also writes the config back to the cache.
            updateBottomUI(eqConfig.getEqDynamicPresetEnum());
        }
    }

    private void toggleEqSwitchState(View view) {
        // The new state is the inverse of the switch's current state, and it is forwarded to the
        // equalizer fragment only if that fragment has been created.
        boolean targetEnabled = !view.isSelected();
        view.setSelected(targetEnabled);
        if (equalizerFragment != null) {
            equalizerFragment.setEqEnabledFromActivity(targetEnabled);
        }
    }

    /**
     * Both fragments share one container, and every change for a tab switch goes into a single
     * transaction, so the hide and show are applied together.
     */
    final void switchPages(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (index == 0) {
            if (officialFragment == null) {
                officialFragment = new AudioOfficialEffectFragment();
                transaction.add(2131362096, officialFragment);
            }
            ensureEqualizerFragment(transaction, true);
            // A fragment added earlier in this same uncommitted transaction is not yet added, so
            // on the first run the hide issued by ensureEqualizerFragment is what keeps it hidden.
            if (equalizerFragment != null && equalizerFragment.isAdded()) {
                transaction.hide(equalizerFragment);
            }
            transaction.show(officialFragment);
        } else {
            ensureEqualizerFragment(transaction, false);
            if (officialFragment != null && officialFragment.isAdded()) {
                transaction.hide(officialFragment);
            }
            // ensureEqualizerFragment has just run, so equalizerFragment is non-null here.
            transaction.show(equalizerFragment);
        }

        // Allowing state loss lets the switch commit even after the state has been saved, at the
        // cost of the change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing once the fragment exists, so the listener is bound only once; primary set to
     * true adds the fragment hidden because another tab is in front.
     */
    private void ensureEqualizerFragment(FragmentTransaction transaction, boolean primary) {
        if (equalizerFragment != null) {
            return;
        }
        equalizerFragment = new AudioEqualizerSettingsFragment();
        transaction.add(2131362096, equalizerFragment);
        if (primary) {
            transaction.hide(equalizerFragment);
        }
        bindEqualizerFragmentListener(equalizerFragment);
    }

    private void bindEqualizerFragmentListener(AudioEqualizerSettingsFragment fragment) {
        fragment.setOnInfoChangedListener(new AudioEqualizerSettingsFragment.OnInfoChangedListener() {
            @Override
            public void onPresetChanged(EQDynamicPresetEnum dynamicPresetEnum) {
                // A preset picked in the equalizer fragment updates the bottom bar and cache, then
                // is mirrored on the official tab.
                updateBottomUI(dynamicPresetEnum);
                if (officialFragment instanceof AudioOfficialEffectFragment) {
                    ((AudioOfficialEffectFragment) officialFragment).setCurrentPreset(dynamicPresetEnum);
                }
            }

            @Override
            public void onEnableStateChanged(boolean enabled) {
                // Keeps the switch, and so isEqEnabled, in step with on/off changes made inside
                // the fragment.
                if (ivEqSwitch != null) {
                    ivEqSwitch.setSelected(enabled);
                }
            }
        });
    }

    private void updateBottomUI(EQDynamicPresetEnum eqDynamicPresetEnum) {
        // Nothing happens for a null preset or before the config is loaded.
        if (eqDynamicPresetEnum == null || eqConfig == null) {
            return;
        }

        if (ivBottomIcon != null) {
            ivBottomIcon.setImageResource(eqDynamicPresetEnum.getIconRes());
        }
        if (tvBottomSubTitle != null) {
            // CUSTOM shows the user's saved EQ name; every other preset shows its own display
            // name, formatted into the subtitle string.
            String eqName = eqDynamicPresetEnum == EQDynamicPresetEnum.CUSTOM
                    ? eqConfig.getEqName()
                    : eqDynamicPresetEnum.getDisplayName();
            tvBottomSubTitle.setText(getString(2131886295, eqName));
        }

        // Stores the preset and persists the whole SystemConfig.
        eqConfig.setEqDynamicPresetEnum(eqDynamicPresetEnum);
        if (systemConfig != null) {
            SystemUtil.cacheConfig(systemConfig);
        }
    }

    public void showEqTip() {
        if (ivEqSwitch == null) {
            return;
        }

        // Shows a tooltip above the switch that hides itself after 3000 ms.
        ViewTooltip.on(this, ivEqSwitch)
                .color(getResources().getColor(NPFog.d(2122968227)))
                .autoHide(true, 3000L)
                .corner(30)
                .position(ViewTooltip.Position.TOP)
                .text(getString(NPFog.d(2124279374)))
                .show();
    }

    public void showVipDialog() {
        if (vipHintDialog == null) {
            vipHintDialog = new HintDialog(this);
        }
        vipHintDialog.setTitle(getString(NPFog.d(2124279261)));
        vipHintDialog.setButtonText(getString(NPFog.d(2124279054)), getString(NPFog.d(2124278887)));
        // The button listeners are reassigned on every show, and the content is parsed from HTML.
        vipHintDialog.setOnSubmitClickListener(this::openProRight);
        vipHintDialog.setOnCancelClickListener(this::hideVipDialog);
        vipHintDialog.setContent(Html.fromHtml(getString(NPFog.d(2124278837))));
        vipHintDialog.setSubmitButtonVisible(true);
        vipHintDialog.show();
    }

    public EQConfig getEqConfig() {
        return eqConfig;
    }

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public void applyOfficialPreset(EQDynamicPresetEnum preset) {
        if (preset == null || eqConfig == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Makes sure the equalizer fragment exists, added hidden, before the preset is pushed to
        // it.
        ensureEqualizerFragment(transaction, true);
        transaction.commitAllowingStateLoss();
        // CUSTOM is not pushed to the equalizer fragment; only the bottom bar and the official tab
        // are updated for it.
        if (equalizerFragment != null && !EQDynamicPresetEnum.CUSTOM.equals(preset)) {
            equalizerFragment.applyPresetFromActivity(preset);
        }
        updateBottomUI(preset);
        if (officialFragment instanceof AudioOfficialEffectFragment) {
            ((AudioOfficialEffectFragment) officialFragment).setCurrentPreset(preset);
        }
    }

    public boolean isEqEnabled() {
        // Reads the switch's UI state, so this is false before initBottomBar runs or when the
        // switch view is absent.
        return ivEqSwitch != null && ivEqSwitch.isSelected();
    }

    private void openProRight(View view) {
        // Passes this activity's simple class name to ProRightActivity, then closes the dialog.
        ProRightActivity.intent(this, getClass().getSimpleName());
        vipHintDialog.dismiss();
    }

    private void hideVipDialog(View view) {
        vipHintDialog.dismiss();
    }
}
