/*
 * Shows the settings screen for one headset, or an add-headset prompt when no headset config was
 * supplied. onViewCreated reads the config from the arguments, binds the views, builds the
 * noise-control manager and capability helper, registers a local broadcast receiver, fills the
 * views in initData and only then attaches listeners, because setListener uses the A2DP service
 * that initData fetches. Battery data arrives by broadcast into updateDataView, and connection
 * changes arrive through the A2DP service listener. A tap on the noise-mode slider passes several
 * checks against the live AACP session before NoiseControlManager sends the mode; its callback
 * then confirms the choice or rolls the slider back.
 */
package net.garmelor.activity.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.garmelor.R;
import net.garmelor.activity.AddHeadsetActivity;
import net.garmelor.activity.AudioEQActivity;
import net.garmelor.activity.AutoAudioSettingActivity;
import net.garmelor.activity.AutoPopupSettingActivity;
import net.garmelor.activity.ControlSettingActivity;
import net.garmelor.activity.HeadsetImageSettingActivity;
import net.garmelor.activity.HeadsetTypeActivity;
import net.garmelor.activity.MapActivity;
import net.garmelor.activity.MinePopupListActivity;
import net.garmelor.activity.NotificationSettingActivity;
import net.garmelor.activity.PermissionListActivity;
import net.garmelor.activity.PressControlSettingActivity;
import net.garmelor.activity.SettingActivity2;
import net.garmelor.activity.SupportDeviceListActivity;
import net.garmelor.activity.TTSSettingActivity;
import net.garmelor.activity.TapSettingActivity;
import net.garmelor.activity.WebActivity;
import net.garmelor.activity.WidgetSettingActivity2;
import net.garmelor.adapter.HeadsetMoreFunctionAdapter;
import net.garmelor.app.AppContext;
import net.garmelor.dialog.AddTypeChooseDialog;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.HeadsetMoreFunctionItem;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.AppUtil;
import net.garmelor.util.BatteryUtil;
import net.garmelor.util.BluetoothAddressNormalizer;
import net.garmelor.util.BluetoothChatA2dpService;
import net.garmelor.util.ConnectStateViewControl;
import net.garmelor.util.Constant;
import net.garmelor.util.ContactUsUtil;
import net.garmelor.util.CountUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.NoiseControlCapabilityHelper;
import net.garmelor.util.NoiseControlManager;
import net.garmelor.util.PermissionManager;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AacpSessionSnapshot;
import net.garmelor.util.liberated.AacpWriteResult;
import net.garmelor.util.liberated.DemoConnectionState;
import net.garmelor.util.liberated.DemoUiState;
import net.garmelor.util.liberated.EarSnapshot;
import net.garmelor.widget.GridSpaceItemDecoration;
import net.garmelor.widget.NoiseModeSliderController;

import np.NPFog;

/**
 * Fragment that shows either the no-headset layout or the headset layout, depending on whether
 * mHeadsetConfig is null; setData can swap the config later.
 */
public class HeadsetSettingFragment extends BaseFragment {

    /**
     * Extra keys put on intents to tell the started screen which flow opened it; startAddHeadset
     * sets the settings one to true.
     */
    public static final String KEY_START_FROM_HEADSETTYPE_RECOGNIZE = "startFromHeadsetType";
    public static final String KEY_START_FROM_SETTING_RECOGNIZE = "startFromSettingsRecognize";

    /**
     * The headset shown; null selects the no-headset layout, and most click handlers either check
     * it or pass it straight into a bundle.
     */
    HeadsetDataConfig mHeadsetConfig;

    /**
     * Shared A2DP service instance; it is assigned in initData, so it is still null until initData
     * has run at least once.
     */
    private BluetoothChatA2dpService bluetoothChatA2dpService;

    public static final int REQUEST_CODE_SCAN = NPFog.d(73866925);
    public static final int REQUEST_CODE_DEVICE_NAME = NPFog.d(73866834);
    private static final int REQUEST_AUTO_OPEN_SETTING = NPFog.d(73867004);
    public static final int REQUEST_TAP_SETTING = NPFog.d(73866986);
    public static final int REQUEST_HEADSET_TYPE = NPFog.d(73866889);
    public static final int REQUEST_NOTIFICATION_SETTING = NPFog.d(73867203);
    public static final int REQUEST_REQUEST_DISCERN_HEADSET_TYPE = NPFog.d(73866886);
    public static final int REQUEST_CONTROL_REPLACE_SETTING = NPFog.d(73866899);
    private static final int REQUEST_WIDGET_SETTING = NPFog.d(73867202);
    /**
     * Result of checking ear detection before a noise-mode change: READY lets the command go out,
     * NOT_WORN and UNKNOWN block it and ask for a fresh wearing-state reading.
     */
    public enum NoiseControlWearingState {
        READY,
        NOT_WORN,
        UNKNOWN
    }

    private View cardNoiseControl;
    private FrameLayout noiseModeContainer;
    private View sliderView;
    private LinearLayout itemNoiseCancel;
    private LinearLayout itemAdaptive;
    private LinearLayout itemTransparency;
    private ImageView ivNoiseModeFirstIcon;
    private ImageView ivNoiseModeSecondIcon;
    private ImageView ivNoiseModeThirdIcon;
    private TextView tvNoiseModeFirst;
    private TextView tvNoiseModeSecond;
    private TextView tvNoiseModeThird;
    private NoiseControlManager noiseControlManager;
    private NoiseControlCapabilityHelper noiseControlCapabilityHelper;
    private NoiseModeSliderController noiseModeSliderController;
    /**
     * Set from the capability helper's answer for the current headset; false hides the
     * noise-control card.
     */
    private boolean noiseControlAvailable;
    /**
     * Set from the manager's connection callback and cleared whenever the headset is not
     * connected; it is one of the three conditions that enable the slider items.
     */
    boolean noiseControlConnected;
    /**
     * Last UI noise mode accepted or reported, with -1 meaning none; it is kept so that a
     * visibility refresh can move the slider to it again.
     */
    private int selectedNoiseControlMode = -1;

