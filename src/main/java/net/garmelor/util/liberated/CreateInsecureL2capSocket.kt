package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import compat.L2capCompat

private class CreateInsecureL2capSocket(private val device: BluetoothDevice) : () -> BluetoothSocket {
        override fun invoke(): BluetoothSocket = L2capCompat.createInsecureL2capChannel(device)
    }
