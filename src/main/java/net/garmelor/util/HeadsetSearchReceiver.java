/*
 * Gathers devices from classic Bluetooth discovery broadcasts. Each ACTION_FOUND device that
 * passes the filter for mType is stored by address and reported at once, and
 * ACTION_DISCOVERY_FINISHED hands the whole map to the listener.
 */
package net.garmelor.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.garmelor.bluetooth.ble.BluetoothItem;

public class HeadsetSearchReceiver extends BroadcastReceiver {
   private final int mType;
   private final BluetoothUtil.OnSearchListener mOnSearchListener;
   /**
    * Keyed by address, so a device found twice keeps only its latest item; nothing here clears the
    * map, so it keeps growing across discovery runs on the same receiver.
    */
   private final Map<String, BluetoothItem> bluetoothDeviceMap=new HashMap<>();

   public HeadsetSearchReceiver(int type, BluetoothUtil.OnSearchListener onSearchListener) {
      this.mType = type;
      this.mOnSearchListener = onSearchListener;
   }

   @SuppressLint("MissingPermission")
   @Override
   public void onReceive(Context context, Intent intent) {
      BluetoothDevice bluetoothDevice;
      BluetoothItem bluetoothItem;
      // Actions other than the two handled fall through and are ignored.
      switch (intent.getAction()) {
         case BluetoothDevice.ACTION_FOUND:
            //找到Bluetooth装置
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            bluetoothItem = new BluetoothItem();
            bluetoothItem.setBluetoothDevice(bluetoothDevice);
            // ONLY_APPLE_HEADSET admits only devices that Constant.isAirPods accepts.
            if (mType == BluetoothUtil.ONLY_APPLE_HEADSET) {
               if (Constant.isAirPods(bluetoothDevice)) {
                  bluetoothDeviceMap.put(bluetoothDevice.getAddress(), bluetoothItem);
                  mOnSearchListener.onHeadSetSearch(bluetoothItem);
               }
            }
            // ALL_HEADSET also admits any device whose class is 1028.
            if (mType == BluetoothUtil.ALL_HEADSET) {
               if (bluetoothDevice.getBluetoothClass().getDeviceClass() == 1028 || Constant.isAirPods(bluetoothDevice)) {
                  bluetoothDeviceMap.put(bluetoothDevice.getAddress(), bluetoothItem);
                  mOnSearchListener.onHeadSetSearch(bluetoothItem);
               }
            }

            break;
         case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
            // The listener gets the receiver's own map instance, not a copy.
            mOnSearchListener.onSearchFinish(bluetoothDeviceMap);
            break;
      }
   }
}
