/*
 * Declares the contract for a closeable manager that connects to a Bluetooth device, publishes its
 * state through a StateFlow and sends setting commands to it. Each command method takes an
 * optional AacpWriteCallback and returns an AacpCommandHandle. The two head-tracking session
 * methods have default bodies that forward to startHeadTracking and stopHeadTracking, so an
 * implementer needs to supply only those two.
 */
package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.flow.StateFlow

interface AirPodsManager : AutoCloseable {
    /** Manager-owned state. */
    val state: StateFlow<DemoUiState>

    fun connect(device: BluetoothDevice)

    /**
     * By default the stored device address is cleared; pass false to disconnect but keep it.
     */
    fun disconnect(clearDeviceAddress: Boolean = true)

    /**
     * Redeclared from AutoCloseable, so Kotlin's use block calls it when the block exits.
     */
    override fun close()

    fun pairedDevices(): List<BluetoothDevice>

    fun requestStateRefresh()

    fun setConversationAwareness(
        enabled: Boolean,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun setListeningMode(
        mode: ListeningMode,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun setListeningModeCycleEnabled(
        mode: ListeningMode,
        enabled: Boolean,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun setLeftLongPressAction(
        action: LongPressAction,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun setRightLongPressAction(
        action: LongPressAction,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun configureAppControlledLongPress(
        listeningModeCycleMask: Int,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun configureLongPress(
        left: LongPressAction,
        right: LongPressAction,
        listeningModeCycleMask: Int,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun restoreNativeLongPressMode(
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun renameAirPods(
        name: String,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    fun startHeadTracking(
        connectedSpatial: Boolean = false,
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle

    /**
     * Forwards with connectedSpatial set to true, whereas a bare startHeadTracking call defaults
     * it to false.
     */
    fun startHeadTrackingSession(
        listener: AacpWriteCallback? = null,
    ): AacpCommandHandle = startHeadTracking(connectedSpatial = true, listener = listener)

    fun stopHeadTracking(listener: AacpWriteCallback? = null): AacpCommandHandle

    /**
     * Same call as stopHeadTracking; unlike the start pair, no flag separates a session stop from
     * a plain stop.
     */
    fun stopHeadTrackingSession(listener: AacpWriteCallback? = null): AacpCommandHandle = stopHeadTracking(listener)

    /**
     * Notifies the manager that runtime permissions changed. Does nothing by
     * default.
     */
    fun onPermissionsChanged(hasPermissions: Boolean) = Unit
}
