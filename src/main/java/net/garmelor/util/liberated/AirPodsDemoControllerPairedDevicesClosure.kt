package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice

object AirPodsDemoControllerPairedDevicesClosure : (BluetoothDevice) -> Comparable<*> {
    override fun invoke(device: BluetoothDevice): Comparable<*> {
        return !(device.name?.contains("AirPods", ignoreCase = true) == true)
    }
}
