/*
 * Base activity for screens that use a presenter and the AutoSize library. Before any layout
 * exists it applies the cached language, theme and hide-from-recents setting and creates the
 * presenter. It then inflates the subclass layout and runs its initView, initData and initListener
 * hooks in that order. It registers itself on the default EventBus in onCreate, and onDestroy
 * detaches the presenter and unregisters it. It also fills the loading-view contract with a
 * progress dialog that is created once and reused, and adds a reusable hint dialog, a version
 * comparison and helpers that pad or size views against system-bar insets.
 */
package net.garmelor.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.ProgressDialog;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.entity.VersionInfo;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.AppUtil;
import net.garmelor.util.LocaleHelper;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.VersionUtil;
import net.garmelor.view.ILoadingView;

import np.NPFog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<V extends ILoadingView,T extends BasePresenter<V>> extends AppCompatActivity implements CustomAdapt, ILoadingView {

    /**
     * Set from initPresenter before super.onCreate and may be null; onDestroy checks for null
     * before detaching it.
     */
    protected T presenter;
    /**
     * Created on the first showLoadingDialog call and kept for the activity's life; later calls
     * only show it again and change its text.
     */
    private ProgressDialog progressDialog;
    /**
     * Built on the first showHintDialog call and reconfigured on every later call.
     */
    private HintDialog hintDialog;


    /**
     * Layout resource that onCreate inflates before the three init hooks run.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Runs first, right after setContentView, so views can be looked up here before initData and
     * initListener use them.
     */
    public abstract void initView();

    public abstract void initListener();

    /**
     * Called before super.onCreate, so it must not depend on views or the layout.
     */
    public abstract T initPresenter();

    /**
     * Pads the content root at the top by the status-bar height and hides the action bar, for
     * windows where onCreate has turned off decor fitting and content draws behind the bars.
     */
    public void adapter15UI(){
        View decorView = getWindow().getDecorView();
        boolean nightModeOn = isNightMode();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        findViewById(android.R.id.content).setPadding(0, getStatusBarHeight(), 0, 0);
        // 设置ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setElevation(0);
            actionBar.hide();
        }
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimension, and
     * getDimensionPixelSize(0) then throws NotFoundException, so the method falls back to 0 and no
     * top padding is added.
     */
    private int getStatusBarHeight() {
        // 按资源名查找状态栏高度
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            return getResources().getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isNightMode() {
        // 使用Resources.Configuration来判断
        Configuration configuration = getResources().getConfiguration();
        // Keeps only the night bits: for uiMode 0x21 (night yes plus normal type), 0x21 & 0x30
        // gives 0x20, so the result is true.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return (uiMode == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the cached language before any resource is read, so every
        // string and layout of this activity resolves in that locale.
        Context context = LocaleHelper.wrap(newBase,SystemUtil.getCacheConfig().getLanguageEnum());
        super.attachBaseContext(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The default night mode is set before super.onCreate so the delegate creates the activity
        // with that theme; any value other than LIGHT or DARK, null included, follows the system.
        ThemeEnum currentTheme = SystemUtil.getCacheConfig().getThemeEnum();
        if (currentTheme == ThemeEnum.LIGHT) {
            // 设置为浅色模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (currentTheme == ThemeEnum.DARK) {
            // 设置为深色模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            // 跟随系统模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        // AutoSizeConfig is a shared singleton, so phones call restart to turn scaling back on in
        // case an earlier tablet screen stopped it.
        if (AppUtil.isTabletDevice(this)) {
            AutoSizeConfig.getInstance().stop(this);
        }else{
            AutoSizeConfig.getInstance().restart();
        }
        presenter = initPresenter();
        // EventBus needs at least one @Subscribe method to register, which showToast provides; the
        // registration is removed in onDestroy.
        EventBus.getDefault().register(this);

        AppUtil.checkAndRemoveRecent(this,SystemUtil.getCacheConfig().isHideFromRecent());
        super.onCreate(savedInstanceState);
        // The layout is set only after super.onCreate, and the hooks run in a fixed order so views
        // exist before data and listeners are attached.
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
        // Set last: from here content draws behind the system bars unless insets are handled, as
        // adapter15UI and edgeToEdge do.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    public boolean isBaseOnWidth() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }


    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so it may be called from worker threads; the dialog text comes
        // from a fixed string resource.
        runOnUiThread(() -> showLoadingDialog(getString(NPFog.d(2071272545)),false));
    }

    /**
     * cancelable only takes effect when the dialog is first created; later calls reuse the same
     * dialog, so showLoadingDialog("A", true) followed by showLoadingDialog("B", false) leaves a
     * cancelable dialog showing "B".
     */
    public void showLoadingDialog(String text, boolean cancelable) {
        if(null == progressDialog){
            progressDialog = ProgressDialog.show(this, text, cancelable);
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
        progressDialog.setLoadText(text);
    }

    @Override
    public void showLoading(String text) {
        runOnUiThread(() -> showLoadingDialog(text,false));
    }

    @Override
    public void hideLoading() {
        // Only dismisses; the instance is kept so the next showLoading reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Apart from direct calls, any String posted on the default EventBus is delivered here to
     * every registered instance and shown as a long toast.
     */
    @Override
    @Subscribe
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(Throwable e) {
        e.printStackTrace();
        showToast(e.getMessage());
    }

    @Override
    public void versionCheck(VersionInfo versionInfo) {
        // A null result is ignored.
        if(versionInfo!=null){
            showUpgradeDialog(versionInfo);
        }
    }

    /**
     * One dialog is reused, and each call resets its title, content, button labels and submit
     * action. A label that is null or empty hides its button, so an empty leftText shows only the
     * submit button. Submit dismisses the dialog before running the callback.
     */
    public void showHintDialog( String title, String content, String leftText, String rightText, View.OnClickListener onClickListener){
        if(hintDialog == null){
            hintDialog = new HintDialog.Builder(this).setCancelVisible(false).setOnCancelClickListener(view -> hintDialog.dismiss()).create();
        }
        hintDialog.setIntroductionImage(0);
        hintDialog.setTitle(title);
        hintDialog.setButtonText(leftText,rightText);
        hintDialog.setOnSubmitClickListener(view -> {
            hintDialog.dismiss();
            onClickListener.onClick(view);
        });
        hintDialog.setContent(content);
        hintDialog.setCancelButtonVisible(!TextUtils.isEmpty(leftText));
        hintDialog.setSubmitButtonVisible(!TextUtils.isEmpty(rightText));
        hintDialog.show();
    }

    /**
     * Compares the reported version code with the installed one: with 12 installed, a reported 12
     * only sets the describe flag on versionInfo, and a reported 10 shows a toast from a string
     * resource.
     */
    public void showUpgradeDialog(VersionInfo versionInfo) {
        int nowVersionCode = VersionUtil.getVersionCode(this);
        if(versionInfo.getVersionCode() == nowVersionCode){
            versionInfo.setJustFeatherDescribe(true);
            return;
        }
        if(versionInfo.getVersionCode() < nowVersionCode){
            showToast(getString(NPFog.d(2071273207)));
            return;
        }
    }

    /**
     * Turns one view of the current layout into a status-bar spacer whose height follows the top
     * system-bar inset on each dispatch; nothing happens if the layout lacks that view.
     */
    public void edgeToEdge() {
        final View mainView = findViewById(NPFog.d(2070748156));
        if (mainView != null) {
            // 视图高度取系统栏顶部高度，7 为系统栏类型掩码
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // For example, a 63 px top inset makes the view 63 px tall.
                lp.height = systemBars.top;
                v.setLayoutParams(lp);
                // Insets are returned unchanged so that dispatch carries on with them.
                return insets;
            });
        }
    }

}
