/*
 * Wraps closing a Bluetooth socket as a no-argument function object.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket

private class CloseAacpSocket(private val socket: BluetoothSocket) : () -> Unit {
        override fun invoke() {
            socket.close()
        }
    }
