package net.garmelor.util.liberated

import net.garmelor.util.BluetoothAddressNormalizer

/** Allows one connection attempt per device until the session is reset for it. */
internal class AacpConnectionAttemptGate {
    private var startedAddress: String? = null

    @Synchronized
    fun tryStart(address: String): Boolean {
        if (BluetoothAddressNormalizer.equals(startedAddress, address)) return false
        startedAddress = address
        return true
    }

    @Synchronized
    fun reset(address: String?) {
        if (address == null || BluetoothAddressNormalizer.equals(startedAddress, address)) startedAddress = null
    }
}
