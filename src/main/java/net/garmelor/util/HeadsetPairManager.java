/*
 * Starts bonding or an A2DP connection for a chosen headset, and owns the BLE scanner and the
 * classic Bluetooth search helper, which onDestroy stops together.
 */
package net.garmelor.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

public class HeadsetPairManager {
    private final Context mContext;
    private final BleScanUtil bleScanUtil;
    private final BluetoothUtil bluetoothUtil;
    BluetoothChatA2dpService bluetoothChatA2dpService;


    public HeadsetPairManager(Context context) {
        this.mContext = context;
        this.bleScanUtil = new BleScanUtil();
        this.bluetoothUtil = new BluetoothUtil(context);
        bluetoothChatA2dpService = BluetoothChatA2dpService.getInstance();

    }


    /**
     * Returns one of two int codes. The permission check comes first, so a bonded device lacking
     * BLE scan permission still gets createBond rather than an A2DP connect. A bonded device with
     * the permission is connected through the shared service and returns 2131887073.
     */
    public int connectDevice(BluetoothDevice device) {
        if (PermissionManager.isLackBleScanPermission(mContext)) {
            device.createBond();
            return 2131887076;
        }

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            bluetoothChatA2dpService.connectA2dp(device);
            return 2131887073;
        }

        device.createBond();
        return 2131887076;
    }

    public BleScanUtil getBleScanUtil() {
        return bleScanUtil;
    }

    public BluetoothUtil getBluetoothUtil() {
        return bluetoothUtil;
    }

    public void onDestroy() {
        this.bleScanUtil.stopScan();
        this.bluetoothUtil.stopSearch();
    }

    public interface onCompareListener {

        void onItemMatch(ScanResult result);
        void onMatchFail();
    }
}
