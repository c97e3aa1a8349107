/*
 * Handles the broadcast a noise widget's mode button sends. It readies the widget helper, looks up
 * the headset the noise widgets control and forwards the requested mode to the state coordinator.
 * It also turns a Bluetooth address string into a device.
 */
package net.garmelor.service.widget;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.service.AppWidgetHelper;

/** A noise widget's mode button: asks the headset the widget controls for that listening mode. */
public class NoiseWidgetActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!AppWidgetNoiseSmall.ACTION_SET_MODE.equals(intent.getAction())) {
            return;
        }
        AppWidgetHelper helper = AppWidgetHelper.getInstance();
        helper.initComponent(context);
        HeadsetDataConfig headset = helper.getCurrentNoiseHeadset();
        if (headset != null) {
            // A missing mode extra is passed on as -1; with no noise headset, the tap does
            // nothing.
            NoiseWidgetStateCoordinator.getInstance(context)
                    .requestMode(headset, intent.getIntExtra(AppWidgetNoiseSmall.EXTRA_MODE, -1));
        }
    }

    public static BluetoothDevice resolveBluetoothDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws on a malformed address, so a null or malformed address, or a
        // phone without Bluetooth, returns null instead.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }
}
