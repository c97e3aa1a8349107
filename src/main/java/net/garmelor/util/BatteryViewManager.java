/*
 * Keeps a headset battery view in a FrameLayout up to date, drawing it with the TWS or
 * single-headset displayer according to the selected HeadsetEnum. Values come from two sources:
 * BLE advertisements, which HeadsetDataManager parses and hands back to processHeadsetInfo, and
 * the connected BluetoothDevice's system battery level, read by reflection and shown as equal left
 * and right values. hqbRunnable drives that fallback on the constructing thread's looper: first 6
 * s after construction, then every 60 s, and it is pushed back 60 s whenever parsed data is shown.
 * Until changeViewToBatteryView stores the device, container and headset type, the fallback reads
 * 0 and draws nothing. onDestroy cancels the timer.
 */
package net.garmelor.util;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.List;

import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.widget.SingleHeadsetViewDisPlayer;
import net.garmelor.widget.TwsViewDisPlayer;

public class BatteryViewManager {
    private static final String TAG = "BatteryViewManager";
    private final HeadsetPairManager headsetPairManager;
    private final HeadsetDataManager headsetDataManager;
    private final SingleHeadsetViewDisPlayer singleHeadsetViewDisPlayer;
    private final TwsViewDisPlayer twsViewDisPlayer;
    /**
     * Set by changeViewToBatteryView and read later by the timer and scan callbacks; null before
     * that call.
     */
    private BluetoothDevice mConnectHeadset;
    private HeadsetEnum mSelectHeadsetEnum;
    private FrameLayout flContent;

    public BatteryViewManager(Activity activity, HeadsetPairManager headsetPairManager) {
        singleHeadsetViewDisPlayer = new SingleHeadsetViewDisPlayer(activity);
        twsViewDisPlayer = new TwsViewDisPlayer(activity);
        this.headsetPairManager = headsetPairManager;
        headsetDataManager = new HeadsetDataManager();
        // Field initializers, including hqbHandler and hqbRunnable declared below, run before this
        // constructor body, so both exist here.
        hqbHandler.removeCallbacks(hqbRunnable);
        hqbHandler.postDelayed(hqbRunnable, 6000);
        headsetDataManager.setResultParserListener(headsetInfo -> handleHeadsetInfo(this, headsetInfo));
    }

