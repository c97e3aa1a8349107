/*
 * Wraps creating a secure, unconnected L2CAP socket to the device on PSM 4097 as a function.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

private class CreateL2capSocket(private val device: BluetoothDevice) : () -> BluetoothSocket {
        override fun invoke(): BluetoothSocket = device.createL2capChannel(4097)
    }