    private BroadcastReceiver broadcastReceiver;

    private RelativeLayout rlAutoOpen;
    private TextView tvAutoOpenSummary;
    private ImageView ivHeadsetImage;

    ConnectStateViewControl connectStateViewControl;

    private LinearLayout llWithoutHeadset;
    private RelativeLayout rlHeadsetTitle;

    private FrameLayout flWithoutHeadsetTitle;

    private LinearLayout llHeadsetBattery;
    private ConstraintLayout clBackgroundAlive;
    private TextView tvBadge;

    LinearLayout llBatteryView;

    LinearLayout llHeadsetState;
    LinearLayout llInformation;
    private LinearLayout llInfoRight;
    private LinearLayout llInfoCase;
    private ImageView ivLeftFlat;
    private ImageView ivBatteryRight;
    private ImageView ivBatteryLeft;
    private ImageView ivBatteryCase;

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvHeadsetName;
    private ImageView ivHeadset;

    private RecyclerView rvMoreFunction;
    private HeadsetMoreFunctionAdapter moreFunctionAdapter;

    private TextView tvLeftBattery;
    private TextView tvRightBattery;
    private TextView tvCaseBattery;

    private HintDialog hintDialog;
    private AddTypeChooseDialog addTypeChooseDialog;
    HeadsetInfo currentHeadsetInfo;

    private HintDialog rateUsDialog;

    private ImageView ivFaq;

    /**
     * True from a CONNECTING event for this headset until the next CONNECTED or DISCONNECTED
     * event; a disconnect while it is set opens the hint dialog.
     */
    private boolean onConnecting;

