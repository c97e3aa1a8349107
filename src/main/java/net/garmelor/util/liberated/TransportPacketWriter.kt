/*
 * Writes a packet to the socket's output stream and flushes it; stream exceptions reach the
 * caller.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothSocket

internal class TransportPacketWriter(
    private val socket: BluetoothSocket
) : (ByteArray) -> Unit {
    override fun invoke(p: ByteArray) {
        socket.outputStream.write(p)
        socket.outputStream.flush()
    }
}
