/*
 * Immutable view of one AACP session: its device, generation, connection state and closed flag,
 * with two shortcuts that test the state.
 */
package net.garmelor.util.liberated

data class AacpSessionSnapshot(
    val deviceAddress: String? = null,
    val deviceModelIndex: Int? = null,
    val sessionGeneration: Long = 0L,
    val connectionState: DemoConnectionState = DemoConnectionState.IDLE,
    val connectedDeviceName: String? = null,
    val closed: Boolean = false
) {
    val isConnected: Boolean
        get() = connectionState == DemoConnectionState.CONNECTED

    val isConnecting: Boolean
        get() = connectionState == DemoConnectionState.CONNECTING
}
