/*
 * Lets the user edit app settings held in a single cached SystemConfig: theme, first page shown on
 * opening, language, the super popup toggle and the image cache. onCreate runs four steps in
 * order, and each relies on the one before. initView creates the views and the choice dialogs,
 * initData fills them from the config, and setListener wires the handlers. Every handler changes
 * the same systemConfig instance and then writes it back with SystemUtil.cacheConfig. A theme
 * change finishes with result 102, a language change restarts this screen, and cache clearing goes
 * through a confirmation dialog.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Arrays;

import net.garmelor.R;
import net.garmelor.dialog.CommonChooseDialog;
import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.LanguageChooseDialog;
import net.garmelor.entity.FirstActivityEnum;
import net.garmelor.entity.LanguageEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.entity.event.LanguageEvent;
import net.garmelor.presenter.SystemSettingPresenter;
import net.garmelor.util.GlideCacheUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.ISystemSettingView;
import net.garmelor.widget.RoundFrameLayout;

import np.NPFog;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingActivity extends BaseThemeActivity<SystemSettingPresenter> implements ISystemSettingView {

    private static final int REQUEST_IN_EAR_DETECT_SHIED = NPFog.d(26209957);

    private ImageView ivBack;//返回
    private TextView tvSystemTheme;//系统主题
    private TextView tvFirstActivity;//首次打开展示页
    private TextView tvClearCacheSummary;//清除缓存
    private FrameLayout flSystemTheme;//系统主题
    private FrameLayout flFirstActivity;//首次打开展示页
    private FrameLayout flClearCache;//清除缓存
    private FrameLayout flSuperPopupCustom;
    private RoundFrameLayout flLanguage;//语言选择
    private TextView tvLanguage;//语言选择
    private CommonChooseDialog themeSelectDialog;//系统主题选择
    private LanguageChooseDialog languageSelectDialog;//语言选择
    private CommonChooseDialog firstActivitySelectDialog;//首次打开展示页选择
    private HintDialog hintDialog;//弹窗
    /**
     * Shared by every listener; each change edits this one instance and then re-caches the whole
     * object, so earlier edits made on this screen are saved again with each later one.
     */
    private SystemConfig systemConfig;//系统配置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);

        initActionBar();
        // initView must run before initData, because initData writes into the dialogs created
        // there; setListener comes last so handlers attach to views that already exist.
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化工具栏
     */
    private void initActionBar() {
        edgeToEdge();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.system_settings));
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * 初始化界面
     */
    private void initView() {
        flLanguage = findViewById(R.id.fl_language);
        tvLanguage = findViewById(R.id.tv_language);
        flFirstActivity = findViewById(R.id.fl_first_activity);
        flSystemTheme = findViewById(R.id.fl_system_theme);
        tvFirstActivity = findViewById(R.id.tv_first_activity);
        flSuperPopupCustom = findViewById(R.id.fl_super_popup_custom);
        tvSystemTheme = findViewById(R.id.tv_system_theme);
        // Each dialog lists every value of its enum; the listeners below read the clicked value
        // back by casting the item view's tag to that enum.
        themeSelectDialog = new CommonChooseDialog(this, Arrays.asList(ThemeEnum.values()));
        themeSelectDialog.setTitleText(getString(R.string.system_theme));
        languageSelectDialog = new LanguageChooseDialog(this, Arrays.asList(LanguageEnum.values()));
        languageSelectDialog.setTitleText(getString(R.string.language));
        firstActivitySelectDialog = new CommonChooseDialog(this, Arrays.asList(FirstActivityEnum.values()));
        firstActivitySelectDialog.setTitleText(getString(R.string.first_activity));
        flClearCache = findViewById(R.id.fl_clearCache);
        tvClearCacheSummary = findViewById(R.id.tv_clearCache_summary);
        // The size is read once here; after a clear the summary is blanked rather than measured
        // again.
        tvClearCacheSummary.setText(GlideCacheUtil.getInstance().getCacheSize(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        systemConfig = SystemUtil.getCacheConfig();
        tvSystemTheme.setText(systemConfig.getThemeEnum().getDisplayName());
        // A null first page is shown as POPUP in both the label and the dialog, but the config
        // itself stays null until the user picks one.
        FirstActivityEnum firstActivity = systemConfig.getFirstActivity() == null ? FirstActivityEnum.POPUP : systemConfig.getFirstActivity();
        tvFirstActivity.setText(firstActivity.getDisplayName());
        themeSelectDialog.setSelectionItemName(systemConfig.getThemeEnum().getDisplayName());
        firstActivitySelectDialog.setSelectionItemName(firstActivity.getDisplayName());
        // The frame's selected state is the only UI state for this toggle; its click handler flips
        // it and saves the new value.
        flSuperPopupCustom.setSelected(systemConfig.isSuperPopupCustom());
        languageSelectDialog.setSelectionItemName(systemConfig.getLanguageEnum().getDisplayName());
        // The label is set from a string resource, while the dialog's selected item is matched by
        // display name.
        tvLanguage.setText(systemConfig.getLanguageEnum().getNameRes());
    }

    /**
     * 设置监听
     */
    private void setListener() {
        flFirstActivity.setOnClickListener(v -> {
            firstActivitySelectDialog.show();
        });

        flSystemTheme.setOnClickListener(v -> {
            themeSelectDialog.show();
        });

        firstActivitySelectDialog.setOnItemClickListener(v -> {
            FirstActivityEnum item = (FirstActivityEnum) v.getTag();
            firstActivitySelectDialog.setSelectionItemName(item.getDisplayName());
            firstActivitySelectDialog.dismiss();
            tvFirstActivity.setText(item.getDisplayName());
            systemConfig.setFirstActivity(item);
            // Stores 1 under this key on every pick, even when the chosen page is unchanged.
            SPHelp.setUserParam("KEY_DIALOG_STYLE_TIP", 1);
            SystemUtil.cacheConfig(systemConfig);
        });

        themeSelectDialog.setOnItemClickListener(v -> {
            ThemeEnum item = (ThemeEnum) v.getTag();
            themeSelectDialog.setSelectionItemName(item.getDisplayName());
            themeSelectDialog.dismiss();
            tvSystemTheme.setText(item.getDisplayName());
            systemConfig.setThemeEnum(item);
            // Saved before switching night mode, so any screen recreated by the mode change reads
            // the new theme.
            SystemUtil.cacheConfig(systemConfig);
            // Only LIGHT, DARK and FOLLOW_SYSTEM change the night mode; any other value is still
            // saved and the screen still closes.
            switch (item) {
                case LIGHT:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case DARK:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case FOLLOW_SYSTEM:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
            }
            // Returns result code 102 to the starting activity, then closes this screen.
            setResult(102);
            finish();
        });

        flLanguage.setOnClickListener(v -> {
            languageSelectDialog.show();
        });

        languageSelectDialog.setOnItemClickListener(v -> {
            LanguageEnum item = (LanguageEnum) v.getTag();
            languageSelectDialog.setSelectionItemName(item.getDisplayName());
            systemConfig.setLanguageEnum(item);
            // Cached before the restart so that the new instance's initData shows the chosen
            // language.
            SystemUtil.cacheConfig(systemConfig);
            languageSelectDialog.dismiss();
            restartForLanguageChange();
        });

        flClearCache.setOnClickListener(v -> {
            showCacheHintDialog();
        });

        flSuperPopupCustom.setOnClickListener(v -> {
            // Flip first, then store the new state: false becomes true and true is saved.
            v.setSelected(!v.isSelected());
            systemConfig.setSuperPopupCustom(v.isSelected());
            SystemUtil.cacheConfig(systemConfig);
        });
    }

    /**
     * 切换语言后重启页面
     */
    private void restartForLanguageChange() {
        // Relaunches this screen with its own intent, with no animation in either direction;
        // finish is called before startActivity so only the new instance remains.
        EventBus.getDefault().post(new LanguageEvent());
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 显示清除缓存弹窗
     */
    private void showCacheHintDialog() {
        // Built once on first use and reused afterwards.
        if (hintDialog == null) {
            hintDialog = new HintDialog.Builder(this)
                .setTitleText(getString(R.string.system_cache))
                .setContent(getString(R.string.system_cache_hint))
                .setSubmitText(getString(R.string.clear))
                .setCancelText(getString(R.string.copy_cancel))
                .setOnSubmitClickListener(v -> {
                    // Clears the image disk cache here, then asks the presenter for its own
                    // clearing. The success toast and the blank summary are shown straight away,
                    // without waiting for onClearSuccess, which does nothing.
                    GlideCacheUtil.getInstance().clearImageDiskCache(this);
                    presenter.clearCache();
                    hintDialog.dismiss();
                    showToast(getString(R.string.toast_clear_success));
                    tvClearCacheSummary.setText("");
                })
                .setOnCancelClickListener(v -> {
                    hintDialog.dismiss();
                }).create();
            // A touch outside the dialog cannot dismiss it; only the two buttons close it.
            hintDialog.setCanceledOnTouchOutside(false);
        }
        hintDialog.show();
    }

    @Override
    public void onClearSuccess() {
    }

    @Override
    public SystemSettingPresenter initPresenter() {
        return new SystemSettingPresenter(this);
    }
}
