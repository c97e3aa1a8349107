package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.lang.reflect.Method

private class InvokeHiddenSocketMethod(
        private val method: Method,
        private val device: BluetoothDevice
    ) : () -> BluetoothSocket {
        /**
         * Failures inside the target arrive wrapped in InvocationTargetException.
         */
        override fun invoke(): BluetoothSocket {
            // Hidden methods are not accessible by default, so invoke would fail.
            method.isAccessible = true
            // 4097 (0x1001) is the PSM handed to the hidden socket factory method
            return method.invoke(device, 4097) as BluetoothSocket
        }
    }