    /**
     * The config may be null, which gives the no-headset layout; it is stored as a Serializable so
     * the framework can restore it with the arguments.
     */
    public static HeadsetSettingFragment newInstance(HeadsetDataConfig headsetConfig) {
        HeadsetSettingFragment fragment = new HeadsetSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("headsetConfig", headsetConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the fragment itself does all the work.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(NPFog.d(2070552240), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments bundle that newInstance sets; a fragment made any other way has no
        // arguments and fails here.
        mHeadsetConfig = (HeadsetDataConfig) getArguments().get("headsetConfig");
        // The order of these calls matters: the noise-control helper must exist before initData
        // calls bindNoiseControlSupport, and initData must set the A2DP service before setListener
        // registers on it.
        initView(view);
        initNoiseControlSupport();
        registerReceivers();
        initData(mHeadsetConfig);
        setListener();
        changeViewByHeadset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onViewCreated but only removed here, so it outlives the
        // view and keeps updating the retained view fields until the fragment is destroyed.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
        // Also called from onDestroyView; the method nulls the fields it releases, so the second
        // call does nothing.
        releaseNoiseControlSupport();
    }

    @Override
    public void onDestroyView() {
        // The slider controller and every noise-card view are dropped with the view; initView and
        // initNoiseModeCard rebuild them when a new view is created.
        if (noiseModeSliderController != null) {
            noiseModeSliderController.release();
            noiseModeSliderController = null;
        }
        releaseNoiseControlSupport();
        cardNoiseControl = null;
        noiseModeContainer = null;
        sliderView = null;
        itemNoiseCancel = null;
        itemAdaptive = null;
        itemTransparency = null;
        ivNoiseModeFirstIcon = null;
        ivNoiseModeSecondIcon = null;
        ivNoiseModeThirdIcon = null;
        tvNoiseModeFirst = null;
        tvNoiseModeSecond = null;
        tvNoiseModeThird = null;
        super.onDestroyView();
    }

    /**
     * Utility that swaps two views: the first becomes GONE, the second VISIBLE.
     */
    public static void showDisconnectedViews(View hiddenView, View shownView) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
    }

    private void changeViewByHeadset() {
        boolean noDevice = mHeadsetConfig == null;
        // Skipped before the views are bound or once the fragment is detached; setData can call
        // this at any time.
        if (isAdded() && rlHeadsetTitle != null) {
            if (noDevice) {
                rlHeadsetTitle.setVisibility(View.GONE);
                flWithoutHeadsetTitle.setVisibility(View.VISIBLE);
                llHeadsetBattery.setVisibility(View.GONE);
                llWithoutHeadset.setVisibility(View.VISIBLE);
                // A fresh click listener is set each time the no-device branch runs; the previous
                // one is replaced.
                llWithoutHeadset.setOnClickListener(v -> handleWithoutHeadsetClick(v));
            } else {
                llWithoutHeadset.setVisibility(View.GONE);
                rlHeadsetTitle.setVisibility(View.VISIBLE);
                flWithoutHeadsetTitle.setVisibility(View.GONE);
                llHeadsetBattery.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(View view) {
        rlAutoOpen = view.findViewById(NPFog.d(2070748573));
        tvAutoOpenSummary = view.findViewById(NPFog.d(2070747805));

        llWithoutHeadset = view.findViewById(NPFog.d(2070748264));
        rlHeadsetTitle = view.findViewById(NPFog.d(2070748577));
        flWithoutHeadsetTitle = view.findViewById(NPFog.d(2070749168));
        llHeadsetBattery = view.findViewById(NPFog.d(2070748348));
        clBackgroundAlive = view.findViewById(NPFog.d(2070748782));
        tvBadge = view.findViewById(NPFog.d(2070747792));
        ivHeadset = view.findViewById(NPFog.d(2070748975));

        tvLeftBattery = view.findViewById(NPFog.d(2070747746));
        tvRightBattery = view.findViewById(NPFog.d(2070747693));
        tvCaseBattery = view.findViewById(NPFog.d(2070747813));

        llBatteryView = view.findViewById(NPFog.d(2070748326));
        llInformation = view.findViewById(NPFog.d(2070748239));
        llInfoRight = view.findViewById(NPFog.d(2070748233));
        llInfoCase = view.findViewById(NPFog.d(2070748343));
        ivBatteryLeft = view.findViewById(NPFog.d(2070748939));
        ivBatteryRight = view.findViewById(NPFog.d(2070748938));
        ivBatteryCase = view.findViewById(NPFog.d(2070749047));
        rvMoreFunction = view.findViewById(NPFog.d(2070748524));

        ivHeadsetImage = view.findViewById(NPFog.d(2070748965));
        ivFaq = view.findViewById(NPFog.d(2070748970));

        llHeadsetState = view.findViewById(NPFog.d(2070748338));
        ivLeftFlat = view.findViewById(NPFog.d(2070748364));

        cardNoiseControl = view.findViewById(NPFog.d(2070748741));
        noiseModeContainer = view.findViewById(NPFog.d(2070748621));
        sliderView = view.findViewById(NPFog.d(2070748437));
        itemNoiseCancel = view.findViewById(NPFog.d(2070749035));
        itemAdaptive = view.findViewById(NPFog.d(2070749013));
        itemTransparency = view.findViewById(NPFog.d(2070749034));
        ivNoiseModeFirstIcon = view.findViewById(NPFog.d(2070748378));
        ivNoiseModeSecondIcon = view.findViewById(NPFog.d(2070748377));
        ivNoiseModeThirdIcon = view.findViewById(NPFog.d(2070748376));
        tvNoiseModeFirst = view.findViewById(NPFog.d(2070747763));
        tvNoiseModeSecond = view.findViewById(NPFog.d(2070747762));
        tvNoiseModeThird = view.findViewById(NPFog.d(2070747761));

        // The connect-state control owns the llHeadsetState area; initData and the connection
        // listener switch it between its default, connecting, battery and out-of-time views.
        connectStateViewControl = new ConnectStateViewControl(llHeadsetState);
        // The noise card starts hidden, because noiseControlAvailable is still false; it appears
        // after the capability helper reports support.
        initNoiseModeCard();
        updateNoiseControlVisibility();

        initMoreFunctionList();
        initTitleBar(view);
    }

    private void initTitleBar(View view) {
        tvHeadsetName = view.findViewById(NPFog.d(2070747731));

        ivLeft = view.findViewById(NPFog.d(2070748365));
        ivRight = view.findViewById(NPFog.d(2070748387));

        ivRight.setImageResource(R.drawable.icon_more);
        ivLeft.setImageResource(R.drawable.icon_last);
        ivRight.setOnClickListener(v -> handleMoreViewClick(v));
        ivLeft.setOnClickListener(v -> handleHeadsetViewClick(v));
    }

    private void initMoreFunctionList() {
        moreFunctionAdapter = new HeadsetMoreFunctionAdapter();
        // Two-column grid with 15dp gaps; nested scrolling is off so the list scrolls together
        // with the enclosing page rather than on its own.
        rvMoreFunction.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvMoreFunction.setNestedScrollingEnabled(false);
        rvMoreFunction.addItemDecoration(new GridSpaceItemDecoration(2, AutoSizeUtils.dp2px(getContext(), 15), AutoSizeUtils.dp2px(getContext(), 15)));
        rvMoreFunction.setAdapter(moreFunctionAdapter);
        moreFunctionAdapter.setItems(HeadsetMoreFunctionAdapter.createMoreFunctionItems());
    }

    private void setListener() {
        ivFaq.setOnClickListener(v -> handleWebLinkClick(v));
        rlAutoOpen.setOnClickListener(v -> handleAutoPopupClick(v));
        clBackgroundAlive.setOnClickListener(v -> handlePermissionListClick(v));
        moreFunctionAdapter.setOnItemClickListener(item -> handleMoreFunctionClick(item));
        ivHeadsetImage.setOnClickListener(v -> handleHeadsetImageClick(v));
        connectStateViewControl.setOnConnectClickListener(v -> handleConnectClick(v));
        bluetoothChatA2dpService.setOnConnectionListener((bluetoothDevice, i) -> handleConnectionStateChange(bluetoothDevice, i));
        connectStateViewControl.setOnBatteryFaqClickListener(v -> handleWebClick(v));
    }

    private void handleMoreFunctionClick(HeadsetMoreFunctionItem item) {
        // Action codes come from the items built by createMoreFunctionItems; codes outside 1 to 8
        // fall through and do nothing.
        switch (item.getAction()) {
            case 1:
                Intent intent = new Intent(getActivity(), MinePopupListActivity.class);
                intent.putExtras(MinePopupListActivity.buildBundle(mHeadsetConfig));
                getActivity().startActivity(intent);
                break;
            case 2:
                // The equaliser screen needs the app-wide equalizer; when it is null a toast is
                // shown and no screen opens.
                if (AppContext.getInstance().equalizer() == null) {
                    showToast(getString(NPFog.d(2071272754)));
                    return;
                }
                AudioEQActivity.startAct(getActivity());
                break;
            case 3:
                startTapSettingPage();
                break;
            case 4:
                getActivity().startActivityForResult(new Intent(getActivity(), TTSSettingActivity.class), 66);
                break;
            case 5:
                getActivity().startActivity(new Intent(getActivity(), MapActivity.class));
                break;
            case 6:
                startAutoAudioSettingPage();
                break;
            case 7:
                Intent widgetIntent = new Intent(getActivity(), WidgetSettingActivity2.class);
                // When no headset is selected, the widget screen gets a placeholder config of type
                // UNKNOWN rather than null.
                HeadsetDataConfig headsetDataConfig = (mHeadsetConfig == null) ?
                        new HeadsetDataConfig(HeadsetEnum.UNKNOWN) : mHeadsetConfig;
                widgetIntent.putExtras(
                        WidgetSettingActivity2.buildBundle(headsetDataConfig));
                // These activities are started through the host activity, so the results go to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(widgetIntent, 265);
                break;
            case 8:
                Intent notificationIntent = new Intent(getActivity(), NotificationSettingActivity.class);
                notificationIntent.putExtras(NotificationSettingActivity.buildBundle(mHeadsetConfig));
                getActivity().startActivityForResult(notificationIntent, 264);
                break;
        }
    }

    private void connectToDevice(HeadsetDataConfig headsetDataConfig) {
        // The permission check comes first; without Bluetooth permission the permission screen
        // opens and no connection is tried.
        if (PermissionManager.isLackBluetoothPermission(getActivity())) {
            PermissionManager.startPermissionActivity(getActivity(), 0, 102);
            showToast(getString(NPFog.d(2071273351)));
            return;
        }
        // Only a device that is still bonded is connected over A2DP; a missing or unbonded device
        // sends the user to the add-headset flow with a toast.
        if (headsetDataConfig.getBluetoothDevice() != null && headsetDataConfig.getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
            bluetoothChatA2dpService.connectA2dp(headsetDataConfig.getBluetoothDevice());
        } else {
            showToast(getString(NPFog.d(2071273446)));
            startAddHeadset();
        }
    }

    private void initData(HeadsetDataConfig headsetConfig) {
        bluetoothChatA2dpService = BluetoothChatA2dpService.getInstance();
        // Auto popup counts as enabled only when the cached setting is on and neither the
        // draw-on-top nor the background-start permission is missing.
        boolean autoPopupSettingState = SystemUtil.getCacheConfig().getPopupConfig().isAutoPopup()
                && !PermissionManager.lackPlayTopPermission(getActivity())
                && !PermissionManager.lackBackgroundStartPermission(getActivity());
        if (tvAutoOpenSummary != null) {
            tvAutoOpenSummary.setText(autoPopupSettingState ? R.string.setting_enable : R.string.setting_disable);
        }

        // With no config the noise binding is cleared; with no bound view the method stops after
        // the auto-open summary, so setData can call it safely before the view exists.
        if (headsetConfig == null || ivHeadset == null) {
            if (headsetConfig == null) {
                releaseNoiseControlBinding();
            }
            return;
        }
        if (tvAutoOpenSummary != null) {
            tvAutoOpenSummary.setText(autoPopupSettingState ? R.string.setting_enable : R.string.setting_disable);
        }
        tvBadge.setVisibility(SystemUtil.getCacheConfig().isPermissionTip() ? View.VISIBLE : View.GONE);

        // Without BLE scan permission the cached name is shown instead of the live one.
        if (PermissionManager.isLackBleScanPermission(getActivity())) {
            tvHeadsetName.setText(headsetConfig.getHeadsetNameCache());
        } else {
            tvHeadsetName.setText(headsetConfig.getHeadsetName());
        }

        // A disconnected headset hides the battery row and turns noise control fully off, so stale
        // battery levels or a stale mode never show.
        if (headsetConfig.getConnectState() != BluetoothProfile.STATE_CONNECTED) {
            llBatteryView.setVisibility(View.GONE);
            noiseControlConnected = false;
            releaseNoiseControlBinding();
            updateNoiseControlEnabledState();
        }
        // For a connected headset, noise-control support is looked up again, which may start
        // NoiseControlManager.prepare once the helper answers.
        if (headsetConfig.getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            bindNoiseControlSupport(headsetConfig);
            if (Constant.outOfTime) {
                llHeadsetState.setVisibility(View.VISIBLE);
                connectStateViewControl.setViewOutOfTime();
                llInformation.setVisibility(View.VISIBLE);
            } else {
                connectStateViewControl.setViewGetBattery();
            }
        } else {
            connectStateViewControl.setViewDefault();
            llHeadsetState.setVisibility(View.VISIBLE);
            connectStateViewControl.setViewDefault();
            llInformation.setVisibility(View.GONE);
        }

        // Called on both paths, so the headset image refreshes whether or not the device is
        // connected.
        changeHeadsetView(headsetConfig);

    }

    private void initNoiseControlSupport() {
        // With no context the manager and helper stay null, and every noise-control method then
        // leaves out the steps that need them.
        if (getContext() == null) {
            return;
        }
        noiseControlManager = new NoiseControlManager(getContext().getApplicationContext());
        noiseControlManager.setCallback(new NoiseControlManager.Callback() {
            @Override
            public void onNoiseControlCommandAccepted(int mode, AacpWriteResult result) {
                // Both an accepted command and a mode-change report move the slider through
                // updateSelectedNoiseControlMode, so the slider follows the device as well as
                // local taps.
                updateSelectedNoiseControlMode(mode);
            }

            @Override
            public void onNoiseControlConnectionChanged(boolean connected) {
                noiseControlConnected = connected;
                updateNoiseControlEnabledState();
            }

            @Override
            public void onNoiseControlFailed(int messageResId) {
                // Puts the slider back where it was before startPendingSelection, then shows the
                // failure message only while the fragment is attached.
                if (noiseModeSliderController != null) {
                    noiseModeSliderController.rollbackPendingSelection();
                }
                if (isAdded()) {
                    showToast(getString(messageResId));
                }
            }

            @Override
            public void onNoiseModeChanged(int mode, boolean confirmed) {
                updateSelectedNoiseControlMode(mode);
            }
        });
        // Application context is used for both objects so they do not hold on to the fragment's
        // activity.
        noiseControlCapabilityHelper = new NoiseControlCapabilityHelper(getContext().getApplicationContext());
    }

    private void initNoiseModeCard() {
        // If any of the five slider views is missing, no controller is made and every later slider
        // call is skipped by its null check.
        if (noiseModeContainer == null || sliderView == null || itemNoiseCancel == null
                || itemAdaptive == null || itemTransparency == null) {
            return;
        }
        noiseModeSliderController = new NoiseModeSliderController(
                noiseModeContainer,
                sliderView,
                itemNoiseCancel,
                itemAdaptive,
                itemTransparency);
        // The controller starts at position 0; updateSelectedNoiseControlMode moves it once a real
        // mode is known.
        noiseModeSliderController.bind(0);
        noiseModeSliderController.setOnItemSelectedListener(
                position -> setNoiseControlModeForButtonPosition(position));
    }

    private void refreshNoiseControlModeLayout() {
        Context context = getContext();
        if (context == null
                || ivNoiseModeFirstIcon == null
                || ivNoiseModeSecondIcon == null
                || ivNoiseModeThirdIcon == null
                || tvNoiseModeFirst == null
                || tvNoiseModeSecond == null
                || tvNoiseModeThird == null) {
            return;
        }
        // The mode a position stands for depends on the model: a Beats model shows auto then ANC
        // in the first two slots, others show ANC then off; the third slot is transparency in both
        // cases, matching the mapping in NoiseControlManager.
        if (getCurrentHeadsetEnum() != null && getCurrentHeadsetEnum().isBeatsModel()) {
            ivNoiseModeFirstIcon.setImageResource(R.drawable.ic_selected);
            tvNoiseModeFirst.setText(R.string.auto);
            ivNoiseModeSecondIcon.setImageResource(R.drawable.pl_anc_on);
            tvNoiseModeSecond.setText(R.string.noise_mode_anc);
            ivNoiseModeFirstIcon.setContentDescription(context.getString(R.string.auto));
            ivNoiseModeSecondIcon.setContentDescription(context.getString(R.string.anc));
        } else {
            ivNoiseModeFirstIcon.setImageResource(R.drawable.pl_anc_on);
            tvNoiseModeFirst.setText(R.string.noise_mode_anc);
            ivNoiseModeSecondIcon.setImageResource(R.drawable.ic_no_noise);
            tvNoiseModeSecond.setText(R.string.off);
            ivNoiseModeFirstIcon.setContentDescription(context.getString(R.string.anc));
            ivNoiseModeSecondIcon.setContentDescription(context.getString(NPFog.d(2071273233)));
        }
        ivNoiseModeThirdIcon.setImageResource(R.drawable.ic_transaprency);
        tvNoiseModeThird.setText(R.string.transparency);
        ivNoiseModeThirdIcon.setContentDescription(context.getString(NPFog.d(2071273239)));
    }

    private void updateSelectedNoiseControlMode(int mode) {
        selectedNoiseControlMode = mode;
        // The mode is stored even when it maps to no slider position; the slider moves only for a
        // position of 0 or above.
        int position = NoiseControlManager.buttonPositionForUiMode(mode, getCurrentHeadsetEnum());
        if (position >= 0 && noiseModeSliderController != null) {
            noiseModeSliderController.select(position, true);
        }
    }

    final void updateNoiseControlEnabledState() {
        // Items are enabled only when support was reported, the headset is connected with a known
        // device, and the manager reports its own connection.
        boolean enabled = noiseControlAvailable && isCurrentHeadsetConnected() && noiseControlConnected;
        if (noiseModeSliderController != null) {
            noiseModeSliderController.setItemsEnabled(enabled);
        }
    }

    private void updateNoiseControlVisibility() {
        if (cardNoiseControl == null) {
            return;
        }
        // After the card is shown or hidden, the labels, the selected position and the enabled
        // state are all reapplied, so later changes to the model or the mode are picked up.
        cardNoiseControl.setVisibility(noiseControlAvailable ? View.VISIBLE : View.GONE);
        refreshNoiseControlModeLayout();
        updateSelectedNoiseControlMode(selectedNoiseControlMode);
        updateNoiseControlEnabledState();
    }

    final void bindNoiseControlSupport(HeadsetDataConfig headsetConfig) {
        // The labels refresh first, since they depend on the model even when no helper exists.
        refreshNoiseControlModeLayout();
        if (noiseControlCapabilityHelper == null) {
            return;
        }
        if (headsetConfig == null) {
            noiseControlAvailable = false;
            noiseControlConnected = false;
            selectedNoiseControlMode = -1;
            updateNoiseControlVisibility();
            noiseControlCapabilityHelper.release();
            return;
        }
        // The helper answers through this callback; an unsupported headset clears the connection
        // flag and the stored mode, and prepare runs only for a supported headset that is
        // connected at that moment.
        noiseControlCapabilityHelper.bind(headsetConfig, supported -> {
            noiseControlAvailable = supported;
            if (!supported) {
                noiseControlConnected = false;
                selectedNoiseControlMode = -1;
            }
            updateNoiseControlVisibility();
            if (supported && noiseControlManager != null && headsetConfig.getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                noiseControlManager.prepare(headsetConfig.getBluetoothDevice());
            }
        });
    }

    /**
     * Clears support and the stored mode but keeps the helper and manager objects, unlike
     * releaseNoiseControlSupport; noiseControlConnected is left as it is, but the slider still
     * disables because noiseControlAvailable is now false.
     */
    final void releaseNoiseControlBinding() {
        if (noiseControlCapabilityHelper != null) {
            noiseControlCapabilityHelper.release();
        }
        noiseControlAvailable = false;
        selectedNoiseControlMode = -1;
        updateNoiseControlVisibility();
    }

    /**
     * Drops both objects for good; after this call, binding and sending do nothing until
     * initNoiseControlSupport runs again.
     */
    private void releaseNoiseControlSupport() {
        if (noiseControlCapabilityHelper != null) {
            noiseControlCapabilityHelper.release();
            noiseControlCapabilityHelper = null;
        }
        if (noiseControlManager != null) {
            noiseControlManager.release();
            noiseControlManager = null;
        }
    }

    private HeadsetEnum getCurrentHeadsetEnum() {
        return mHeadsetConfig == null ? null : mHeadsetConfig.getHeadsetEnum();
    }

    // Only returns the UI state when it and the session snapshot describe the same live session of this headset.
    private DemoUiState getCurrentAacpState() {
        if (!isCurrentHeadsetConnected() || getContext() == null) {
            return null;
        }
        AacpSessionManager sessionManager = AacpSessionManager.getInstance(getContext().getApplicationContext());
        AacpSessionSnapshot snapshot = sessionManager.getSnapshot().getValue();
        DemoUiState state = sessionManager.getState().getValue();
        String currentAddress = mHeadsetConfig.getHeadsetAddress();
        // Any mismatch gives null: a closed session, either side not CONNECTED, either address not
        // this headset's, or a snapshot and state from different session generations.
        if (snapshot.getClosed()
                || snapshot.getConnectionState() != DemoConnectionState.CONNECTED
                || state.getConnectionState() != DemoConnectionState.CONNECTED
                || !BluetoothAddressNormalizer.equals(snapshot.getDeviceAddress(), currentAddress)
                || !BluetoothAddressNormalizer.equals(state.getDeviceAddress(), currentAddress)
                || snapshot.getSessionGeneration() != state.getSessionGeneration()) {
            return null;
        }
        return state;
    }

    /**
     * Unknown is returned when ear detection has never been seen or no ear data exists, so a
     * change is never allowed on missing data.
     */
    private NoiseControlWearingState getNoiseControlWearingState(DemoUiState state) {
        if (state == null || !state.getHasObservedEarDetection() || state.getEars() == null) {
            return NoiseControlWearingState.UNKNOWN;
        }
        EarSnapshot ears = state.getEars();
        // A TWS model needs both buds in the ear; other models check only the right-ear flag, so
        // left true with right false gives NOT_WORN.
        boolean ready = mHeadsetConfig.getHeadsetEnum().isTWS()
                ? ears.getLeftInEar() && ears.getRightInEar()
                : ears.getRightInEar();
        return ready ? NoiseControlWearingState.READY : NoiseControlWearingState.NOT_WORN;
    }

    private boolean isCurrentHeadsetConnected() {
        // All three must hold; a config that says connected but has no BluetoothDevice still
        // counts as not connected.
        return mHeadsetConfig != null
                && mHeadsetConfig.getConnectState() == BluetoothProfile.STATE_CONNECTED
                && mHeadsetConfig.getBluetoothDevice() != null;
    }


    private void setNoiseControlModeForButtonPosition(int position) {
        // A negative mode means the position has no mode for this model, and the tap is ignored.
        int mode = NoiseControlManager.uiModeForButtonPosition(position, getCurrentHeadsetEnum());
        if (mode >= 0) {
            setNoiseControlMode(mode);
        }
    }

    private void setNoiseControlMode(int mode) {
        // The checks run from cheapest to costliest, and each failure shows a toast and sends
        // nothing: support and objects, connection flags, a live matching session, head tracking,
        // then wearing state.
        if (!noiseControlAvailable || mHeadsetConfig == null || noiseControlManager == null) {
            showToast(getString(NPFog.d(2071273429)));
            return;
        }
        if (!isCurrentHeadsetConnected() || !noiseControlConnected) {
            showToast(getString(2131886549));
            return;
        }
        DemoUiState uiState = getCurrentAacpState();
        if (uiState == null) {
            showToast(getString(2131886549));
            return;
        }
        // A mode change is refused while head tracking is active or in exclusive mode.
        if (uiState.getHeadTrackingActive() || uiState.getHeadTrackingExclusiveMode()) {
            showToast(getString(NPFog.d(2071273247)));
            return;
        }
        NoiseControlWearingState wearingState = getNoiseControlWearingState(uiState);
        if (wearingState == NoiseControlWearingState.NOT_WORN) {
            // The refresh asks for wearing data for the same address and session generation, so a
            // reading from an older session cannot answer it.
            AacpSessionManager.getInstance(getContext().getApplicationContext()).requestWearingStateRefresh(
                    uiState.getDeviceAddress(),
                    uiState.getSessionGeneration());
            showToast(getString(NPFog.d(2071273244)));
            return;
        }
        if (wearingState == NoiseControlWearingState.UNKNOWN) {
            AacpSessionManager.getInstance(getContext().getApplicationContext()).requestWearingStateRefresh(
                    uiState.getDeviceAddress(),
                    uiState.getSessionGeneration());
            showToast(getString(NPFog.d(2071273234)));
            return;
        }
        // The slider moves at once as a pending choice; onNoiseControlFailed rolls it back and the
        // accept callback confirms it.
        int position = NoiseControlManager.buttonPositionForUiMode(mode, getCurrentHeadsetEnum());
        if (position >= 0 && noiseModeSliderController != null) {
            noiseModeSliderController.startPendingSelection(position);
        }
        noiseControlManager.setNoiseMode(mHeadsetConfig.getBluetoothDevice(), mode);
    }

    private void showAddTypeChooseDialog() {
        // The dialog and its listeners are built once and reused on later calls.
        if (addTypeChooseDialog == null) {
            addTypeChooseDialog = new AddTypeChooseDialog(getActivity());
            addTypeChooseDialog.setOnScanAddClickListener(view -> {
                handleScanAddClick(view);
            });
            addTypeChooseDialog.setOnCommonAddClickListener(view -> {
                handleCommonAddClick(view);
            });
        }
        addTypeChooseDialog.show();
    }

    private void showHeadsetView(View anchorView) {
        // Requires the host to be SettingActivity2; any other host throws ClassCastException here.
        SettingActivity2 settingActivity2 = (SettingActivity2) getActivity();
        settingActivity2.showHeadsetPopup(anchorView);
    }

    private void showMoreView(View anchorView) {
        // Does nothing when no headset is selected.
        if (mHeadsetConfig != null) {
            Intent intent = new Intent(getActivity(), HeadsetTypeActivity.class);
            intent.putExtra("headsetConfig", mHeadsetConfig);
            getActivity().startActivityForResult(intent, 66);
        }
    }

    private void startAddHeadset() {
        Intent intent = new Intent(getActivity(), AddHeadsetActivity.class);
        intent.putExtra(HeadsetSettingFragment.KEY_START_FROM_SETTING_RECOGNIZE, true);
        // Started through the activity, so the pairing result goes to the activity and not to this
        // fragment.
        getActivity().startActivityForResult(intent, SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL);
    }

    private void registerReceivers() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the data action updates the view; the stored HeadsetInfo is also used later
                // by changeHeadsetView to decide whether to hide the battery row.
                if (intent.getAction() != null && intent.getAction().equals("net.garmelor.data")) {
                    HeadsetInfo data = (HeadsetInfo) intent.getSerializableExtra("extra_data");
                    currentHeadsetInfo = data;
                    updateDataView(currentHeadsetInfo);
                }
            }
        };
        IntentFilter filter = new IntentFilter("net.garmelor.data");
        filter.addAction("net.garmelor.bluetoothstate");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);

        // The rate-us check runs each time the receivers are registered, so once per view
        // creation.
        if (CountUtil.canShow()) {
            showRateUsDialog();
        }
    }

