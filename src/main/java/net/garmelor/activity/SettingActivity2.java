/*
 * Runs a two-page settings screen: a ViewPager2 holding a headset-settings page and a "mine" page,
 * switched only by taps on two frame layouts, plus a center image that opens either the headset
 * view or the add-headset flow. Bluetooth broadcasts, HeadsetAddEvent and some activity results
 * all go through refreshData, which rebuilds a list of saved headsets sorted by connect state,
 * picks the selected one and pushes it to the popup and the settings fragment through
 * setSelectItemTo. The selection is kept in the static mSelectHeadsetConfig. It is rebuilt from a
 * saved address after recreation and cleared in onDestroy. Presenter callbacks and billing
 * callbacks adjust the bottom bar's upgrade badge and the promotion image.
 */
package net.garmelor.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.garmelor.R;
import net.garmelor.activity.fragment.HeadsetSettingFragment;
import net.garmelor.activity.fragment.MineFragment;
import net.garmelor.activity.fragment.SupportDeviceFragment;
import net.garmelor.adapter.DeviceListPagerAdapter;
import net.garmelor.dialog.AddTypeChooseDialog;
import net.garmelor.dialog.popup.PopupHeadset;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetGifMerge;
import net.garmelor.entity.HeadsetGifUrl;
import net.garmelor.entity.VersionInfo;
import net.garmelor.entity.event.DeviceSelectEvent;
import net.garmelor.entity.event.HeadsetAddEvent;
import net.garmelor.entity.event.LanguageEvent;
import net.garmelor.entity.event.LoginSuccessEvent;
import net.garmelor.entity.event.ThemeChangeEvent;
import net.garmelor.entity.event.UpdateUserInfoEvent;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.ActiveInfo;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.play.GooglePayHelper;
import net.garmelor.play.PlayHelperListener;
import net.garmelor.presenter.SettingPresenter;
import net.garmelor.receiver.HeadsetStateReceiver;
import net.garmelor.util.AppUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.PermissionManager;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.VersionUtil;
import net.garmelor.view.ISettingView;

