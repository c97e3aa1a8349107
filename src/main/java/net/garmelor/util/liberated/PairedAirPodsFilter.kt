package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice

// Sort key: devices named like AirPods yield false and therefore come first.
internal object PairedAirPodsFilter : (BluetoothDevice) -> Comparable<*> {
    /**
     * Nameless devices also yield true, so they sort after AirPods.
     */
    override fun invoke(device: BluetoothDevice): Comparable<*> =
        device.name?.contains("AirPods", ignoreCase = true) != true
}
