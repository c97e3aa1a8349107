/*
 * Lists widget styles for a headset in three horizontal rows (classic, popular, noise) and opens
 * WidgetEditActivity for the tapped style. onCreate runs initActionBar, initView, initData and
 * setListener in that order, because the adapters built in initView must exist before initData
 * configures them and setListener attaches WidgetSettingClickListener instances to them. initData
 * picks the headset config and binds a NoiseControlCapabilityHelper whose callback shows or hides
 * the noise row.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.garmelor.adapter.AppWidgetAdapter;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.NoiseControlCapabilityHelper;

import np.NPFog;

public class WidgetSettingActivity2 extends BaseThemeActivity {

    public static final int REQUEST_WIDGET_EDIT = NPFog.d(26210019);

    private RecyclerView rvClassic;
    private RecyclerView rvPopular;
    private RecyclerView rvNoise;
    private View tvNoiseTitle;

    private AppWidgetAdapter classicAdapter;
    private AppWidgetAdapter popularAdapter;
    private AppWidgetAdapter noiseAdapter;

    /**
     * Never null after initData; every adapter and every launched screen gets this same config.
     */
    private HeadsetDataConfig headsetDataConfig;

    /**
     * Lives from initData to onDestroy, where it is released and nulled.
     */
    private NoiseControlCapabilityHelper noiseControlCapabilityHelper;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122510071));
        initActionBar();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onDestroy() {
        // The helper is released before the superclass teardown and nulled so a repeat call does
        // nothing.
        if (noiseControlCapabilityHelper != null) {
            noiseControlCapabilityHelper.release();
            noiseControlCapabilityHelper = null;
        }
        super.onDestroy();
    }

    private void initActionBar() {
        edgeToEdge();
        TextView mTitle = findViewById(NPFog.d(2122705840));
        TextView mBtnR = findViewById(NPFog.d(2122705501));
        mTitle.setText(2131886815);
        mBtnR.setText(2131886755);

        View mBtnBack = findViewById(NPFog.d(2122706812));
        mBtnBack.setOnClickListener(new WidgetSettingClickListener(this, 3));
        mBtnR.setOnClickListener(new WidgetSettingClickListener(this, 4));
    }

    public void initView() {
        rvClassic = findViewById(NPFog.d(2122706216));
        rvPopular = findViewById(NPFog.d(2122706203));
        rvNoise = findViewById(NPFog.d(2122706206));
        tvNoiseTitle = findViewById(NPFog.d(2122705419));

        rvClassic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each row gets its own adapter over one AppWidgetTypeEnum group; all three are kept in
        // fields for initData and setListener.
        rvClassic.setAdapter(classicAdapter = new AppWidgetAdapter(this, Arrays.asList(AppWidgetTypeEnum.classic)));


        rvPopular.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPopular.setAdapter(popularAdapter = new AppWidgetAdapter(this, Arrays.asList(AppWidgetTypeEnum.popular)));

        rvNoise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvNoise.setAdapter(noiseAdapter = new AppWidgetAdapter(this, Arrays.asList(AppWidgetTypeEnum.noise)));
    }

    /**
     * Uses the same HeadsetConfig key that initData reads, so a caller can open this screen for a
     * given headset.
     */
    public static Bundle buildBundle(HeadsetDataConfig config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", config);
        return bundle;
    }

    private void initData() {
        // Falls back from the intent extra to the last connected headset, then to an UNKNOWN
        // config, so later code can use it without null checks.
        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        if (headsetDataConfig == null) {
            headsetDataConfig = HeadsetUtil.getLastConnectHeadset();
        }
        if (headsetDataConfig == null) {
            headsetDataConfig = new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
        }
        classicAdapter.setHeadsetEnum(headsetDataConfig);
        // All three adapters get the same theme, taken from the current night mode.
        classicAdapter.setThemeEnum(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
        popularAdapter.setThemeEnum(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
        popularAdapter.setHeadsetEnum(headsetDataConfig);

        noiseAdapter.setThemeEnum(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
        noiseAdapter.setHeadsetEnum(headsetDataConfig);

        noiseControlCapabilityHelper = new NoiseControlCapabilityHelper(this);
        // The helper reports through updateNoiseCategoryVisibility, which needs tvNoiseTitle and
        // rvNoise from initView.
        noiseControlCapabilityHelper.bind(headsetDataConfig, this::updateNoiseCategoryVisibility);
    }

    private void setListener() {
        // Indices 0 to 2 identify the row; 3 and 4 are used by the action bar.
        classicAdapter.setOnItemClickListener(new WidgetSettingClickListener(this, 0));
        popularAdapter.setOnItemClickListener(new WidgetSettingClickListener(this, 1));
        noiseAdapter.setOnItemClickListener(new WidgetSettingClickListener(this, 2));
    }

    // 供点击监听类调用
    public static void callLaunchEditFromClassic(WidgetSettingActivity2 activity, View view) {
        activity.launchEditFromClassic(view);
    }

    public static void callOpenSaveList(WidgetSettingActivity2 activity, View view) {
        activity.openSaveList(view);
    }

    public static void callLaunchEditFromPopular(WidgetSettingActivity2 activity, View view) {
        activity.launchEditFromPopular(view);
    }

    public static void callLaunchEditFromNoise(WidgetSettingActivity2 activity, View view) {
        activity.launchEditFromNoise(view);
    }

    public static void callUpdateNoiseCategoryVisibility(WidgetSettingActivity2 activity, boolean visible) {
        activity.updateNoiseCategoryVisibility(visible);
    }

    public static void callCloseFromClick(WidgetSettingActivity2 activity, View view) {
        activity.closeFromClick(view);
    }

    private void closeFromClick(View view) {
        finish();
    }

    /**
     * Passes the same headset config on to the saved widget list.
     */
    private void openSaveList(View view) {
        Intent intent = new Intent(this, SaveWidgetListActivity.class);
        intent.putExtra("HeadsetConfig", headsetDataConfig);
        startActivity(intent);
    }

    /**
     * The tapped view's tag must be an AppWidgetTypeEnum or the cast throws; all three rows use
     * request code 86.
     */
    private void launchEditFromClassic(View view) {
        Intent intent = new Intent(this, WidgetEditActivity.class);
        intent.putExtras(WidgetEditActivity.buildBundle(headsetDataConfig, (AppWidgetTypeEnum) view.getTag()));
        startActivityForResult(intent, 86);
    }

    private void launchEditFromPopular(View view) {
        Intent intent = new Intent(this, WidgetEditActivity.class);
        intent.putExtras(WidgetEditActivity.buildBundle(headsetDataConfig, (AppWidgetTypeEnum) view.getTag()));
        startActivityForResult(intent, 86);
    }

    private void launchEditFromNoise(View view) {
        Intent intent = new Intent(this, WidgetEditActivity.class);
        intent.putExtras(WidgetEditActivity.buildBundle(headsetDataConfig, (AppWidgetTypeEnum) view.getTag()));
        startActivityForResult(intent, 86);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden noise title and row take no space.
     */
    private void updateNoiseCategoryVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        tvNoiseTitle.setVisibility(visibility);
        rvNoise.setVisibility(visibility);
    }

}
