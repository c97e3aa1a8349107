package net.garmelor.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.activity.PermissionGuideActivity;
import net.garmelor.app.AppContext;
import net.garmelor.entity.PermissionInfo;

import np.NPFog;

public class PermissionManager {
    /**
     * Bundle keys under which saveInstanceState stores the two guide-flow fields, so they survive
     * Activity recreation.
     */
    private static final String STATE_HW_SETTINGS_REQUEST = "permission.hw_settings_request";
    private static final String STATE_HW_SETTINGS_RETURNED = "permission.hw_settings_returned";
    // 上下文对象
    private final Activity mContext;
    /**
     * Receives display, per-request and finish events. request*, scrollToNextPosition and
     * refreshHuaweiPopupGuide call it without a null check, so the constructor needs a non-null
     * listener for a walk to work.
     */
    private final OnPermissionRequestListener mOnPermissionRequestListener;
    // 所有权限
    private List<PermissionInfo> mPermissionInfoList = new ArrayList<>();

    /**
     * Index into mPermissionInfoList of the step now shown. scrollToNextPosition is the only place
     * that moves it forward. requestBatteryScanPermission, requestLocationNeedPermission,
     * requestBackgroundServicePermission and requestPlayTopPermission set it back to zero.
     */
    private int currentPosition;

    /**
     * Created anew by each permissionCheck and null until the first runtime request, which is why
     * onRequestPermissionsResult checks it before forwarding.
     */
    private PermissionUtil.PermissionTool permissionTool;
    /**
     * Request code of a settings screen that the guide flow has launched and not yet heard back
     * from. -1 means none is pending, 108 means the background-start settings and 5 means the
     * overlay screen. requestHuaweiPopupPermission returns early while it is zero or more, and
     * onHuaweiPopupSettingsResult acts only when a returning code matches it.
     */
    private int huaweiSettingsRequestCode = -1;
    /**
     * Set when the user came back from settings and the background-start state still reads
     * UNKNOWN. The next requestHuaweiPopupPermission then completes the step instead of reopening
     * settings, and updateHuaweiPopupGuide uses the flag to pick the button text. Any state other
     * than UNKNOWN passed to updateHuaweiPopupGuide clears it.
     */
    private boolean huaweiManualSettingsReturned;

    @TargetApi(Build.VERSION_CODES.M)
    public PermissionManager(Activity context, OnPermissionRequestListener listener) {
        mContext = context;
        mOnPermissionRequestListener = listener;
    }

    // Android 12 及以上需要扫描、连接、广播三项蓝牙权限
    public static boolean bluetoothPermission(Context context) {
        // These three runtime permissions exist only from API 31, so below that the method reports
        // true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_ADVERTISE") == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Starts a runtime request for checkPermissions through a fresh PermissionTool. The listener
     * captures the position passed in, not the field, so noAllGranted reads the step that was
     * current when the request began. When every permission is granted the walk advances.
     * Otherwise a toast is shown and the app details settings page opens with the step's state
     * code as request code (2, 3 or 7 from requestPermission), so the return lands in
     * onActivityResult under that code.
     */
    private void permissionCheck(final int currentPosition, String[] checkPermissions) {
        permissionTool = new PermissionUtil.PermissionTool(new PermissionUtil.PermissionListener() {
            @Override
            public void allGranted() {
                scrollToNextPosition();
            }

            @Override
            public void noAllGranted(int[] grantResults) {
                int state = mPermissionInfoList.get(currentPosition).getStateCode();
                // State 7 is the scan permission step and gets its own toast text; every other
                // state shares the second text.
                if (state == 7) {
                    Toast.makeText(mContext, mContext.getResources().getString(np.NPFog.d(2124279803)), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(np.NPFog.d(2124279802)), Toast.LENGTH_LONG).show();
                }
                //启动应用详情设置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                // If no activity resolves the details screen, nothing opens and the step stays
                // shown.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivityForResult(intent, state);
                }
            }
        });
        // The outcome arrives later through onRequestPermissionsResult, which forwards to this
        // permissionTool.
        permissionTool.checkAndRequestPermission(mContext, checkPermissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            scrollToNextPosition();
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivityForResult(intent, 8);
        }
    }

    /**
     * Opens the location source settings with request code 4 when neither the GPS nor the network
     * provider is enabled. onActivityResult case 4 re-checks on return and advances only when a
     * provider is on.
     */
    private void requestLocationService() {
        if (!isLocServiceEnable(mContext)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivityForResult(intent, 4);
        } else {
            scrollToNextPosition();
        }
    }