    private final Handler hqbHandler = new Handler();
    private final Runnable hqbRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before refreshing, so every run schedules the next one 60 s later.
            hqbHandler.postDelayed(hqbRunnable, 60000);
            startBatteryMode();
        }
    };

    /**
     * 解析结果回调入口，转交给实例处理耳机信息。
     */
    public static void handleHeadsetInfo(BatteryViewManager viewManager, HeadsetInfo headsetInfo) {
        // The listener lambda passes this manager, so parsed results reach the instance that owns
        // the parser.
        viewManager.processHeadsetInfo(headsetInfo);
    }

    private void processHeadsetInfo(HeadsetInfo bean) {
        // For HQB devices, a parse that reports 100 on both sides is checked against the system
        // level. If that level is between 1 and 99, the parsed data is dropped, and the fallback
        // runs now and restarts the 60 s cycle. Example: L=100, R=100 and a system level of 80
        // shows 80 on both sides, while a system level of 0 or 100 keeps the parsed values.
        if (bean.getDeviceType().getHeadsetEnum().getProtocolEnum() == ProtocolEnum.HQB) {
            if (100 == bean.getLeft().getBattery() && 100 == bean.getRight().getBattery()) {
                int battery = getBluetoothDeviceBattery(mConnectHeadset);
                if (battery > 0 && 100 != battery) {
                    hqbHandler.removeCallbacks(hqbRunnable);
                    hqbRunnable.run();
                    return;
                }
            }
        }
        // Each parse that is shown delays the fallback by a full 60 s, so steady scan data is not
        // overwritten by the system level.
        hqbHandler.removeCallbacks(hqbRunnable);
        hqbHandler.postDelayed(hqbRunnable, 60000);
        setBatteryDataToView(flContent, mSelectHeadsetEnum, bean);
    }

    private void setBatteryDataToView(FrameLayout flContent, HeadsetEnum headsetEnum, HeadsetInfo bean) {
        if (headsetEnum.isTWS()) {
            twsViewDisPlayer.setDataView(flContent, bean);
        } else {
            singleHeadsetViewDisPlayer.setDataView(flContent, bean);
        }
    }

    /**
     * Draws nothing when the level is 0. Otherwise both sides get the same level, out of ear and
     * not charging, and the result is flagged as master-only.
     */
    private void startBatteryMode() {
        int battery = getBluetoothDeviceBattery(mConnectHeadset);
        if (battery > 0) {
            HeadsetInfo headsetInfo = DeviceInfoCreator.createBluetoothDevice(battery, new HeadsetDataConfig(mSelectHeadsetEnum));
            headsetInfo.getLeft().setInEar(false);
            headsetInfo.getRight().setInEar(false);
            headsetInfo.getLeft().setCharging(false);
            headsetInfo.getRight().setCharging(false);
            headsetInfo.getLeft().setBattery(battery);
            headsetInfo.getRight().setBattery(battery);
            headsetInfo.setOnlyMasterBattery(true);
            setBatteryDataToView(flContent, mSelectHeadsetEnum, headsetInfo);
        }
    }

    /**
     * Single and batch results both go to the parser. mSelectHeadsetEnum is read as each result
     * arrives, so a later type change applies to results still coming in.
     */
    private void startBleScan() {
        headsetPairManager.getBleScanUtil().bleScan(new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                for (ScanResult result : results) {
                    headsetDataManager.parserResult(mSelectHeadsetEnum, 0, result);
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                headsetDataManager.parserResult(mSelectHeadsetEnum, 0, result);
            }
        });
    }

    /**
     * An advertisement passed in is parsed at once. Without one, the system level is shown
     * immediately and the fallback is retried after 4 s instead of 60 s. Scanning starts in either
     * case.
     */
    public void changeViewToBatteryView(FrameLayout flContent, HeadsetEnum headsetEnum, ScanResult scanResult, BluetoothDevice connectHeadset, boolean isHideMore) {
        this.mConnectHeadset = connectHeadset;
        this.flContent = flContent;
        headsetDataManager.setPreData(scanResult, connectHeadset);
        this.mSelectHeadsetEnum = headsetEnum;
        singleHeadsetViewDisPlayer.hideMoreBtn(isHideMore);
        singleHeadsetViewDisPlayer.setConnectHeadset(connectHeadset);
        twsViewDisPlayer.hideMoreBtn(isHideMore);
        twsViewDisPlayer.setConnectHeadset(connectHeadset);
        if (scanResult != null) {
            headsetDataManager.parserResult(headsetEnum, 0, scanResult);
        } else {
            startBatteryMode();
            hqbHandler.removeCallbacks(hqbRunnable);
            hqbHandler.postDelayed(hqbRunnable, 4000);
        }
        startBleScan();
    }

    public void changeViewToPreBatteryView(FrameLayout flContent, HeadsetEnum headsetEnum) {
        this.flContent = flContent;
        // The refresh runs before mSelectHeadsetEnum is assigned, so it draws with the previously
        // selected type.
        hqbRunnable.run();
        this.mSelectHeadsetEnum = headsetEnum;
    }

    /**
     * Returns 0 for a null device, when AacpBatteryGuard blocks the config for the address, when
     * the reflective call throws, or when the level is not positive. Any positive level is
     * returned as is.
     */
    public int getBluetoothDeviceBattery(BluetoothDevice device) {
        if (device == null) return 0;
        if (AacpBatteryGuard.shouldBlockSystemBatteryRead(HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress()))) {
            Log.d(TAG, "AACP_BATTERY_GUARD viewSystemBatteryBlocked address=" + device.getAddress());
            return 0;
        }
        try {
            Method method = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel");
            method.setAccessible(true);
            // getBatteryLevel is a hidden BluetoothDevice method, so it is reached through
            // reflection and its boxed Integer result is unboxed here.
            int level = (Integer) method.invoke(device);
            if (level > 0) {
                return level;
            }
        } catch (Exception e) {
            Log.d(TAG, "system battery read failed address=" + device.getAddress(), e);
        }
        return 0;
    }
    public void onDestroy() {
        hqbHandler.removeCallbacks(hqbRunnable);
        singleHeadsetViewDisPlayer.releaseData();
    }
}
