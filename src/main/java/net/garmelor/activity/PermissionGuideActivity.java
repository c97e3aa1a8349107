/*
 * Leads the user through a list of permission pages shown in a horizontal RecyclerView, then ends
 * and may route onward. The permissionType extra written by buildBundle chooses which list
 * PermissionManager builds, and an empty list ends the screen at once with RESULT_OK. Next
 * requests the shown permission, and PermissionManager drives progress through its listener:
 * onDisPlayView records and scrolls to the current item, and onFinish ends with RESULT_OK. Skip
 * and the hint dialog buttons end with RESULT_CANCELED. Saved state, activity results and
 * permission results are forwarded to the manager so a request can continue after the activity is
 * recreated.
 */
package net.garmelor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.adapter.GuideAdapter;
import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.PermissionTipDialog;
import net.garmelor.entity.FirstActivityEnum;
import net.garmelor.entity.PermissionInfo;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.AppUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.PermissionManager;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.ViewPagerIndicator;

import np.NPFog;

public class PermissionGuideActivity extends BaseThemeActivity {

    /**
     * initData selects a list by the literal values 0 to 4, and 0 is also the default when the
     * extra is missing.
     */
    public static final int PERMISSION_SCAN = 0;
    public static final int PERMISSION_ALL = NPFog.d(26209969);
    public static final int PERMISSION_BACKGROUND_SERVICE = NPFog.d(26209972);
    public static final int PERMISSION_LOCATION = NPFog.d(26209974);
    public static final int PERMISSION_PLAY_TOP = NPFog.d(26209975);

    private RecyclerView rvGuide;
    private TextView tvNext;
    private ViewPagerIndicator vpiGuide;
    private List<PermissionInfo> permissionInfos = new ArrayList<>();
    private PermissionTipDialog permissionTipDialog;
    /**
     * Set only by onDisPlayView; handleNextClick and the scroll listener read it.
     */
    private PermissionInfo currentPermissionInfo;
    private PermissionManager permissionManager;
    private LinearLayoutManager linearLayoutManager;
    private HintDialog hintDialog;
    private TextView tvSkip;
    /**
     * When true, ending this screen also opens the next screen; when false, it only sets the
     * result and finishes.
     */
    private boolean startMain;

    public static Bundle buildBundle(int permissionType) {
        return buildBundle(false, permissionType);
    }


    /**
     * The keys startMain and permissionType must match the ones initData reads.
     */
    public static Bundle buildBundle(boolean startMain, int permissionType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("startMain", startMain);
        bundle.putInt("permissionType", permissionType);
        return bundle;
    }

    /**
     * Needs initView to have run, because it touches rvGuide and vpiGuide; manager state is
     * restored before the list is built.
     */
    private void initData(Bundle savedInstanceState) {
        int mPermissionType = getIntent().getIntExtra("permissionType", 0);
        permissionManager = new PermissionManager(this, new PermissionManager.OnPermissionRequestListener() {
            @Override
            public void onPerRequestFinish() {
                // Dismisses the tip dialog that handleNextClick may have shown.
                permissionTipDialog.dismiss();
            }

            @Override
            public void onFinish() {
                PermissionGuideActivity.this.startMain(RESULT_OK);
            }

            @Override
            public void onDisPlayView(int currentItemIndex, PermissionInfo permissionInfo) {
                PermissionGuideActivity.this.currentPermissionInfo = permissionInfo;
                rvGuide.smoothScrollToPosition(currentItemIndex);
                if (!TextUtils.isEmpty(permissionInfo.getBtnText())){
                    tvNext.setText(permissionInfo.getBtnText());
                }
                // An item with state code 109 is rebound, so its page shows the updated info.
                if (permissionInfo.getStateCode() == 109 && rvGuide.getAdapter() != null){
                    rvGuide.getAdapter().notifyItemChanged(currentItemIndex);
                }
            }

            @Override
            public void onFailure() {

            }
        });
        permissionManager.restoreInstanceState(savedInstanceState);
        // A type outside 0 to 4 leaves the list empty, which takes the early RESULT_OK exit below.
        switch (mPermissionType) {
            case 4:
                this.permissionInfos = permissionManager.requestAllNeedPermission();
                break;
            case 1:
                this.permissionInfos = permissionManager.requestBackgroundServicePermission();
                break;
            case 3:
                this.permissionInfos = permissionManager.requestLocationNeedPermission();
                break;
            case 2:
                this.permissionInfos = permissionManager.requestPlayTopPermission();
                break;
            case 0:
                this.permissionInfos = permissionManager.requestBatteryScanPermission();
                break;
        }
        startMain = getIntent().getBooleanExtra("startMain", false);
        // A null or empty list ends the screen at once. With one page the indicator is hidden, and
        // INVISIBLE keeps its layout space.
        if (permissionInfos == null || permissionInfos.size() == 0) {
            startMain(RESULT_OK);
            return;
        } else if (this.permissionInfos.size() == 1){
            vpiGuide.setVisibility(View.INVISIBLE);
        }
        GuideAdapter adapter = new GuideAdapter(permissionInfos);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvGuide.setAdapter(adapter);
        rvGuide.setLayoutManager(linearLayoutManager);
        vpiGuide.setRecyclerView(rvGuide);
    }

