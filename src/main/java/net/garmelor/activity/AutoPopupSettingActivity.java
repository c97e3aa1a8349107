/*
 * Runs the auto-popup settings screen: the auto-popup switch, close delay, name position, audio
 * stream, lock-screen and landscape display, case-always-shown and, for some headsets, battery
 * exchange. Each toggle or choice writes into one shared SystemConfig and caches it at once
 * through SystemUtil.cacheConfig, except battery exchange, which is saved on the headset config
 * through HeadsetUtil. The headset config comes from the intent extra written by buildBundle. A
 * preview card shows the current popup style, built directly for animation and static styles or,
 * for custom styles, after the presenter returns the style to onQueryPopupStyleSuccess. Child
 * screens opened through the result launcher trigger refreshData when they return RESULT_OK, so
 * the switch and preview pick up their changes.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;

import net.garmelor.R;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.dialog.CommonChooseDialog;
import net.garmelor.entity.AudioStreamEnum;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.entity.ChooseItem;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.NamePositionEnum;
import net.garmelor.entity.PopupConfig;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.MainPresenter;
import net.garmelor.util.DataGenerateUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.PermissionManager;
import net.garmelor.util.PopupAnimationDisplayHelper;
import net.garmelor.util.SystemPermissionHandler;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.IMainView;
import net.garmelor.widget.RoundRelativeLayout;

import np.NPFog;

/**
 * Implements IMainView so the presenter can return the queried custom popup style to this screen.
 */
public class AutoPopupSettingActivity extends BaseThemeActivity<MainPresenter> implements IMainView {

    public static final int RESULT_AUTO_POPUP = NPFog.d(26210259);
    private static final int REQUEST_ALLOW_POPUP = NPFog.d(26210003);

    private FrameLayout flAutoPopupSwitch;
    private TextView tvCurrentPopupSummary;

    private RelativeLayout rlPopupManager;
    private RoundRelativeLayout rlPopup;
    private ImageView ivBackground;
    private TextView tvDeviceName;

    private PopupAnimationDisplayHelper popupAnimationDisplayHelper;

    private RelativeLayout rlPopupDelay;
    private RelativeLayout rlPopupAudio;
    private CommonChooseDialog commonChooseDialog;
    private TextView tvPopupDelaySecond;
    private RelativeLayout rlPopupScreenLock;
    private RelativeLayout rlPopupLandscape;
    private RelativeLayout rlPopupTitlePosition;
    private TextView tvPopupTitlePosition;
    private CommonChooseDialog popupTitlePositionChooseDialog;
    /**
     * Loaded in initData and changed in place by the settings listeners; each change is saved by
     * passing the whole object to SystemUtil.cacheConfig.
     */
    private SystemConfig systemConfig;
    private TextView tvPopupAudio;
    private CommonChooseDialog audioStreamDialog;

    private RelativeLayout rlCustomPopup;
    private ConstraintLayout rlCaseAlwaysShow;
    private RelativeLayout rlExchangeBattery;

