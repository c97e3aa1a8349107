/*
 * Builds a Bluetooth socket by calling a stored constructor reflectively with a prepared argument
 * set.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket
import java.lang.reflect.Constructor

private class CreateReflectiveSocket(
        private val targetConstructor: Constructor<*>,
        private val argumentSet: AirPodsSocketFactory.ConstructorArgs
    ) : () -> BluetoothSocket {
        override fun invoke(): BluetoothSocket {
            // Allows calling a non-public constructor, so it must come before newInstance.
            targetConstructor.isAccessible = true
            return targetConstructor.newInstance(*argumentSet.args) as BluetoothSocket
        }
    }