    /**
     * Shows the next step or, after the last one, reports completion. Example: with three steps
     * and currentPosition 2, 2 + 1 < 3 fails, so onFinish is called and the index stays 2. With
     * currentPosition 1 the index becomes 2 and onDisPlayView gets the third step.
     */
    private void scrollToNextPosition() {
        if (currentPosition + 1 < mPermissionInfoList.size()) {
            currentPosition++;
            mOnPermissionRequestListener.onDisPlayView(currentPosition, mPermissionInfoList.get(currentPosition));
        } else {
            // 响应监听器
            mOnPermissionRequestListener.onFinish();
        }
    }

    /**
     * Call from the host's onSaveInstanceState so that a settings screen launched by the guide
     * flow can still be matched after the Activity is recreated. Only the two guide fields are
     * saved; the step list and the index are not.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_HW_SETTINGS_RETURNED, huaweiManualSettingsReturned);
        outState.putInt(STATE_HW_SETTINGS_REQUEST, huaweiSettingsRequestCode);
    }

    /**
     * A null bundle leaves the fields at their initial values. Missing keys fall back to false and
     * -1, meaning no request is pending.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            huaweiManualSettingsReturned = savedInstanceState.getBoolean(STATE_HW_SETTINGS_RETURNED, false);
            huaweiSettingsRequestCode = savedInstanceState.getInt(STATE_HW_SETTINGS_REQUEST, -1);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mOnPermissionRequestListener != null) {
            mOnPermissionRequestListener.onPerRequestFinish();
        }
        if (permissionTool != null) {
            permissionTool.onRequestPermissionResult(mContext, requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-negative request code triggers onPerRequestFinish before the switch, including
        // codes this class never launched.
        if (requestCode >= 0) {
            if (mOnPermissionRequestListener != null) {
                mOnPermissionRequestListener.onPerRequestFinish();
            }
        }
        // The cases mirror the state codes, because each screen this class launches for result
        // uses its step's state code or a guide-flow code (5 or 108) as the request code.
        switch (requestCode) {
            case 1:
                // RESULT_OK alone is not relied on: the PowerManager check also counts the
                // exemption when it is already in effect. On success the "battery-ignore" app
                // parameter is stored and the walk advances. Otherwise the general battery
                // optimization list opens with startActivity, which sends no result back here, so
                // the step stays shown until the user retries.
                if (resultCode == Activity.RESULT_OK ||
                        mContext.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(mContext.getPackageName())) {
                    // 获得了权限或者状态已经启用
                    SPHelp.setAppParam("battery-ignore", true);
                    scrollToNextPosition();
                } else {
                    // 无权限
                    Toast.makeText(mContext, AppContext.getString(2131886183), Toast.LENGTH_LONG).show();
                    // 申请Intent
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        // 启动设置界面
                        mContext.startActivity(intent);
                    }
                }
                break;
            case 2:
            case 3:
                // Runtime steps 2 and 3 return here after the details settings page. The current
                // step's permissions are read again, and the walk advances only when none is still
                // missing.
                if (!PermissionUtil.PermissionTool.lackPermission(mPermissionInfoList.get(currentPosition).getPermissions())) {
                    scrollToNextPosition();
                }
                break;
            case 4:
                if (isLocServiceEnable(mContext)) {
                    scrollToNextPosition();
                }
                break;
            case 5:
                // Below API 29 the overlay is treated as granted, matching lackPlayTopPermission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(mContext)) {
                    // A matching pending code means completeHuaweiPopupGuide opened the overlay
                    // screen, so the result goes back into the guide flow. If the current step is
                    // the guide item but no request is pending, the view is only redrawn. Any
                    // other overlay step advances.
                    if (huaweiSettingsRequestCode == requestCode) {
                        onHuaweiPopupSettingsResult(requestCode);
                    } else if (SystemPermissionHandler.isHuawei()
                            && currentPosition < mPermissionInfoList.size()
                            && mPermissionInfoList.get(currentPosition) == findHuaweiPopupPermission()) {
                        refreshHuaweiPopupGuide(mPermissionInfoList.get(currentPosition));
                    } else {
                        scrollToNextPosition();
                    }
                } else {
                    // The overlay is still denied. A pending guide request is dropped so the guide
                    // can launch again, and the step stays shown behind a toast.
                    if (huaweiSettingsRequestCode == requestCode) {
                        huaweiSettingsRequestCode = -1;
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(np.NPFog.d(2124278455)), Toast.LENGTH_LONG).show();
                }
                break;
            case 108:
                // Where SystemPermissionHandler.isHuawei() is true, this code belongs to the guide
                // flow, which ignores it unless it matches huaweiSettingsRequestCode. Elsewhere
                // the background-start permission is re-read.
                if (SystemPermissionHandler.isHuawei()) {
                    onHuaweiPopupSettingsResult(requestCode);
                    break;
                }
                if (!lackBackgroundStartPermission(mContext)) {
                    scrollToNextPosition();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(np.NPFog.d(2124278454)), Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                // Re-reads the default adapter instead of using the result code, so enabling
                // Bluetooth by any route advances the walk.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    scrollToNextPosition();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guide flow for the background popup step. It returns at once while a settings request is
     * pending, so repeated taps cannot open settings twice. ALLOWED finishes the step. Otherwise
     * the step text is updated, and if the state is UNKNOWN and the user has already been to
     * settings once, the step is completed without another check. In the remaining cases settings
     * open with request code 108.
     */
    private void requestHuaweiPopupPermission(PermissionInfo permissionInfo) {
        if (huaweiSettingsRequestCode >= 0) {
            return;
        }
        SystemPermissionHandler.BackgroundPopupPermissionState state =
                SystemPermissionHandler.getHWBackgroundStartState(mContext);
        if (state == SystemPermissionHandler.BackgroundPopupPermissionState.ALLOWED) {
            completeHuaweiPopupGuide(permissionInfo);
            return;
        }
        updateHuaweiPopupGuide(permissionInfo, state);
        if (state == SystemPermissionHandler.BackgroundPopupPermissionState.UNKNOWN
                && huaweiManualSettingsReturned) {
            completeHuaweiPopupGuide(permissionInfo);
            return;
        }
        refreshHuaweiPopupGuide(permissionInfo);
        // The pending code is set before the launch so the returning result can be matched,
        // including after recreation through saveInstanceState. A false return from
        // startHuaweiPermissionSetting means nothing opened, so the code is reset and the user can
        // retry.
        huaweiSettingsRequestCode = 108;
        if (!SystemPermissionHandler.startHuaweiPermissionSetting(mContext, huaweiSettingsRequestCode)) {
            huaweiSettingsRequestCode = -1;
        }
    }