    /**
     * Set by refreshData from the intent extra; it is not null after the first refresh because a
     * missing extra becomes an UNKNOWN headset config.
     */
    private HeadsetDataConfig mHeadsetConfig;
    /**
     * Shared by the popup manager and custom popup screens; a RESULT_OK return from either reloads
     * the headset config and the preview.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Callers put this bundle on the intent that starts this screen; the key must match the one
     * refreshData reads, or the screen falls back to an unknown headset.
     */
    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetDataConfig);
        return bundle;
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    private void initActionBar() {
        edgeToEdge();
        TextView tvTitle = findViewById(NPFog.d(2122705840));
        tvTitle.setText(2131886670);
        View tvBack = findViewById(NPFog.d(2122706812));
        // Reports result code 358 to the caller, replacing any RESULT_OK set earlier by the
        // title-position or audio-stream choices.
        tvBack.setOnClickListener(view -> {
            setResult(358);
            finish();
        });
    }

    /**
     * Handles the return from the permission screen opened by onAutoPopupClick with request code
     * 102; the switch was off when that request was made, so flipping it here turns auto popup on
     * and caches it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            boolean newStatus = !flAutoPopupSwitch.isSelected();
            systemConfig.getPopupConfig().setAutoPopup(newStatus);
            flAutoPopupSwitch.setSelected(newStatus);
            SystemUtil.cacheConfig(systemConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122509973));
        initActionBar();
        // Registered in onCreate because the result API needs registration before the activity
        // starts; -1 is the value of RESULT_OK.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            if (result.getResultCode() == -1) {
                refreshData();
            }
        });
        // Order matters: initData fills the views and dialogs that initView creates, and
        // setListener attaches handlers to them.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        flAutoPopupSwitch = findViewById(NPFog.d(2122706847));
        tvCurrentPopupSummary = findViewById(NPFog.d(2122705504));
        rlPopupManager = findViewById(NPFog.d(2122706379));
        rlPopup = findViewById(NPFog.d(2122706383));
        ivBackground = findViewById(NPFog.d(2122706700));
        tvDeviceName = findViewById(NPFog.d(2122705457));

        // The preview card does not slide and uses 60% of the configured corner radius, so a
        // stored radius of 20 gives 12.
        rlPopup.setEnableSliding(false);
        int roundRadius = SystemUtil.getCacheConfig().getPopupConfig().getRoundRadius();
        rlPopup.setRadius(roundRadius * 0.6f);
        popupAnimationDisplayHelper = new PopupAnimationDisplayHelper(rlPopup);

        rlPopupDelay = findViewById(NPFog.d(2122706377));
        rlPopupAudio = findViewById(NPFog.d(2122706382));
        tvPopupDelaySecond = findViewById(NPFog.d(2122705505));
        rlPopupScreenLock = findViewById(NPFog.d(2122706229));
        rlPopupLandscape = findViewById(NPFog.d(2122706376));
        rlPopupTitlePosition = findViewById(NPFog.d(2122706228));
        tvPopupTitlePosition = findViewById(NPFog.d(2122705516));
        tvPopupAudio = findViewById(NPFog.d(2122705511));
        rlCustomPopup = findViewById(NPFog.d(2122706390));
        rlCaseAlwaysShow = findViewById(NPFog.d(2122706411));
        rlExchangeBattery = findViewById(NPFog.d(2122706414));

        // The three choice dialogs are built once and reused; initData marks their current entry
        // and setListener adds their click handlers.
        commonChooseDialog = new CommonChooseDialog(this, DataGenerateUtil.getPopupDelay(this));
        commonChooseDialog.setTitleText(getString(NPFog.d(2124279034)));
        popupTitlePositionChooseDialog = new CommonChooseDialog(this, Arrays.asList(NamePositionEnum.values()));
        popupTitlePositionChooseDialog.setTitleText(getString(NPFog.d(2124278787)));
        audioStreamDialog = new CommonChooseDialog(this, Arrays.asList(AudioStreamEnum.values()));
        audioStreamDialog.setTitleText(getString(NPFog.d(2124278453)));
    }

    private void initData() {
        // Must be set before refreshData runs, since refreshData and every settings listener read
        // it.
        systemConfig = SystemUtil.getCacheConfig();
        rlPopupLandscape.setSelected(systemConfig.getPopupConfig().isPopupHorizontalScreen());
        rlPopupScreenLock.setSelected(systemConfig.getPopupConfig().isPopupLockScreen());
        tvPopupTitlePosition.setText(systemConfig.getPopupConfig().getNamePosition().getDisplayName());
        // Dialogs mark the current choice by display name, so the stored enum's name has to match
        // an entry in the dialog's list.
        popupTitlePositionChooseDialog.setSelectionItemName(systemConfig.getPopupConfig().getNamePosition().getDisplayName());
        audioStreamDialog.setSelectionItemName(systemConfig.getPopupConfig().getAudioStreamEnum().getDisplayName());
        rlCaseAlwaysShow.setSelected(systemConfig.isCaseAlwaysShow());

        // Picks the delay label string resource for the stored delay index
        switch (systemConfig.getPopupConfig().getPopupDelayClose()) {
            case 0:
                setData(2131886621);
                break;
            case 1:
                setData(2131886622);
                break;
            case 2:
                setData(2131886623);
                break;
            case 3:
                setData(2131886624);
                break;
            case 4:
            // Index 4 and any value outside 0 to 5 share this label; a stored index of 9, for
            // example, ends up here.
            default:
                setData(2131886625);
                break;
            case 5:
                setData(2131886626);
                break;
        }

        tvPopupAudio.setText(systemConfig.getPopupConfig().getAudioStreamEnum().getDisplayName());
        // Runs last, once systemConfig and the dialogs are ready, to fill the headset-dependent
        // rows and the preview.
        refreshData();
    }

    /**
     * Chooses the preview from the cached popup kind: CUSTOM goes to the presenter query, whose
     * result arrives in onQueryPopupStyleSuccess; ANIMATION is used only when the headset supports
     * animation; everything else shows the static style.
     */
    private void initPreView() {
        PopupConfig popupConfig = SystemUtil.getCacheConfig().getPopupConfig();
        if (popupConfig.getPopupEnum() == PopupEnum.CUSTOM) {
            presenter.queryMainPopupStyle();
        } else if (popupConfig.getPopupEnum() == PopupEnum.ANIMATION && mHeadsetConfig.isAnimationDevice()) {
            setUpPreView(new PopupStyle(PopupEnum.ANIMATION, getString(NPFog.d(2124279297))));
            tvCurrentPopupSummary.setText(getString(NPFog.d(2124279297)));
        } else {
            setUpPreView(new PopupStyle(PopupEnum.STATIC, getString(NPFog.d(2124279296))));
            tvCurrentPopupSummary.setText(getString(NPFog.d(2124279296)));
        }
    }

    private void refreshData() {
        mHeadsetConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        // A missing extra is replaced by an UNKNOWN headset so later calls always have a config.
        if (mHeadsetConfig == null) {
            mHeadsetConfig = new HeadsetDataConfig(HeadsetEnum.UNKNOWN);
        }
        // The battery exchange row appears only for headsets whose protocol is HQB, and its state
        // comes from the headset config, not systemConfig.
        if (mHeadsetConfig.getHeadsetEnum().getProtocolEnum() == ProtocolEnum.HQB) {
            rlExchangeBattery.setVisibility(View.VISIBLE);
            rlExchangeBattery.setSelected(mHeadsetConfig.isBatteryExchange());
        } else {
            rlExchangeBattery.setVisibility(View.GONE);
        }
        // Shows on only when the stored flag is set and both the play-on-top and background-start
        // permissions are granted, so a revoked permission shows the switch off without changing
        // the stored flag.
        boolean autoPopup = systemConfig.getPopupConfig().isAutoPopup() && !PermissionManager.lackPlayTopPermission(this) && !PermissionManager.lackBackgroundStartPermission(this);
        // Hides this row for headsets that are not TWS.
        if (!mHeadsetConfig.getHeadsetEnum().isTWS()) {
            findViewById(NPFog.d(2122706555)).setVisibility(View.GONE);
        }
        flAutoPopupSwitch.setSelected(autoPopup);
        // The preview reads mHeadsetConfig, so it has to come after the config is set above.
        initPreView();
    }

    private void setListener() {
        flAutoPopupSwitch.setOnClickListener(this::onAutoPopupClick);
        rlPopupManager.setOnClickListener(view -> {
            Intent intent = new Intent(this, MinePopupListActivity.class);
            intent.putExtras(MinePopupListActivity.buildBundle(mHeadsetConfig));
            activityResultLauncher.launch(intent);
        });
        rlPopupDelay.setOnClickListener(view -> commonChooseDialog.show());
        // Stores the chosen item's id as the delay index that initData later maps back to a label;
        // the label shown now is the item's own display name.
        commonChooseDialog.setOnItemClickListener(view -> {
            ChooseItem chooseItem = (ChooseItem) view.getTag();
            commonChooseDialog.setSelectionItemName(chooseItem.getDisplayName());
            commonChooseDialog.dismiss();
            tvPopupDelaySecond.setText(chooseItem.getDisplayName());
            systemConfig.getPopupConfig().setPopupDelayClose(chooseItem.getId());
            SystemUtil.cacheConfig(systemConfig);
        });
        rlPopupTitlePosition.setOnClickListener(view -> popupTitlePositionChooseDialog.show());
        popupTitlePositionChooseDialog.setOnItemClickListener(view -> {
            BaseChooseItem chooseItem = (BaseChooseItem) view.getTag();
            popupTitlePositionChooseDialog.setSelectionItemName(chooseItem.getDisplayName());
            popupTitlePositionChooseDialog.dismiss();
            tvPopupTitlePosition.setText(chooseItem.getDisplayName());
            // The cast works because this dialog was built in initView from NamePositionEnum
            // values only.
            systemConfig.getPopupConfig().setNamePosition((NamePositionEnum) chooseItem);
            // A centered name hides the side widget in the preview; any other position left-aligns
            // the name and shows the widget, as setUpPreView does.
            if (chooseItem == NamePositionEnum.NAME_CENTER) {
                tvDeviceName.setGravity(Gravity.CENTER);
                findViewById(R.id.view_widget).setVisibility(View.GONE);
            } else {
                tvDeviceName.setGravity(Gravity.LEFT);
                findViewById(R.id.view_widget).setVisibility(View.VISIBLE);
            }
            // Marks the screen's result as RESULT_OK for the caller; a later back-button press
            // replaces it with 358.
            setResult(RESULT_OK);
            SystemUtil.cacheConfig(systemConfig);
        });
        // Each toggle flips the row's selected state and stores the new value, so the row's
        // selection is what the user sees as the setting.
        rlPopupScreenLock.setOnClickListener(view -> {
            boolean newStatus = !view.isSelected();
            systemConfig.getPopupConfig().setPopupLockScreen(newStatus);
            view.setSelected(newStatus);
            SystemUtil.cacheConfig(systemConfig);
        });
        rlPopupLandscape.setOnClickListener(view -> {
            boolean newStatus = !view.isSelected();
            systemConfig.getPopupConfig().setPopupHorizontalScreen(newStatus);
            view.setSelected(newStatus);
            SystemUtil.cacheConfig(systemConfig);
        });
        rlPopupAudio.setOnClickListener(view -> audioStreamDialog.show());
        audioStreamDialog.setOnItemClickListener(view -> {
            BaseChooseItem chooseItem = (BaseChooseItem) view.getTag();
            audioStreamDialog.setSelectionItemName(chooseItem.getDisplayName());
            audioStreamDialog.dismiss();
            tvPopupAudio.setText(chooseItem.getDisplayName());
            systemConfig.getPopupConfig().setAudioStreamEnum((AudioStreamEnum) chooseItem);
            setResult(RESULT_OK);
            SystemUtil.cacheConfig(systemConfig);
        });
        rlCustomPopup.setOnClickListener(view -> {
            Intent intent = new Intent(this, PopupStyleSettingActivity.class);
            intent.putExtras(PopupStyleSettingActivity.buildBundle(mHeadsetConfig));
            activityResultLauncher.launch(intent);
        });
        rlCaseAlwaysShow.setOnClickListener(view -> {
            boolean newStatus = !view.isSelected();
            systemConfig.setCaseAlwaysShow(newStatus);
            view.setSelected(newStatus);
            SystemUtil.cacheConfig(systemConfig);
        });
        // Saved through HeadsetUtil on the headset config rather than on systemConfig, because the
        // value lives on mHeadsetConfig.
        rlExchangeBattery.setOnClickListener(view -> {
            boolean exchange = !view.isSelected();
            mHeadsetConfig.setBatteryExchange(exchange);
            view.setSelected(exchange);
            HeadsetUtil.cacheConfig(mHeadsetConfig);
        });
    }

    /**
     * Draws a sample headset at 100% battery, with the case also at 100%, in the preview card.
     * CUSTOM styles pick animation or static images from the super-popup flags, apply the style's
     * theme, then set a background: a non-empty path loads a video's first frame, a GIF or an
     * image and returns early; otherwise a theme color fills the background. Other styles use the
     * default animation or static view and follow night mode.
     */
    private void setUpPreView(PopupStyle popupStyle) {
        tvCurrentPopupSummary.setText(popupStyle.getDisplayName());
        HeadsetInfo headsetInfo = DeviceInfoCreator.createBluetoothDevice(100, mHeadsetConfig);
        headsetInfo.getCaseDevice().setBattery(100);
        if (SystemUtil.getCacheConfig().getPopupConfig().getNamePosition() == NamePositionEnum.NAME_CENTER) {
            tvDeviceName.setGravity(Gravity.CENTER);
            findViewById(R.id.view_widget).setVisibility(View.GONE);
        } else {
            tvDeviceName.setGravity(Gravity.LEFT);
            findViewById(R.id.view_widget).setVisibility(View.VISIBLE);
        }
        if (popupStyle.getPopupEnum() == PopupEnum.CUSTOM) {
            if (popupStyle.isSuperPopup()) {
                if (popupStyle.isHeadsetAnimation()) {
                    popupAnimationDisplayHelper.setBatteryToAnimationView(headsetInfo, popupStyle.getHeadsetAnimationImage());
                } else {
                    popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo, popupStyle.getHeadsetImageItem());
                }
            } else {
                popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo);
            }
            popupAnimationDisplayHelper.updateTheme(this, popupStyle.getTheme(), rlPopup);
            if (!TextUtils.isEmpty(popupStyle.getBackgroundInfo().getPath())) {
                if (popupStyle.getBackgroundInfo().isVideo()) {
                    ImageLoadUtil.loadVideoFirstFrame(popupStyle.getBackgroundInfo().getPath(), ivBackground);
                    return;
                } else if (popupStyle.getBackgroundInfo().isGif()) {
                    ImageLoadUtil.loadGif(popupStyle.getBackgroundInfo().getPath(), ivBackground);
                    return;
                } else {
                    ImageLoadUtil.loadImage(ivBackground, popupStyle.getBackgroundInfo().getPath());
                    return;
                }
            }
            if (popupStyle.getTheme() == ThemeEnum.DARK) {
                // Resource 0 clears any image from an earlier preview so the background color
                // shows.
                ivBackground.setImageResource(0);
                ivBackground.setBackgroundColor(getResources().getColor(NPFog.d(2122968724)));
            } else {
                ivBackground.setImageResource(0);
                ivBackground.setBackgroundColor(getResources().getColor(NPFog.d(2122968727)));
            }
            return;
        }
        if (popupStyle.getPopupEnum() == PopupEnum.ANIMATION) {
            popupAnimationDisplayHelper.setBatteryToAnimationView(headsetInfo);
        } else {
            popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo);
        }
        // Clears an image left by an earlier custom preview, since this path sets no background of
        // its own.
        ivBackground.setImageResource(0);
        popupAnimationDisplayHelper.updateTheme(this, isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT, rlPopup);
    }

    /**
     * Takes a string resource id, shows it as the delay summary and marks it as selected in the
     * delay dialog.
     */
    private void setData(int i) {
        String stringData = getString(i);
        commonChooseDialog.setSelectionItemName(stringData);
        tvPopupDelaySecond.setText(stringData);
    }

    /**
     * Turning the switch on needs background-popup permissions; if any are missing, or the system
     * permission handler asks for a manual guide, the permission screen opens with request code
     * 102 and the switch stays as it is until onActivityResult sees RESULT_OK. Turning it off
     * never asks for permissions.
     */
    private void onAutoPopupClick(View view) {
        if (!view.isSelected() && (PermissionManager.isLackBackGroundPopupNeedPermission(this) || SystemPermissionHandler.needsHuaweiPopupManualGuide(this))) {
            PermissionManager.startPermissionActivity(AutoPopupSettingActivity.this, 2, 102);
            return;
        }
        boolean newStatus = !view.isSelected();
        systemConfig.getPopupConfig().setAutoPopup(newStatus);
        view.setSelected(newStatus);
        SystemUtil.cacheConfig(systemConfig);
    }

    @Override
    public void onQueryPopupStyleSuccess(PopupStyle popupStyle) {
        setUpPreView(popupStyle);
    }
}
