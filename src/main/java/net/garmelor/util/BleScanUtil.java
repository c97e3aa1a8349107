/*
 * Runs two BLE scans at once with the same filter but different settings, and both forward results
 * to one caller callback that each bleScan call replaces. A 7 s watchdog calls reScan unless a
 * usable result arrives first. Because bleScan only starts scanning while isScanning is false, the
 * watchdog restarts nothing once a scan is running; otherwise it retries every 7 s, for example
 * while scan permission is missing. stopScan cancels the watchdog, clears the flag and drops the
 * scanner.
 */
package net.garmelor.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import net.garmelor.app.AppContext;
import net.garmelor.bluetooth.ble.BleSearcher;

public class BleScanUtil {
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private ScanCallback mUserScanCallback;
    private ScanCallback mScanCallback;
    private ScanCallback mScanCallbackDelay;
    private boolean isScanning;
    /**
     * The watchdog runs on the looper of the thread that creates this object.
     */
    private final Handler scanningHandler = new Handler(Looper.myLooper());

    private final Runnable scanningRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUserScanCallback != null) {
                reScan();
            }
        }
    };

    /**
     * Each forward reads mUserScanCallback at delivery time, so replacing it redirects results
     * from both scans.
     */
    public class ScanCallBackImpl extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if (mUserScanCallback != null) {
                mUserScanCallback.onBatchScanResults(results);
            }
            // Any non-empty batch or accepted single result cancels the pending watchdog.
            if (results.size() > 0) {
                scanningHandler.removeCallbacks(scanningRunnable);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Single results without a scan record are dropped, while batch results are forwarded
            // unfiltered.
            if (result == null || result.getScanRecord() == null) {
                return;
            }
            if (mUserScanCallback != null) {
                mUserScanCallback.onScanResult(callbackType, result);
            }
            scanningHandler.removeCallbacks(scanningRunnable);
        }

    }

    private void parserResult(ScanResult result) {
    }

    public void bleScan(ScanCallback scanCallback) {
        this.mUserScanCallback = scanCallback;
        if (!isScanning) {
            // Both internal callbacks are created once and reused, so stopScan can pass the same
            // objects the scanner registered.
            if (mScanCallback == null) {
                mScanCallback = new ScanCallBackImpl();
                mScanCallbackDelay = new ScanCallBackImpl();
            }
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            BleSearcher bleSearcher = new BleSearcher();

            if (bluetoothAdapter.isEnabled() && bluetoothLeScanner != null) {
                scanningHandler.postDelayed(scanningRunnable, 7000);
                if (!PermissionManager.isLackBleScanPermission(AppContext.getContext())) {
                    // Each callback is stopped before it is started so it is never registered
                    // twice, which Android rejects as already started.
                    bluetoothLeScanner.stopScan(mScanCallback);
                    bluetoothLeScanner.startScan(bleSearcher.getScanFilter(), bleSearcher.getScanSettings(), mScanCallback);
                    bluetoothLeScanner.stopScan(mScanCallbackDelay);
                    bluetoothLeScanner.startScan(bleSearcher.getScanFilter(), bleSearcher.getScanSettingsDelay(), mScanCallbackDelay);
                    isScanning = true;
                }
            }
        }
    }

    public void reScan() {
        bleScan(mUserScanCallback);
    }

    public void stopScan() {
        scanningHandler.removeCallbacks(scanningRunnable);
        isScanning = false;
        // The scanner is nulled so the next bleScan fetches it again. A non-null scanner means
        // bleScan has already set bluetoothAdapter.
        if (bluetoothLeScanner != null && bluetoothAdapter.isEnabled()) {
            if (!PermissionManager.isLackBleScanPermission(AppContext.getContext())) {
                bluetoothLeScanner.stopScan(mScanCallback);
                bluetoothLeScanner.stopScan(mScanCallbackDelay);
            }
            bluetoothLeScanner = null;
        }
    }

}