    final void updateDataView(HeadsetInfo headsetInfo) {
        // Battery is shown only when the reported device type has the same enum index as the shown
        // headset and that headset is connected; otherwise the battery row is hidden.
        if (headsetInfo != null && mHeadsetConfig != null && headsetInfo.getDeviceType().getHeadsetEnum().getIndex() == mHeadsetConfig.getHeadsetEnum().getIndex() && mHeadsetConfig.getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            llBatteryView.setVisibility(View.VISIBLE);
            llHeadsetState.setVisibility(View.GONE);

            if (headsetInfo.getDeviceType().getHeadsetEnum().isTWS()) {
                llInfoRight.setVisibility(View.VISIBLE);
                llInfoCase.setVisibility(View.VISIBLE);
                ivLeftFlat.setImageResource(R.drawable.flat_headset_left);
                int leftBattery = headsetInfo.getLeft().getBattery();
                ivBatteryLeft.setImageResource(BatteryUtil.getBatteryImage(headsetInfo.getLeft()));
                // A level counts only when it is marked available and above zero; for example, an
                // available level of 0 still shows "-".
                if (headsetInfo.getLeft().isBatteryAvailable() && leftBattery > 0) {
                    tvLeftBattery.setText(getString(R.string.battery_percent, leftBattery + ""));
                } else {
                    tvLeftBattery.setText("-");
                }

                int rightBattery = headsetInfo.getRight().getBattery();
                ivBatteryRight.setImageResource(BatteryUtil.getBatteryImage(headsetInfo.getRight()));
                if (headsetInfo.getRight().isBatteryAvailable() && rightBattery > 0) {
                    tvRightBattery.setText(getString(R.string.percent_battery, rightBattery + ""));
                } else {
                    tvRightBattery.setText("-");
                }

                ivBatteryCase.setImageResource(BatteryUtil.getBatteryImage(headsetInfo.getCaseDevice()));
                int caseBattery = headsetInfo.getCaseDevice().getBattery();
                if (headsetInfo.getCaseDevice().isBatteryAvailable() && caseBattery > 0) {
                    tvCaseBattery.setText(getString(R.string.percent_battery, caseBattery + ""));
                    ivFaq.setVisibility(View.GONE);
                } else {
                    tvCaseBattery.setText("-");
                    ivFaq.setVisibility(View.VISIBLE);
                }
            } else {
                llInfoRight.setVisibility(View.GONE);
                llInfoCase.setVisibility(View.GONE);
                ivLeftFlat.setImageResource(R.drawable.flat_headset);
                // Single-unit models report through the right slot, but the value is drawn in the
                // left column with the single-headset icon.
                int info = headsetInfo.getRight().getBattery();
                ivBatteryLeft.setImageResource(BatteryUtil.getBatteryImage(headsetInfo.getRight()));
                if (headsetInfo.getRight().isBatteryAvailable() && info > 0) {
                    tvLeftBattery.setText(getString(R.string.battery_percent, info + ""));
                } else {
                    tvLeftBattery.setText("-");
                }
            }
        } else {
            llBatteryView.setVisibility(View.GONE);
        }
    }

