/*
 * Sort key for paired devices: the device name, or its address when the name is null.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice

internal object PairedDeviceSortKey : (BluetoothDevice) -> Comparable<*> {
    override fun invoke(d: BluetoothDevice): Comparable<*> = d.name ?: d.address
}
