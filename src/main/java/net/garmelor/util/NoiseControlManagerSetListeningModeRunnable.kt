/*
 * Checks a listening-mode command against the device, AACP support, head tracking, mode support
 * and session state, and reports the first failing check through the callback. Only then does it
 * record the command as the manager's current request, with a reply gate and a ready-deadline
 * timer, and reprocess the session. Any earlier request is invalidated first, even when the new
 * command is rejected.
 */
package net.garmelor.util

import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.garmelor.R
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.liberated.ListeningMode

/** Accepts, rejects, or replaces a mode command on the main thread. */
internal class NoiseControlManagerSetListeningModeRunnable(private val outer: NoiseControlManager, private val manager: NoiseControlManager, private val device: BluetoothDevice?, private val mode: ListeningMode?) :

            Runnable {

            override fun run() {

                if (outer.released) return

                manager.invalidateRequest()

                val safeDevice = device

                if (safeDevice == null || mode == null) {

                    manager.callback?.onNoiseControlFailed(R.string.garmelor_anc_invalid_request)

                    return

                }

                val address = BluetoothAddressNormalizer.normalize(safeDevice.address)

                if (address == null || !HeadsetEnum.canTryAACP()) {

                    manager.callback?.onNoiseControlFailed(R.string.garmelor_anc_requires_new_airpods)

                    return

                }

                manager.useTarget(address)

                if (manager.isHeadTrackingExclusive()) {

                    manager.callback?.onNoiseControlFailed(R.string.garmelor_anc_ht_active)

                    return

                }

                if (manager.isListeningModeUnsupportedForDevice(safeDevice, mode)) {

                    manager.callback?.onNoiseControlFailed(R.string.garmelor_anc_unsupported)

                    return

                }

                // The session has seven seconds to become ready for this command.
                val deadlineMs = SystemClock.elapsedRealtime() + 7_000L

                if (!manager.session.isConnectedOrConnectingTo(safeDevice)) {

                    manager.session.prepare(safeDevice)

                }

                // Read after prepare so the checks below see its effect. The session must not be
                // closed, must belong to this normalized address, and must be connected or
                // connecting.
                val initialSnapshot = manager.session.snapshot.value

                if (
                    initialSnapshot.closed ||
                    !BluetoothAddressNormalizer.equals(address, initialSnapshot.deviceAddress) ||
                    !(initialSnapshot.isConnected || initialSnapshot.isConnecting)
                ) {
                    manager.callback?.onNoiseControlFailed(R.string.garmelor_anc_connect_failed)
                    return
                }

                val sessionGeneration = initialSnapshot.sessionGeneration

                // The captured session generation ties this request to the current session
                // instance, and the pre-increment gives it a serial above every earlier one.
                val operation = NoiseControlManager.Request(++manager.requestSerial, address, sessionGeneration, mode, deadlineMs)

                // -1 is passed when uiModeForListeningMode has no mapping for the mode.
                operation.replyGate.begin(address, operation.generation, NoiseControlManager.uiModeForListeningMode(mode) ?: -1)

                manager.request = operation

                // The timer fails the request only if it is still the current one and has not been
                // submitted. A replaced or already submitted request is left alone.
                manager.timeoutJob = manager.scope.launch {

                    val remaining = operation.readyDeadlineMs - SystemClock.elapsedRealtime()

                    // With the 7,000 ms deadline and 200 ms already spent, the wait is 6,800 ms. A
                    // deadline that has already passed clamps to 0, so the timer fires at once.
                    delay(remaining.coerceAtLeast(0L))

                    if (manager.request === operation && !operation.submitted) {

                        manager.failRequest(operation, R.string.garmelor_anc_ready_timeout)

                    }

                }

                // Runs after the request and timer are set, so processSession sees the new
                // request.
                manager.processSession()

            }

        }
