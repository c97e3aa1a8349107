/*
 * Wraps creating an insecure, unconnected L2CAP socket to the device on PSM 4097 as a function.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

private class CreateInsecureL2capSocket(private val device: BluetoothDevice) : () -> BluetoothSocket {
        override fun invoke(): BluetoothSocket = device.createInsecureL2capChannel(4097)
    }
