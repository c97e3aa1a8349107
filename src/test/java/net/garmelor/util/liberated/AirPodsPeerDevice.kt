package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import net.garmelor.stubs.AirPodsPeer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket

/** A Bluetooth device whose hidden L2CAP socket has the AirPods stand-in on its far end. */
@Implements(BluetoothDevice::class)
class AirPodsPeerDevice : ShadowBluetoothDevice() {
    @Implementation
    fun createL2capSocket(psm: Int): BluetoothSocket {
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        val streams = Shadow.extract<ShadowBluetoothSocket>(socket)
        openedPsm = psm
        peer = AirPodsPeer(streams.outputStreamSink, streams.inputStreamFeeder)
        return socket
    }

    companion object {
        var peer: AirPodsPeer? = null
        var openedPsm = -1
    }
}