    public void setData(HeadsetDataConfig headsetConfig) {
        // The arguments are updated as well, so if the view is recreated onViewCreated reads this
        // config and not the one first passed in.
        mHeadsetConfig = headsetConfig;
        if (getArguments() != null) {
            getArguments().putSerializable("headsetConfig", headsetConfig);
        }
        // Before the view exists only the config is stored; onViewCreated later applies it.
        if (!isAdded() || getView() == null) {
            return;
        }
        changeViewByHeadset();
        initData(headsetConfig);
    }

    public void changeHeadsetView(HeadsetDataConfig headsetConfig) {
        if ((headsetConfig.getHeadsetEnum() == HeadsetEnum.COMMON || headsetConfig.getHeadsetEnum() == HeadsetEnum.COMMON_TWS) && TextUtils.isEmpty(headsetConfig.getHeadsetImage())) {
            if (ivHeadsetImage != null) {
                getActivity();
            }
        }

        // Needs a non-null config and a non-null image item; callers pass a config that has
        // already been null-checked.
        ImageLoadUtil.loadImage(ivHeadset, headsetConfig.getHeadsetImageItem().getDisplayImage());

        // The battery row is hidden until a broadcast for this model arrives, so a switch between
        // headsets never shows the previous one's levels.
        if (currentHeadsetInfo == null || headsetConfig.getHeadsetEnum() != currentHeadsetInfo.getDeviceType().getHeadsetEnum()) {
            llBatteryView.setVisibility(View.GONE);
        }
    }

