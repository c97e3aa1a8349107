/*
 * Sort key that ranks devices whose names contain AirPods, in any letter case, first.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice

object AirPodsDemoControllerAirPodsFirstKey : (BluetoothDevice) -> Comparable<*> {
    override fun invoke(device: BluetoothDevice): Comparable<*> {
        // False sorts before true, and a null name counts as no match.
        return !(device.name?.contains("AirPods", ignoreCase = true) == true)
    }
}