import np.NPFog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity2 extends BaseThemeActivity<SettingPresenter> implements ISettingView, PlayHelperListener {
    public static final String KEY_HEADSET_CONFIG = "HeadsetConfig";
    /**
     * Static, so the selection can be read without a reference to this activity and carries across
     * instances until onDestroy sets it to null.
     */
    public static HeadsetDataConfig mSelectHeadsetConfig;
    /**
     * Replaced on every refreshData call; only its values are copied into headsetDataConfigs for
     * sorting.
     */
    Map<String, HeadsetDataConfig> mHeadsetDataConfigList;
    PopupHeadset popupHeadset;
    private HeadsetSettingFragment headsetSettingFragment;
    private MineFragment mineFragment;
    private ImageView imgDeviceInactive, imgMineActive, imgPopupPreview, ivActive;
    /**
     * Headset address read back from saved state in onCreate and used to look the selected config
     * up again.
     */
    private String cacheAddress;
    private HeadsetStateReceiver headsetStateReceiver;
    private AddTypeChooseDialog addTypeChooseDialog;
    private BottomNavigationBar bottomNavigationBar;
    private GooglePayHelper googlePayHelper;
    private FrameLayout flDeviceInactive, flMineActive;
    private ViewPager2 vpSettings;
    private TextView tvPopupPreview;
    private BottomNavigationItem mineItem;

    /**
     * Builds one HeadsetGifUrl per headset model, with the headset image first and the case image
     * second. initData serializes the result to JSON under "headset_gif". Some models pass the
     * same URL for both slots.
     */
    private static HeadsetGifMerge getHeadsetGifMerge() {
        HeadsetGifMerge headsetGifMerge = new HeadsetGifMerge();
        HeadsetGifUrl ap1 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset.scc", "https://www.headset-app.example/gifs/encrypygif_case.scc");
        headsetGifMerge.setAp1(ap1);

        HeadsetGifUrl ap3 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_3.scc", "https://www.headset-app.example/gifs/encrypygif_case_3.scc");
        headsetGifMerge.setAp3(ap3);

        HeadsetGifUrl ap4 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_4.scc", "https://www.headset-app.example/gifs/encrypygif_case_4.scc");
        headsetGifMerge.setAp4(ap4);

        HeadsetGifUrl apMaxUsbC = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_max_usbc.scc", "https://www.headset-app.example/gifs/encrypygif_headset_max.scc");
        headsetGifMerge.setApMaxUsbC(apMaxUsbC);

        HeadsetGifUrl apMax = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_max.scc", "https://www.headset-app.example/gifs/encrypygif_headset_max.scc");
        headsetGifMerge.setApMax(apMax);

        HeadsetGifUrl apMax2 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_max_2.scc", "https://www.headset-app.example/gifs/encrypygif_headset_max_2.scc");
        headsetGifMerge.setApMax2(apMax2);

        HeadsetGifUrl apPro = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_pro.scc", "https://www.headset-app.example/gifs/encrypygif_case_pro.scc");
        headsetGifMerge.setApPro(apPro);

        HeadsetGifUrl apPro2 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_pro2.scc", "https://www.headset-app.example/gifs/encrypygif_case_pro2.scc");
        headsetGifMerge.setApPro2(apPro2);

        HeadsetGifUrl pbPro3 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_headset_pro3.scc", "https://www.headset-app.example/gifs/encrypygif_case_pro3.scc");
        headsetGifMerge.setPbPro3(pbPro3);

        HeadsetGifUrl pbPro = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_pb_headset.scc", "https://www.headset-app.example/gifs/encrypygif_pb_case.scc");
        headsetGifMerge.setPbPro(pbPro);

        HeadsetGifUrl pbPro2 = new HeadsetGifUrl("https://www.headset-app.example/gifs/encrypygif_pb_pro2_headset.scc", "https://www.headset-app.example/gifs/encrypygif_pb_pro2_case.scc");
        headsetGifMerge.setPbPro2(pbPro2);
        return headsetGifMerge;
    }

    /**
     * Cleared and refilled in place by refreshData rather than reassigned, so the same list object
     * is passed to the popup on each refresh.
     */
    final List<HeadsetDataConfig> headsetDataConfigs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is laid out under the status bar in both modes. The light-status-bar flag is
        // added only outside night mode, so the status bar icons stay light on a dark theme.
        getWindow().getDecorView().setSystemUiVisibility(
                isNightMode() ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag comes before the transparent color.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_setting_2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // initView must run first because initData and the restore block below use the views it
        // looks up. initData also creates popupHeadset, which setListener needs.
        initView();
        initReceiver();
        initData();

        // After recreation only the address is restored and the config is looked up again. The tab
        // position is set without animation, and the matching tab icon is switched to its active
        // image.
        if (savedInstanceState != null) {
            cacheAddress = savedInstanceState.getString("cacheAddress");
            mSelectHeadsetConfig = HeadsetUtil.getHeadsetDataConfigByAddress(cacheAddress);
            int position = savedInstanceState.getInt("position");
            vpSettings.setCurrentItem(position, false);

            setImageNormal();
            if (position == 0) {
                imgDeviceInactive.setImageResource(R.mipmap.ic_device_active);
            } else if (position == 1) {
                imgMineActive.setImageResource(R.mipmap.ic_me_active);
            }
        }
        // The tag set here drives onImgPopupClick. "0" (no valid headsets) leads to the add flow
        // and "1" leads to the headset screen.
        if (HeadsetUtil.getValidConfigs() == null || HeadsetUtil.getValidConfigs().size() == 0) {
            imgPopupPreview.setVisibility(View.GONE);
            setCenterImg(R.mipmap.ic_add_headset, "0");
            imgPopupPreview.setSelected(false);
        } else {
            imgPopupPreview.setVisibility(View.VISIBLE);
            imgPopupPreview.setSelected(true);
            setCenterImg(R.mipmap.ic_headset_popup, "1");
        }
        setListener();

    }


    private void initReceiver() {
        // Every connect, disconnect and name change rebuilds the list, so the connect-state sort
        // and the selection follow the live device state.
        headsetStateReceiver = new HeadsetStateReceiver(new HeadsetStateReceiver.DeviceSearchListener() {
            @Override
            public void onBluetoothConnected(BluetoothDevice device) {
                super.onBluetoothConnected(device);
                refreshData();
            }

            @Override
            public void onBluetoothDisConnected(BluetoothDevice device) {
                refreshData();
            }
            @Override
            public void onNameChange(BluetoothDevice device) {
                refreshData();
            }
        });
        // Covers ACL link changes, headset profile state, adapter on/off, pairing, bonding and
        // alias changes, plus one app-defined action string.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ALIAS_CHANGED);
        filter.addAction("net.garmelor.bluetoothstate");
        // From Android 14 a runtime-registered receiver must state whether it is exported.
        // RECEIVER_EXPORTED lets the receiver also get broadcasts that are not sent by the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(headsetStateReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(headsetStateReceiver, filter);
        }
    }

    private void initView() {
        tvPopupPreview = findViewById(R.id.tv_device_title);
        vpSettings = findViewById(R.id.vp_settings);
        ivActive = findViewById(R.id.iv_active);
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        imgMineActive = findViewById(R.id.img_me_active);
        imgDeviceInactive = findViewById(R.id.img_device_active);
        imgPopupPreview = findViewById(R.id.img_popup_preview);
        flDeviceInactive = findViewById(R.id.fl_device_inactive);
        flMineActive = findViewById(R.id.fl_mine_active);
        // The inset listener is attached only when a view with this id is present in the inflated
        // layout.
        View view = findViewById(2131362705);
        if (view != null) {
            // Pad the view by the system bars on the sides and bottom, leaving the top edge flush.
            ViewCompat.setOnApplyWindowInsetsListener(view, (insetView, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                insetView.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
    }


    private void initData() {
        // Created before refreshData because refreshData hands the sorted list and the selection
        // to this popup.
        popupHeadset = new PopupHeadset(this);
        popupHeadset.setOnItemClickListener(this::onPopupItemClick);
        refreshData();
        // After recreation the FragmentManager already holds the restored fragments. Reusing them
        // keeps the pager from getting a second copy of each page.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment listFragment : fragments) {
                if (listFragment instanceof HeadsetSettingFragment) {
                    headsetSettingFragment = (HeadsetSettingFragment) listFragment;
                } else if (listFragment instanceof MineFragment) {
                    mineFragment = (MineFragment) listFragment;
                }
            }
        }
        if (headsetSettingFragment == null) {
            // A fresh settings page starts with whatever selection refreshData just made, which
            // may be null when no headsets are saved.
            headsetSettingFragment = HeadsetSettingFragment.newInstance(mSelectHeadsetConfig);
        }

        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
        }
        // Adapter order fixes the page indexes: 0 is the headset settings page and 1 is the mine
        // page, matching the indexes used by the tap handlers and the saved "position".
        ArrayList<Fragment> supportDataList = new ArrayList<>();
        supportDataList.add(headsetSettingFragment);
        supportDataList.add(mineFragment);
        DeviceListPagerAdapter deviceListPagerAdapter = new DeviceListPagerAdapter(this, supportDataList);
        vpSettings.setAdapter(deviceListPagerAdapter);
        vpSettings.getAdapter().notifyDataSetChanged();
        // Swiping is off, so pages change only through setCurrentItem in the tap handlers and the
        // restore path.
        vpSettings.setUserInputEnabled(false);
        vpSettings.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Each bottom bar item uses a mipmap as its active icon and a separate drawable, when it
        // resolves, as its inactive icon.
        BottomNavigationItem deviceItem = new BottomNavigationItem(R.mipmap.ic_device_active, getString(R.string.device));
        Drawable deviceDrawable = getDrawable(R.drawable.ic_home);
        if (deviceDrawable != null) {
            deviceItem.setInactiveIcon(deviceDrawable);
        }
        deviceItem.setActiveColor(getResources().getColor(R.color.white));
        deviceItem.setInActiveColor(getResources().getColor(R.color.unselected));
        bottomNavigationBar.addItem(deviceItem);
        BottomNavigationItem meItem = new BottomNavigationItem(R.mipmap.ic_me_active, getString(R.string.me_i));
        Drawable meDrawable = getDrawable(R.drawable.ic_me);
        if (meDrawable != null) {
            meItem.setInactiveIcon(meDrawable);
        }
        meItem.setActiveColor(getResources().getColor(R.color.white));
        meItem.setInActiveColor(getResources().getColor(R.color.unselected));
        // Kept so versionCheck can remove this exact item and replace it with a badged one.
        mineItem = meItem;
        bottomNavigationBar.addItem(meItem);

        bottomNavigationBar.setFirstSelectedPosition(vpSettings.getCurrentItem());
        bottomNavigationBar.initialise();

        // When launched with "app-auth" set to "auth", opens notification settings for the last
        // connected headset with request code 264.
        String appBle = getIntent().getStringExtra("app-auth");
        if (appBle != null && appBle.equals("auth")) {
            Intent intent = new Intent(this, NotificationSettingActivity.class);
            HeadsetDataConfig lastConnectHeadset = HeadsetUtil.getLastConnectHeadset();
            Bundle bundle=NotificationSettingActivity.buildBundle(lastConnectHeadset);
            intent.putExtras(bundle);
            startActivityForResult(intent, 264);
        }
        // Both presenter calls are asynchronous; their results come back through the view
        // callbacks further down, such as versionCheck.
        presenter.getCommonConfig();
        presenter.versionCheck();

        HeadsetGifMerge headsetGifMerge = getHeadsetGifMerge();
        SPHelp.setAppParam("headset_gif", new Gson().toJson(headsetGifMerge));
        // This activity is passed as the listener, so billing results arrive in
        // onBillingConnection and queryPurchases.
        googlePayHelper = new GooglePayHelper(this, this);
    }

    public void showHeadsetPopup(View anchorView) {
        popupHeadset.showOrHideOverflow(anchorView);
    }

    public void changeTitleTo(int i) {
    }

    /**
     * Sorts in descending connect state. Example: with STATE_DISCONNECTED 0 and STATE_CONNECTED 2,
     * compare(disconnected, connected) gives 2 - 0 = 2, which is positive, so connected headsets
     * come first.
     */
    private static int compareByConnectState(HeadsetDataConfig headsetDataConfig, HeadsetDataConfig tHeadsetDataConfig) {
        return tHeadsetDataConfig.getConnectState() - headsetDataConfig.getConnectState();
    }

    private void refreshData() {
        // Reads the current saved headsets, then sorts them and chooses the selection, the popup
        // list and the fragment data from that list.
        mHeadsetDataConfigList = HeadsetUtil.getValidConfigMap();
        headsetDataConfigs.clear();
        headsetDataConfigs.addAll(mHeadsetDataConfigList.values());
        Collections.sort(headsetDataConfigs, SettingActivity2::compareByConnectState);
        if (headsetDataConfigs.size() > 0) {
            // A selection is kept only while it is still connected; otherwise the first sorted
            // entry is taken. Example: A is selected but disconnected and B is connected, so B
            // becomes selected. If none are connected, the first entry in map order wins, because
            // Collections.sort is stable.
            mSelectHeadsetConfig = (mSelectHeadsetConfig == null || mSelectHeadsetConfig.getConnectState() != BluetoothProfile.STATE_CONNECTED)
                    ? headsetDataConfigs.get(0) : mSelectHeadsetConfig;
            popupHeadset.setHeadsetList(headsetDataConfigs);
            setSelectItemTo(mSelectHeadsetConfig);
        } else if (headsetSettingFragment != null) {
            headsetSettingFragment.setData(null);
        }

        // The headset profile proxy is requested only when the scan permission is present, and it
        // is closed as soon as the service connects.
        if (!PermissionManager.isLackBleScanPermission(this)) {
            BluetoothAdapter.getDefaultAdapter()
                    .getProfileProxy(this, new BluetoothProfile.ServiceListener() {
                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                        }
                    }, BluetoothProfile.HEADSET);
        }
    }


    /**
     * Resets both tab icons to their inactive images so the tap handlers can then mark exactly one
     * as active.
     */
    private void setImageNormal() {
        imgMineActive.setImageResource(R.mipmap.ic_me);
        imgDeviceInactive.setImageResource(R.mipmap.ic_home);
    }

    private void setListener() {
        imgPopupPreview.setOnClickListener(this::onImgPopupClick);
        popupHeadset.setAddHeadsetClick(this::onSettingsAddClick);

        // Tapping the mine tab shows page 1; tapping the device tab shows page 0. The icon is
        // updated before the page changes.
        flMineActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setImageNormal();
                imgMineActive.setImageResource(R.mipmap.ic_me_active);
                vpSettings.setCurrentItem(1);
                changeTitleTo(1);
            }
        });
        flDeviceInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setImageNormal();
                imgDeviceInactive.setImageResource(R.mipmap.ic_device_active);
                vpSettings.setCurrentItem(0);
                changeTitleTo(0);
            }
        });
    }

    private void onPopupItemClick(View view) {
        // Popup rows carry their HeadsetDataConfig as the view tag, so the cast depends on the
        // popup setting it.
        setSelectItemTo((HeadsetDataConfig) view.getTag());
        popupHeadset.dismiss();
    }

    private void onActiveClick(ActiveInfo info, View view) {
        // Does nothing for a signed-out user. Otherwise the cached token is appended to the
        // campaign URL as a "token" query parameter.
        if (!AccountManager.getInstance().checkIsLogin()) {
            return;
        }
        WebActivity.launch(this, info.getH5Team().getUrl() + "?token=" + TokenManager.getInstance().getTokenFromCacheString(), "");

    }

    /**
     * Branches on the tag from setCenterImg. "1" opens MainActivity with the selected config when
     * there is one. "0" checks the scan permission first and uses request code 102, which
     * onActivityResult answers by opening the add dialog on RESULT_OK.
     */
    private void onImgPopupClick(View view) {
        String tag = (String) imgPopupPreview.getTag();

        if ("1".equals(tag)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("startFromAutoPopup", true);
            if (mSelectHeadsetConfig != null) {
                intent.putExtra(KEY_HEADSET_CONFIG, mSelectHeadsetConfig);
            }
            startActivity(intent);
        } else if ("0".equals(tag)) {
            if (PermissionManager.isLackScanPermission(this)) {
                showToast(getString(R.string.missing_necessary_permission));
                PermissionManager.startPermissionActivity(this, 0, 102);
            } else {
                showAddTypeChooseDialog();
            }
        }
    }

    /**
     * Makes the center image visible on every call, even right after a caller has hidden it.
     */
    public void setCenterImg(int resId, String tag) {
        imgPopupPreview.setVisibility(View.VISIBLE);
        imgPopupPreview.setImageResource(resId);
        imgPopupPreview.setTag(tag);
    }

    /**
     * Same permission-then-dialog flow as the "0" branch of onImgPopupClick, reached from the
     * popup's add action.
     */
    private void onSettingsAddClick(View view) {
        if (PermissionManager.isLackScanPermission(SettingActivity2.this)) {
            showToast(getString(NPFog.d(2124279625)));
            PermissionManager.startPermissionActivity(SettingActivity2.this, 0, 102);
        } else {
            showAddTypeChooseDialog();
        }
    }

    /**
     * Starts the app service on every selection change. May receive null from onActivityResult
     * when nothing is selected; the fragment is then given null as well.
     */
    final void setSelectItemTo(HeadsetDataConfig headsetDataConfig) {
        AppUtil.startService(this);
        mSelectHeadsetConfig = headsetDataConfig;
        popupHeadset.setSelectItem(headsetDataConfig);
        if (headsetSettingFragment != null) {
            headsetSettingFragment.setData(headsetDataConfig);
        }
    }

    /**
     * Created lazily once and then reused, so both click listeners are bound only on first
     * creation.
     */
    private void showAddTypeChooseDialog() {
        if (addTypeChooseDialog == null) {
            addTypeChooseDialog = new AddTypeChooseDialog(this);
            addTypeChooseDialog.setOnScanAddClickListener(view -> startAddHeadset());
            addTypeChooseDialog.setOnCommonAddClickListener(view -> startHeadsetBind());
        }
        addTypeChooseDialog.show();
    }

    private void startAddHeadset() {
        Intent intent = new Intent(this, AddHeadsetActivity.class);
        intent.putExtra("startFromSettingsRecognize", true);
        // The scan path and the list path share one request code, so onActivityResult cannot tell
        // them apart by request code alone.
        startActivityForResult(intent, SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL);
    }

    private void startHeadsetBind() {
        Intent intent = new Intent(this, SupportDeviceListActivity.class);
        startActivityForResult(intent, SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HeadsetAdd(HeadsetAddEvent event) {
        if (HeadsetUtil.getValidConfigs() == null || HeadsetUtil.getValidConfigs().size() == 0) {
            imgPopupPreview.setVisibility(View.GONE);
            imgPopupPreview.setSelected(false);
            setCenterImg(R.mipmap.ic_add_headset, "0");
        } else {
            imgPopupPreview.setVisibility(View.VISIBLE);
            imgPopupPreview.setSelected(true);
            setCenterImg(R.mipmap.ic_headset_popup, "1");
        }
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void languageChange(LanguageEvent languageEvent) {
        // Recreating reloads resources in the new language; onSaveInstanceState keeps the selected
        // address and the current tab.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfoFromCache();
        // Only hides the promotion image for active accounts; inactive accounts leave it as it is.
        if (accountInfo.isActive()) {
            ivActive.setVisibility(View.GONE);
        }
    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void onGetActiveSuccess(ActiveInfo info) {
        // An active account hides the promotion image. Otherwise it is shown only if the campaign
        // is enabled; if neither holds, its visibility is left unchanged.
        if (AccountManager.getInstance().getAccountInfoFromCache().isActive()) {
            ivActive.setVisibility(View.GONE);
        } else if (info.getH5Team().isEnable()) {
            ImageLoadUtil.loadImage(ivActive, info.getH5Team().getImg());
            ivActive.setVisibility(View.VISIBLE);
            ivActive.setOnClickListener(view -> onActiveClick(info, view));
        }
    }

    @Override
    public void versionCheck(VersionInfo info) {
        // Acts only when the server version is newer and hint is above 0. Example: installed 10,
        // server 12, hint 2 and no-remind code 11 gives the badge plus the base upgrade dialog;
        // with no-remind code 12 only the badge is added.
        if (info.getVersionCode() > VersionUtil.getVersionCode(this)) {
            if (info.getHint() > 0) {
                // Replace the "me" tab with one that carries a red dot badge.
                bottomNavigationBar.removeItem(mineItem);
                BottomNavigationItem upgradeItem = new BottomNavigationItem(R.mipmap.ic_me_active, getString(NPFog.d(2124279595)));
                Drawable meDrawable = getDrawable(R.drawable.ic_me);
                if (meDrawable != null) {
                    upgradeItem.setInactiveIcon(meDrawable);
                }
                ShapeBadgeItem badgeItem = new ShapeBadgeItem();
                badgeItem.setShape(ShapeBadgeItem.SHAPE_OVAL);
                badgeItem.setShapeColor(Color.RED);
                badgeItem.setSizeInDp(this, 6, 6);
                upgradeItem.setBadgeItem(badgeItem);
                upgradeItem.setActiveColor(getResources().getColor(NPFog.d(2122968227)));
                upgradeItem.setInActiveColor(getResources().getColor(R.color.unselected));
                mineItem = upgradeItem;
                bottomNavigationBar.addItem(upgradeItem);
                // initialise rebuilds the bar so the removed and added items take effect.
                bottomNavigationBar.initialise();
                if (mineFragment != null) {
                    mineFragment.setShowUpgradeTips(true);
                }
                if (info.getHint() == 2 && SystemUtil.getCacheConfig().getNoRemindCode() < info.getVersionCode()) {
                    info.setShowNoRemind(true);
                    super.versionCheck(info);
                }
            }
        }
    }

    @Override
    public void onBillingConnection(boolean isSubscription, String errorInfo) {
        // Purchases are queried only when the connection reports a subscription.
        if (googlePayHelper != null && isSubscription) {
            googlePayHelper.queryPurchasesAsync();
        }
    }

    @Override
    public void queryPurchases(BillingResult billingResult, List<Purchase> purchases) {
        // A null purchase list becomes an empty list, so the presenter always receives a list.
        presenter.refreshMembershipState(purchases == null ? Collections.emptyList() : purchases);
    }

    @Override
    public void onMembershipStateRefreshed(AccountInfo accountInfo) {
        if (accountInfo != null && accountInfo.isActive()) {
            ivActive.setVisibility(View.GONE);
        }
        // Posted whether or not account info arrived, so other listeners reload user info after
        // every membership refresh.
        EventBus.getDefault().post(new UpdateUserInfoEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selected config is refreshed first so the result handling below works with its
        // current state.
        if (mSelectHeadsetConfig != null) {
            mSelectHeadsetConfig = HeadsetUtil.refresh(mSelectHeadsetConfig);
            // Request 66 with RESULT_OK rebuilds the popup list and the selection, then tells
            // subscribers the selected device may have changed.
            if (requestCode == 66 && resultCode == RESULT_OK) {
                popupHeadset.setHeadsetList(HeadsetUtil.getValidConfigs());
                refreshData();
                EventBus.getDefault().post(new DeviceSelectEvent());
            }
        }
        // The selection is pushed to the popup and the fragment after every result, including when
        // it is null.
        setSelectItemTo(mSelectHeadsetConfig);
        // This result pair signals a theme change; subscribers are told before the activity
        // recreates itself.
        if (requestCode == 1637 && resultCode == 102) {
            EventBus.getDefault().post(new ThemeChangeEvent());
            recreate();
        }
        // 102 is the permission request started from the add flow; granting it goes straight on to
        // the add dialog.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            showAddTypeChooseDialog();
        }
        if(requestCode==153 && resultCode == RESULT_OK){
            if (headsetSettingFragment != null) {
                headsetSettingFragment.setData(mSelectHeadsetConfig);
            }
        }
        // Handled for any request code. The result carries the chosen device and model, and the
        // config is built from the device address and alias, saved as the user's chosen model and
        // then included in the list.
        if (resultCode == 1669) {
            BluetoothDevice device=data.getParcelableExtra("headsetDevice");
            HeadsetEnum headsetEnum=(HeadsetEnum)data.getSerializableExtra("headsetEnum");
            HeadsetDataConfig config=new HeadsetDataConfig(headsetEnum,device.getAddress(), HeadsetUtil.getAliasName(device));
            HeadsetUtil.saveUserSelectedModel(config,headsetEnum);
            refreshData();
        }
        // The center image is reset after every result, because any of the flows above can add or
        // remove headsets.
        if (HeadsetUtil.getValidConfigs() == null || HeadsetUtil.getValidConfigs().isEmpty()) {
            imgPopupPreview.setVisibility(View.GONE);
            setCenterImg(R.mipmap.ic_add_headset, "0");
        } else {
            imgPopupPreview.setVisibility(View.VISIBLE);
            setCenterImg(R.mipmap.ic_headset_popup, "1");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectHeadsetConfig != null) {
            // Only the address is stored; onCreate turns it back into a config through
            // HeadsetUtil.
            outState.putString("cacheAddress", mSelectHeadsetConfig.getHeadsetAddress());
        }
        outState.putInt("position", vpSettings.getCurrentItem());
    }

    @Override
    public void onDestroy() {
        if (googlePayHelper != null) {
            googlePayHelper.release();
            googlePayHelper = null;
        }
        super.onDestroy();
        mSelectHeadsetConfig = null;
        unregisterReceiver(headsetStateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app service is started again on each resume, not only when a selection changes.
        AppUtil.startService(this);
        changeTitleTo(vpSettings.getCurrentItem());
    }
}