    private void startTapSettingPage() {
        if (mHeadsetConfig == null) {
            showToast(getString(NPFog.d(2071273429)));
            return;
        }
        Intent intent;
        HeadsetEnum headsetEnum = mHeadsetConfig.getHeadsetEnum();
        // Press-control models are checked before tap-control models, so a model in both lists
        // gets the press screen; models in neither get the general control screen.
        if (Arrays.asList(HeadsetEnum.pressControlEnum).contains(headsetEnum)) {
            intent = new Intent(getActivity(), PressControlSettingActivity.class);
            intent.putExtras(PressControlSettingActivity.buildBundle(mHeadsetConfig));
        } else if (Arrays.asList(HeadsetEnum.tapControlEnum).contains(headsetEnum)) {
            intent = new Intent(getActivity(), TapSettingActivity.class);
            intent.putExtras(TapSettingActivity.buildBundle(mHeadsetConfig));
        } else {
            intent = new Intent(getActivity(), ControlSettingActivity.class);
            intent.putExtras(ControlSettingActivity.buildBundle(mHeadsetConfig));
        }
        getActivity().startActivity(intent);
    }

    private void startAutoAudioSettingPage() {
        if (mHeadsetConfig == null) {
            showToast(getString(NPFog.d(2071273429)));
            return;
        }
        Intent intent = new Intent(getActivity(), AutoAudioSettingActivity.class);
        intent.putExtras(AutoAudioSettingActivity.buildBundle(mHeadsetConfig));
        getActivity().startActivityForResult(intent, 66);
    }

