/*
 * Sort key that orders devices by name, or by address when the name is null.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice

object AirPodsDemoControllerDeviceNameKey : (BluetoothDevice) -> Comparable<*> {
    override fun invoke(device: BluetoothDevice): Comparable<*> {
        return device.name ?: device.address
    }
}