    /**
     * Changes the shared PermissionInfo in place. UNKNOWN turns the item into a 109 step with
     * guide content, which is why findHuaweiPopupPermission matches both 108 and 109.
     */
    private void updateHuaweiPopupGuide(PermissionInfo permissionInfo,
                                        SystemPermissionHandler.BackgroundPopupPermissionState state) {
        if (state == SystemPermissionHandler.BackgroundPopupPermissionState.UNKNOWN) {
            permissionInfo.setStateCode(109);
            permissionInfo.setContent(mContext.getString(np.NPFog.d(2124279692)));
        } else {
            huaweiManualSettingsReturned = false;
        }
        // With the flag set, a fixed string id is used. Otherwise the item gets the same button
        // text id that getBackGroundPopupNeedPermission gives the 108 step.
        permissionInfo.setBtnText(mContext.getString(huaweiManualSettingsReturned
                ? 2131886392
                : np.NPFog.d(2124279048)));
    }

    /**
     * Redraws only when the given item is still the one at currentPosition, so a late result for a
     * step the user has moved past does not change the display.
     */
    private void refreshHuaweiPopupGuide(PermissionInfo permissionInfo) {
        if (currentPosition < mPermissionInfoList.size()
                && mPermissionInfoList.get(currentPosition) == permissionInfo) {
            mOnPermissionRequestListener.onDisPlayView(currentPosition, permissionInfo);
        }
    }

    /**
     * Handles the return from a guide-launched settings screen (code 108 or 5). A non-matching
     * code is ignored. A match clears the pending code first, so any relaunch below starts clean.
     * ALLOWED completes the step only if it is still current. UNKNOWN records that the user has
     * returned, which lets the next tap finish the step. DENIED also shows a toast. In both of
     * those cases the step is updated and redrawn.
     */
    private void onHuaweiPopupSettingsResult(int requestCode) {
        if (huaweiSettingsRequestCode != requestCode) {
            return;
        }
        huaweiSettingsRequestCode = -1;
        PermissionInfo permissionInfo = findHuaweiPopupPermission();
        if (permissionInfo == null) {
            return;
        }
        SystemPermissionHandler.BackgroundPopupPermissionState state =
                SystemPermissionHandler.getHWBackgroundStartState(mContext);
        if (state == SystemPermissionHandler.BackgroundPopupPermissionState.ALLOWED) {
            if (currentPosition < mPermissionInfoList.size()
                    && mPermissionInfoList.get(currentPosition) == permissionInfo) {
                completeHuaweiPopupGuide(permissionInfo);
            }
            return;
        }
        if (state == SystemPermissionHandler.BackgroundPopupPermissionState.UNKNOWN) {
            huaweiManualSettingsReturned = true;
        }
        updateHuaweiPopupGuide(permissionInfo, state);
        if (state == SystemPermissionHandler.BackgroundPopupPermissionState.DENIED) {
            Toast.makeText(mContext, 2131887107, Toast.LENGTH_LONG).show();
        }
        refreshHuaweiPopupGuide(permissionInfo);
    }