    private void startHeadsetBind() {
        // Unlike the other launches, this one uses the fragment's startActivityForResult, so the
        // result comes back to this fragment.
        startActivityForResult(new Intent(getActivity(), SupportDeviceListActivity.class), SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL);
    }

    private void showHintDialog() {
        // Built once while an activity exists; title and content are set again on every show.
        if (hintDialog == null && getActivity() != null) {
            hintDialog = new HintDialog(getActivity());
            hintDialog.setButtonText("", AppContext.getString(R.string.got_it));
            hintDialog.setCancelButtonVisible(false);
            hintDialog.setOnSubmitClickListener(view -> {
                handleHintDismissClick(view);
            });
        }
        hintDialog.setTitle(getString(NPFog.d(2071273071)));
        hintDialog.setContent(getString(NPFog.d(2071273070)));
        hintDialog.show();
    }

    private void showRateUsDialog() {
        // The last rate time is recorded only when the dialog is first built, not on each show.
        if (rateUsDialog == null) {
            CountUtil.updateLastRateTime();
            rateUsDialog = new HintDialog.Builder(getActivity())
                    .setTitleText(getResources().getString(NPFog.d(2071272759)))
                    .setContent(getString(NPFog.d(2071273069)))
                    .setOnSubmitClickListener(view -> {
                        handleRateAppClick(view);
                    })
                    .setOnCancelClickListener(view -> {
                        handleRateUsDismissClick(view);
                    })
                    .create();
            rateUsDialog.setButtonText(getString(NPFog.d(2071273035)), getString(NPFog.d(2071272129)), getString(NPFog.d(2071272128)));
            rateUsDialog.setIntroductionImage(R.drawable.bg_header);
            // The centre button is hidden, so its community listener runs only if another part of
            // the app makes that button visible.
            rateUsDialog.setCenterButtonVisiblity(false);
            rateUsDialog.setOnCenterClickListener(view -> {
                handleCommunityClick(view);
            });
        }
        rateUsDialog.show();
    }

