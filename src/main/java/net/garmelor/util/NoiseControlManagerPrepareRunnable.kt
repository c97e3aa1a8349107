/*
 * Points the manager at one device and makes sure its session is started, then reprocesses it. A
 * released manager, a null device or an address that fails normalization ends the run before the
 * target changes.
 */
package net.garmelor.util

import android.bluetooth.BluetoothDevice
import net.garmelor.R
import net.garmelor.entity.HeadsetEnum

/**
 * Targets the device and prepares its session on the main thread.
 */
internal class NoiseControlManagerPrepareRunnable(private val outer: NoiseControlManager, private val device: BluetoothDevice?, private val manager: NoiseControlManager) :

    Runnable {

        override fun run() {

            if (outer.released) return

            val safeDevice = device ?: return

            val address = BluetoothAddressNormalizer.normalize(safeDevice.address) ?: return

            manager.useTarget(address)

            if (!manager.session.isConnectedOrConnectingTo(safeDevice)) {

                if (!HeadsetEnum.canTryAACP()) {

                    manager.callback?.onNoiseControlFailed(R.string.garmelor_anc_requires_new_airpods)

                    return

                }

                manager.session.prepare(safeDevice)

            }

            // Reached both when the session was already connected or connecting and after prepare,
            // so the manager re-evaluates its state either way.
            manager.processSession()

        }

    }