    private void initDialog() {
        hintDialog = new HintDialog(this);
        hintDialog.setTitle(getString(NPFog.d(2124279115)));
        hintDialog.setContent(getString(NPFog.d(2124279049)));
        hintDialog.setButtonText(getString(NPFog.d(2124279129)), getString(NPFog.d(2124279414)));
        hintDialog.setOnSubmitClickListener(this::handleSubmitClick);
        hintDialog.setOnCancelClickListener(this::handleCancelClick);
        permissionTipDialog = new PermissionTipDialog(this);
    }

    private void initView() {
        rvGuide = findViewById(NPFog.d(2122706197));
        tvNext = findViewById(NPFog.d(2122705410));
        vpiGuide = findViewById(NPFog.d(2122705915));
        tvSkip = findViewById(NPFog.d(2122705479));
    }

    void handleSubmitClick(View v) {
        // Both hint dialog buttons end with RESULT_CANCELED; cancel also stores
        // skip-permission-check as true.
        startMain(RESULT_CANCELED);
        hintDialog.dismiss();
    }

    void handleCancelClick(View v){
        startMain(RESULT_CANCELED);
        SPHelp.setAppParam("skip-permission-check", true);
        hintDialog.dismiss();
    }

    void handleNextClick(View v){
        // A value above 0 means a tip text resource is set, and the tip is shown while the request
        // runs.
        if (currentPermissionInfo.getHighLightTextRes() > 0){
            permissionTipDialog.setTipText(getString(currentPermissionInfo.getHighLightTextRes()));
            permissionTipDialog.show();
        }
        permissionManager.requestPermission(currentPermissionInfo);
    }

    void handleSkipClick(View v) {
        startMain(RESULT_CANCELED);
    }

    private void setListener() {
        rvGuide.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest, the item at the left edge sets the buttons: Skip hides for levels above
                // 0, and Next shows the item's own text only in state 109, otherwise the default
                // text.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个可见View的位置
                    View firstChild = recyclerView.getChildAt(0);
                    int viewAdapterPosition = ((RecyclerView.LayoutParams) firstChild.getLayoutParams()).getViewAdapterPosition();
                    PermissionInfo info = permissionInfos.get(viewAdapterPosition);
                    if (info.getLevel() > 0) {
                        tvSkip.setVisibility(View.INVISIBLE);
                    } else {
                        tvSkip.setVisibility(View.VISIBLE);
                    }
                    // A current item in state 109 takes the place of the scrolled-to item, so Next
                    // keeps its text even after a manual swipe.
                    if (currentPermissionInfo != null && currentPermissionInfo.getStateCode() == 109) {
                        info = currentPermissionInfo;
                    }
                    if (info.getStateCode() == 109){
                        tvNext.setText(info.getBtnText());
                    } else {
                        tvNext.setText(getResources().getString(NPFog.d(2124279086)));
                    }
                }
            }
        });
        tvNext.setOnClickListener(this::handleNextClick);
        tvSkip.setOnClickListener(this::handleSkipClick);
    }

    /**
     * The result is set before any navigation. With startMain, a missing last headset or a
     * first-activity config of SETTINGS opens SettingActivity2. Otherwise it opens MainActivity,
     * starts the service and clears first-install.
     */
    private void startMain(int resultCode){
        setResult(resultCode);
        if (this.startMain){
            if (HeadsetUtil.getLastConnectHeadset() == null || SystemUtil.getCacheConfig().getFirstActivity() == FirstActivityEnum.SETTINGS){
                Intent it = new Intent(this, SettingActivity2.class);
                startActivity(it);
            } else {
                Intent it = new Intent(this, MainActivity.class);
                startActivity(it);
                AppUtil.startService(this, true);
                SPHelp.setAppParam("first-install", false);
            }
        }
        finish();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示

        getWindow().getDecorView().setSystemUiVisibility(isNightMode()
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Together with the flags above, the layout draws under a transparent status bar, and dark
        // status icons are requested only outside night mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(NPFog.d(2122509959));
        // initView must come before initData. If initData finishes early, onCreate still goes on
        // to initDialog and setListener.
        initView();
        initData(savedInstanceState);
        initDialog();
        setListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the manager's progress so restoreInstanceState in initData can pick it up.
        permissionManager.saveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager receives results from the screens it opened for permission requests.
        permissionManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