    private void handleHeadsetViewClick(View clickView) {
        showHeadsetView(clickView);
    }

    private void handleMoreViewClick(View clickView) {
        showMoreView(clickView);
    }

    private void handleWebLinkClick(View clickView) {
        WebActivity.launch(getActivity(), getString(NPFog.d(2071272175)), "");
    }

    private void handleWebClick(View clickView) {
        WebActivity.launch(getActivity(), getString(NPFog.d(2071272168)), "");
    }

    private void handleWithoutHeadsetClick(View clickView) {
        // Without scan permission a toast is shown and the permission screen opens, instead of the
        // add dialog.
        if (PermissionManager.isLackScanPermission(getActivity())) {
            Toast.makeText(getActivity(), AppContext.getString(R.string.toast_disable_scan_tip), Toast.LENGTH_SHORT).show();
            PermissionManager.startPermissionActivity(getActivity(), 0, 102);
            return;
        }
        showAddTypeChooseDialog();
    }

    private void handleScanAddClick(View clickView) {
        startAddHeadset();
    }

    private void handleAutoPopupClick(View clickView) {
        Intent intent = new Intent(getActivity(), AutoPopupSettingActivity.class);
        intent.putExtras(AutoPopupSettingActivity.buildBundle(mHeadsetConfig));
        getActivity().startActivityForResult(intent, 55);
    }

    private void handlePermissionListClick(View clickView) {
        Intent intent = new Intent(getActivity(), PermissionListActivity.class);
        getActivity().startActivityForResult(intent, 55);
    }

    private void handleHeadsetImageClick(View clickView) {
        Intent intent = new Intent(getActivity(), HeadsetImageSettingActivity.class);
        intent.putExtras(HeadsetImageSettingActivity.buildBundle(mHeadsetConfig));
        getActivity().startActivityForResult(intent, 66);
    }

    private void handleConnectClick(View clickView) {
        connectToDevice(mHeadsetConfig);
    }

    private void handleConnectionStateChange(BluetoothDevice bluetoothDevice, int i) {
        // Each case acts only for events about this headset's address; events for other devices
        // and other states are ignored.
        switch (i) {
            case BluetoothProfile.STATE_CONNECTED:
                if (bluetoothDevice != null && mHeadsetConfig != null && mHeadsetConfig.getHeadsetAddress().equals(bluetoothDevice.getAddress())) {
                    connectStateViewControl.setViewGetBattery();
                    onConnecting = false;
                }
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                if (bluetoothDevice != null && mHeadsetConfig != null && mHeadsetConfig.getHeadsetAddress().equals(bluetoothDevice.getAddress())) {
                    connectStateViewControl.setViewDefault();
                    // A disconnect right after a connect attempt opens the hint dialog, but only
                    // while the fragment is attached.
                    if (onConnecting) {
                        if (isAdded()) {
                            showHintDialog();
                        }
                        onConnecting = false;
                    }
                }
                break;
            case BluetoothProfile.STATE_CONNECTING:
                // Marks that a connect attempt is in progress, so a following disconnect can be
                // told apart from an ordinary one.
                if (bluetoothDevice != null && mHeadsetConfig != null && mHeadsetConfig.getHeadsetAddress().equals(bluetoothDevice.getAddress())) {
                    onConnecting = true;
                    connectStateViewControl.setViewConnecting();
                }
                break;
        }
    }

    private void handleCommonAddClick(View clickView) {
        startHeadsetBind();
    }

    private void handleHintDismissClick(View clickView) {
        hintDialog.dismiss();
    }

    private void handleRateUsDismissClick(View clickView) {
        rateUsDialog.dismiss();
    }

    private void handleRateAppClick(View clickView) {
        // Opens the app market and records that the user chose to rate.
        AppUtil.startAppMarket(getActivity());
        CountUtil.rate();
    }

    private void handleCommunityClick(View clickView) {
        ContactUsUtil.joinCommunity(getActivity());
    }
}
