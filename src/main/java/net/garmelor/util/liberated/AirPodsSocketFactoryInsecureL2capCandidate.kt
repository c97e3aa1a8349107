package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

// Socket candidate that opens an insecure L2CAP channel to the device.
internal class AirPodsSocketFactoryInsecureL2capCandidate(
    private val device: BluetoothDevice,
) : () -> BluetoothSocket {
    /**
     * Each call creates a new socket, which stays unconnected until the caller connects it.
     */
    override fun invoke(): BluetoothSocket = device.createInsecureL2capChannel(4097)
}