    /**
     * A 109 step also needs the overlay permission. If that is missing, the overlay screen opens
     * with request code 5, recorded as pending, so onActivityResult case 5 routes its result back
     * to onHuaweiPopupSettingsResult. A failed launch clears the pending code and shows a toast.
     * With the overlay granted, or for a 108 step, the walk advances.
     */
    private void completeHuaweiPopupGuide(PermissionInfo permissionInfo) {
        if (permissionInfo.getStateCode() == 109 && lackPlayTopPermission(mContext)) {
            huaweiSettingsRequestCode = 5;
            try {
                startPlayTopPermissionRequest(mContext, huaweiSettingsRequestCode);
            } catch (Exception e) {
                huaweiSettingsRequestCode = -1;
                Toast.makeText(mContext, 2131886394, Toast.LENGTH_LONG).show();
            }
            return;
        }
        scrollToNextPosition();
    }

    /**
     * Returns the first item in list order with state 108 or 109, or null when there is none. An
     * item's state may have been switched from 108 to 109 by updateHuaweiPopupGuide.
     */
    private PermissionInfo findHuaweiPopupPermission() {
        for (PermissionInfo permissionInfo : mPermissionInfoList) {
            if (permissionInfo.getStateCode() == 109
                    || permissionInfo.getStateCode() == 108) {
                return permissionInfo;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(PermissionInfo permissionInfo) {
        switch (permissionInfo.getStateCode()) {
            /*
            后台服务权限
             */
            case 1:
                if (lackBackgroundServicePermission(mContext)) {
                    try {
                        // 构建申请电池白名单权限Intent
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        // When no activity handles the direct exemption request, the step is
                        // recorded as done in the "battery-ignore" parameter and skipped. A
                        // throwable while building or launching the intent is swallowed and leaves
                        // the current step shown.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            // 启动申请界面
                            mContext.startActivityForResult(intent, 1);
                        } else {
                            SPHelp.setAppParam("battery-ignore", true);
                            scrollToNextPosition();
                        }
                    } catch (Throwable ignored) {

                    }
                } else {
                    scrollToNextPosition();
                }
                break;
            /*
            基本权限
             */
            case 2:
                // Steps 2, 3 and 7 all go through permissionCheck with the step's own permission
                // array and the current index.
                permissionCheck(currentPosition, permissionInfo.getPermissions());
                break;
            /*
            后台定位权限
             */
            case 3:
                permissionCheck(currentPosition, permissionInfo.getPermissions());
                break;
            /*
            定位服务未启动
             */
            case 4:
                requestLocationService();
                break;
            /*
            悬浮窗
             */
            case 5:
                // Below API 29, or with the overlay already granted, the step is skipped.
                if (lackPlayTopPermission(mContext)) {
                    startPlayTopPermissionRequest(mContext, 5);
                } else {
                    scrollToNextPosition();
                }
                break;
            /*
            蓝牙扫描权限
             */
            case 7:
                permissionCheck(currentPosition, permissionInfo.getPermissions());
                break;
            /*
            蓝牙未打开
             */
            case 8:
                requestBluetooth();
                break;
            /*
            后台弹窗
             */
            case 108:
                // With SystemPermissionHandler.isHuawei() true, the guide flow takes over.
                // Otherwise, when background starts are not allowed, goPermissionSetting opens
                // with code 108 and onActivityResult case 108 re-checks.
                if (SystemPermissionHandler.isHuawei()) {
                    requestHuaweiPopupPermission(permissionInfo);
                    break;
                }
                //后台权限
                if (lackBackgroundStartPermission(mContext)) {
                    SystemPermissionHandler.goPermissionSetting(mContext, 108);
                } else {
                    scrollToNextPosition();
                }
                break;
            case 109:
                // A 109 step is only created by the guide flow, so it goes straight to
                // requestHuaweiPopupPermission.
                requestHuaweiPopupPermission(permissionInfo);
                break;
        }
    }

    //定位服务
    public static boolean isLocServiceEnable(Context context) {
        // Reports enabled when either the GPS or the network provider is on; it returns false only
        // when both are off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    //获得后台弹窗需要的权限
    public static List<PermissionInfo> getBackGroundPopupNeedPermission(Context context) {
        // Builds up to two steps in fixed order: the overlay step (code 5) when the overlay
        // permission is missing, then the background-start step (code 108) when background starts
        // are not allowed. An empty list means nothing is missing.
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        if (PermissionManager.lackPlayTopPermission(context)) {
            permissionInfos.add(new PermissionInfo(2131689586,
                    context.getResources().getString(np.NPFog.d(2124279645)),
                    context.getResources().getString(np.NPFog.d(2124279644)),
                    0,
                    5,
                    new String[0]
            ));
        }
        if (PermissionManager.lackBackgroundStartPermission(context)) {
            int iconId;
            int contentId;
            // The icon and content ids come from the SystemPermissionHandler checks: isVIVO first,
            // then isXiaomi, else a default pair. The title and button text are shared.
            if (SystemPermissionHandler.isVIVO()) {
                iconId = 2131689589;
                contentId = 2131886572;
            } else if (SystemPermissionHandler.isXiaomi()) {
                iconId = 2131689588;
                contentId = 2131886571;
            } else {
                iconId = 2131689587;
                contentId = 2131886570;
            }
            permissionInfos.add(new PermissionInfo(iconId,
                    context.getResources().getString(np.NPFog.d(2124279640)),
                    context.getResources().getString(contentId),
                    0,
                    108,
                    new String[0],
                    0,
                    context.getString(np.NPFog.d(2124279048))));
        }
        return permissionInfos;
    }

    /**
     * 后台弹窗是否缺少权限
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackBackGroundPopupNeedPermission(Context context) {
        // True exactly when getBackGroundPopupNeedPermission would return a non-empty list, since
        // both use the same two checks.
        boolean lackPlayTop = lackPlayTopPermission(context);
        boolean lackBackgroundStart = lackBackgroundStartPermission(context);
        return lackPlayTop || lackBackgroundStart;
    }

    public static List<PermissionInfo> getBackgroundServiceNeedPermission(Context context) {
        // Always returns exactly one step with code 1, without checking whether the exemption is
        // already held. Callers decide that through lackBackgroundServicePermission.
        String title = context.getResources().getString(np.NPFog.d(2124279525));
        String content = context.getResources().getString(np.NPFog.d(2124279524));
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        PermissionInfo batteryInfo = new PermissionInfo(2131230932,
                title,
                content,
                1,
                1,
                new String[0]);
        permissionInfos.add(batteryInfo);

        return permissionInfos;
    }

    /**
     * 获取电池扫描需要的权限
     *
     * @param context 上下文
     * @return 权限列表
     */
    public static List<PermissionInfo> getBatteryScanNeedPermission(Context context) {
        // The content and button ids for the main location step depend on the API level. API 30
        // and up, or API 29 where isXiaomi is true, keep the default content and take the first
        // button id. Other API 29 devices take the alternate content and the second button id.
        // Below 29 the button id is 0.
        int mainLocationContentId = 2131886135;
        int mainLocationBtnTextResource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && SystemPermissionHandler.isXiaomi()) {
            mainLocationBtnTextResource = 2131886139;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            mainLocationContentId = 2131886133;
            mainLocationBtnTextResource = 2131886138;
        } else {
            mainLocationBtnTextResource = 0;
        }

        //蓝牙扫描权限
        PermissionInfo blePermissionInfo = new PermissionInfo(2131689582,
                context.getResources().getString(np.NPFog.d(2124279431)),
                context.getResources().getString(np.NPFog.d(2124279430)),
                1,
                7,
                PermissionUtil.PermissionTool.permissionBLESCAN
        );
        //主定位权限
        PermissionInfo locationNeedPermission = new PermissionInfo(2131689584,
                context.getResources().getString(np.NPFog.d(2124279427)),
                context.getResources().getString(mainLocationContentId),
                0,
                2,
                PermissionUtil.PermissionTool.getMainPermission(),
                mainLocationBtnTextResource,
                ""
        );

        // 后台定位权限
        @SuppressLint("InlinedApi") PermissionInfo bgLocationPermission = new PermissionInfo(2131689584,
                context.getResources().getString(np.NPFog.d(2124279425)),
                context.getResources().getString(2131886133),
                0,
                3,
                PermissionUtil.PermissionTool.permissionBackGroundLocation,
                2131886138,
                ""
        );
        // 系统定位服务是否开启
        PermissionInfo systemLocationPermission = new PermissionInfo(2131689585,
                context.getResources().getString(np.NPFog.d(2124279436)),
                context.getResources().getString(np.NPFog.d(2124279783)),
                0,
                4,
                new String[0]
        );
        //蓝牙权限
        PermissionInfo bluetoothPermission = new PermissionInfo(2131689583,
                context.getResources().getString(np.NPFog.d(2124279429)),
                context.getResources().getString(np.NPFog.d(2124279428)),
                0,
                8,
                new String[0]
        );
        //蓝牙是否关闭
        boolean bluetoothState = false;
        // No adapter leaves bluetoothState false, so devices without Bluetooth never get the
        // enable-Bluetooth step.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            bluetoothState = !bluetoothAdapter.isEnabled();
        }
        //主定位权限是否缺少
        boolean locationNeedPermissionState = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) && PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.getMainPermission());
        //后台定位权限是否缺少
        final boolean bgLocationNeed = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) && PermissionUtil.PermissionTool.lackBackGroundLocation(context);
        //系统定位是否开启
        boolean systemLocationState = isLackLocServiceAndroid11(context);

        //最终权限列表
        final List<PermissionInfo> permissionInfos = new ArrayList<>();
        // From API 31 both location permission conditions above are false, so the walk has the
        // scan step (code 7) and no location permission steps. The order of the adds is the walk
        // order: scan, main location, background location, location service, then Bluetooth on.
        if (isLackBleScanPermission(context)) {
            permissionInfos.add(blePermissionInfo);
        }
        if (locationNeedPermissionState) {
            permissionInfos.add(locationNeedPermission);
        }

        if (bgLocationNeed) {
            permissionInfos.add(bgLocationPermission);
        }

        if (systemLocationState) {
            permissionInfos.add(systemLocationPermission);
        }

        if (bluetoothState) {
            permissionInfos.add(bluetoothPermission);
        }

        return permissionInfos;
    }

    /**
     * 缺少定位权限
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackLocationNeedPermission(Context context) {
        // True when location is off at the system level (both providers off) or
        // mainNeedPermissions10 is not fully granted.
        return !isLocServiceEnable(context)
                || isLackLocPermission(context);
    }

    public static boolean isLackLocPermission(Context context) {
        String[] permissions = PermissionUtil.PermissionTool.mainNeedPermissions10;
        return PermissionUtil.PermissionTool.lackPermission(permissions);
    }

    /**
     * 检查Android 12 蓝牙扫描权限
     *
     * @param context 上下文
     * @return 缺少权限
     */
    public static boolean isLackBleScanPermission(Context context) {
        // Always false below API 31, where the scan permission array is not checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.permissionBLESCAN);
    }

    /**
     * 缺少蓝牙扫描需要的权限
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackBluetoothPermission(Context context) {
        // && binds tighter than ||, so this reads: on API 31 and up the scan permissions are
        // lacking, or below 31 the main location permissions are lacking. Only when nothing is
        // lacking does the adapter count; a disabled adapter then gives true, and no adapter
        // leaves false.
        boolean state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.permissionBLESCAN)
                ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                        PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.getMainPermission());
        // 如果已有权限，则需要打开蓝牙
        if (!state && BluetoothAdapter.getDefaultAdapter() != null) {
            state = !BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
        return state;
    }

    /**
     * 是否缺少蓝牙列表中需要的权限
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackBluetoothPermissionList(Context context) {
        // Unlike isLackBluetoothPermission, no permission is checked below API 31, so there only a
        // disabled adapter makes this true.
        boolean state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.permissionBLESCAN);
        // 如果已有权限，则需要打开蓝牙
        if (!state && BluetoothAdapter.getDefaultAdapter() != null) {
            state = !BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
        return state;
    }

    /**
     * 是否缺少获取定位权限
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackLocPermissionScan(Context context) {
        return PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.getMainPermission());
    }


    /**
     * 获得定位需要的权限列表
     * @param context 上下文
     * @return 定位需要的权限
     */
    public static List<PermissionInfo> getLocationNeedPermission(Context context) {
        // Same API-level selection as getBatteryScanNeedPermission, but with this method's own
        // default and alternate content ids.
        int mainLocationContentId = 2131886136;
        int mainLocationBtnTextResource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && SystemPermissionHandler.isXiaomi()) {
            mainLocationBtnTextResource = 2131886139;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            mainLocationContentId = 2131886416;
            mainLocationBtnTextResource = 2131886138;
        } else {
            mainLocationBtnTextResource = 0;
        }

        //主定位权限
        PermissionInfo locationNeedPermission = new PermissionInfo(2131689584,
                context.getResources().getString(np.NPFog.d(2124279427)),
                context.getResources().getString(mainLocationContentId),
                0,
                2,
                PermissionUtil.PermissionTool.getMainPermission(),
                mainLocationBtnTextResource,
                ""
        );

        // 后台定位权限
        @SuppressLint("InlinedApi") PermissionInfo bgLocationPermission = new PermissionInfo(2131689584,
                context.getResources().getString(np.NPFog.d(2124279427)),
                context.getResources().getString(2131886416),
                0,
                3,
                PermissionUtil.PermissionTool.permissionBackGroundLocation,
                2131886138,
                ""
        );

        // 系统定位服务是否开启
        PermissionInfo systemLocationPermission = new PermissionInfo(2131689585,
                context.getResources().getString(np.NPFog.d(2124279436)),
                context.getResources().getString(np.NPFog.d(2124279780)),
                0,
                4,
                new String[0]
        );
        //主定位权限是否缺少
        boolean locationNeedPermissionState = PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.getMainPermission());
        //后台定位权限是否缺少
        boolean bgLocationNeed = PermissionUtil.PermissionTool.lackBackGroundLocation(context);

        //系统定位是否关闭
        boolean systemLocationState = !isLocServiceEnable(context);

        // Unlike getBatteryScanNeedPermission, the conditions here apply at every API level, and
        // the service step is added whenever both providers are off, not only under the
        // isLackLocServiceAndroid11 rule. The walk order is main location, background location,
        // then location service.
        final List<PermissionInfo> permissionInfos = new ArrayList<>();
        if (locationNeedPermissionState) {
            permissionInfos.add(locationNeedPermission);
        }

        if (bgLocationNeed) {
            permissionInfos.add(bgLocationPermission);
        }

        if (systemLocationState) {
            permissionInfos.add(systemLocationPermission);
        }


        return permissionInfos;
    }


    /**
     * 是否缺少权限 - 蓝牙扫描需要
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackScanPermission(Context context) {
        // Three checks joined by ||, grouped by precedence: scan permissions on API 31 and up,
        // main location permissions below 31, and the isLackLocServiceAndroid11 rule. Example: on
        // API 30 with permissions granted but GPS and network off, the result is true before the
        // adapter is checked. With everything granted and a provider on, the result is true only
        // if the adapter exists and is disabled.
        boolean state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.permissionBLESCAN)
                ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                        PermissionUtil.PermissionTool.lackPermission(PermissionUtil.PermissionTool.getMainPermission())
                        ||
                        isLackLocServiceAndroid11(context);
        // 如果已有权限，则需要打开蓝牙
        if (!state && BluetoothAdapter.getDefaultAdapter() != null) {
            state = !BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
        return state;
    }

    public static boolean isLackLocServiceAndroid11(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // True only on API 30, or below API 31 where isHarmonyOS is true, and then only when both
        // location providers are off. On other versions it is false whatever the service state.
        return (sdk == Build.VERSION_CODES.R || (SystemPermissionHandler.isHarmonyOS() && sdk < Build.VERSION_CODES.S))
                && !isLocServiceEnable(context);
    }

    /**
     * 是否缺少后台服务权限
     *
     * @param context 上下文
     * @return 是否缺少权限
     */
    public static boolean lackBackgroundServicePermission(Context context) {
        // Below API 26 the exemption is reported as held, so the battery step is never needed
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager powerManager = context.getSystemService(PowerManager.class);
            return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }

    public static boolean lackBackgroundStartPermission(Context context) {
        // Inverts SystemPermissionHandler.isBackgroundStartAllowed.
        return !SystemPermissionHandler.isBackgroundStartAllowed(context);
    }

    public static boolean lackPlayTopPermission(@Nullable Context context) {
        // A null context or an API level below 29 reports nothing missing, so the overlay step is
        // never added on those versions.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return !Settings.canDrawOverlays(context);
        } else {
            return false;
        }
    }

    public static void startPlayTopPermissionRequest(Activity activity, int requestCode) {
        // Opens the overlay permission screen for this package. The result arrives in the
        // activity's onActivityResult under requestCode, which must be 5 for the handling in this
        // class to apply.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 是否缺少权限 - 正常使用需要
     *
     * @param context 上下文
     * @return 是否缺少
     */
    public static boolean isLackMainPermission(Context context) {
        // Combines the scan prerequisites, the popup permissions (only when the cached popup
        // config has auto popup on) and the location prerequisites.
        return isLackScanPermission(context)
                || (isLackBackGroundPopupNeedPermission(context) && SystemUtil.getCacheConfig().getPopupConfig().isAutoPopup())
                || isLackLocationNeedPermission(context);
    }

    /**
     * 申请所有需要的权限
     *
     * @return 权限列表
     */
    public List<PermissionInfo> requestAllNeedPermission() {

        // Starts from the battery-scan steps and appends the location steps. currentPosition is
        // not reset here, so the step shown is the one at the index the field already holds, and
        // the list must have an item there.
        mPermissionInfoList = getBatteryScanNeedPermission(mContext);
        if (PermissionManager.isLackLocationNeedPermission(mContext)) {
            mPermissionInfoList.addAll(PermissionManager.getLocationNeedPermission(mContext));
        }

        if (PermissionManager.isLackBackGroundPopupNeedPermission(mContext)
                && SystemUtil.getCacheConfig().getPopupConfig().isAutoPopup()) {
            // The popup steps are appended last, so they are walked after every scan and location
            // step.
            mPermissionInfoList.addAll(PermissionManager.getBackGroundPopupNeedPermission(mContext));
        }

        mOnPermissionRequestListener.onDisPlayView(currentPosition, mPermissionInfoList.get(currentPosition));

        return mPermissionInfoList;
    }

    /**
     * 请求电池扫描权限
     *
     * @return 权限详情列表
     */
    public List<PermissionInfo> requestBatteryScanPermission() {
        // The list is replaced and its first step shown only when isLackScanPermission is true.
        // Otherwise the previously held list is returned and nothing is shown.
        currentPosition = 0;
        if (PermissionManager.isLackScanPermission(mContext)) {
            // 获取电池扫描需要的权限
            mPermissionInfoList = PermissionManager.getBatteryScanNeedPermission(mContext);
            // 响应监听
            mOnPermissionRequestListener.onDisPlayView(currentPosition, mPermissionInfoList.get(currentPosition));
        }
        return mPermissionInfoList;
    }

    /**
     * 请求定位权限
     *
     * @return 权限详情列表
     */
    public List<PermissionInfo> requestLocationNeedPermission() {
        // Same pattern as requestBatteryScanPermission, gated on the location prerequisites.
        currentPosition = 0;
        if (PermissionManager.isLackLocationNeedPermission(mContext)) {
            // 获取定位需要的权限
            mPermissionInfoList = PermissionManager.getLocationNeedPermission(mContext);
            // 响应监听
            mOnPermissionRequestListener.onDisPlayView(currentPosition, mPermissionInfoList.get(currentPosition));
        }
        return mPermissionInfoList;
    }


    public List<PermissionInfo> requestBackgroundServicePermission() {
        currentPosition = 0;
        // When replaced, the list always has exactly one item, so get(0) always finds a step.
        if (PermissionManager.lackBackgroundServicePermission(mContext)) {
            // 获取后台服务需要的权限
            mPermissionInfoList = PermissionManager.getBackgroundServiceNeedPermission(mContext);
            // 响应监听
            mOnPermissionRequestListener.onDisPlayView(currentPosition, mPermissionInfoList.get(currentPosition));
        }
        return mPermissionInfoList;
    }

    public List<PermissionInfo> requestPlayTopPermission() {
        // The popup list is rebuilt only when something is lacking. When
        // needsHuaweiPopupManualGuide is true, a guide item already in the list (code 108 or 109)
        // is reused, or else a new 109 item is appended. updateHuaweiPopupGuide then fills its
        // content and button for the UNKNOWN state. The first step is shown only when the list is
        // non-empty.
        currentPosition = 0;
        if (PermissionManager.isLackBackGroundPopupNeedPermission(mContext)) {
            //权限列表
            mPermissionInfoList = PermissionManager.getBackGroundPopupNeedPermission(mContext);
        }
        if (SystemPermissionHandler.needsHuaweiPopupManualGuide(mContext)) {
            PermissionInfo permissionInfo = findHuaweiPopupPermission();
            if (permissionInfo == null) {
                permissionInfo = new PermissionInfo(2131689587,
                        mContext.getString(np.NPFog.d(2124279640)),
                        "",
                        0,
                        109,
                        new String[0]);
                // The new item starts with empty content; updateHuaweiPopupGuide below fills it.
                mPermissionInfoList.add(permissionInfo);
            }
            updateHuaweiPopupGuide(permissionInfo,
                    SystemPermissionHandler.BackgroundPopupPermissionState.UNKNOWN);
        }
        if (!mPermissionInfoList.isEmpty()) {
            mOnPermissionRequestListener.onDisPlayView(currentPosition, mPermissionInfoList.get(currentPosition));
        }
        return mPermissionInfoList;
    }

    /**
     * 权限申请监听接口
     */
    public interface OnPermissionRequestListener {
        /**
         * 所有已授权或者不需要授权
         */
        void onFinish();

        /**
         * 获取动作后页面回调
         */
        void onPerRequestFinish();

        /**
         * 授权失败
         */
        void onFailure();

        /**
         * 显示View
         *
         * @param position      新位置
         * @param permissionInfo 权限详情
         */
        void onDisPlayView(int position, PermissionInfo permissionInfo);
    }

    // activity调用
    public static void startPermissionActivity(Activity activity, int callType, int requestCode) {
        // Opens PermissionGuideActivity for a result with the given call type; the caller gets
        // requestCode back in its own onActivityResult.
        Intent intent = new Intent(activity, PermissionGuideActivity.class);
        Bundle bundle = PermissionGuideActivity.buildBundle(callType);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPermissionActivity(Activity activity, boolean needNavigateAccessibility, int callType) {
        // Variant that also passes needNavigateAccessibility and starts the guide without
        // expecting a result.
        Intent intent = new Intent(activity, PermissionGuideActivity.class);
        Bundle bundle = PermissionGuideActivity.buildBundle(needNavigateAccessibility, callType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
