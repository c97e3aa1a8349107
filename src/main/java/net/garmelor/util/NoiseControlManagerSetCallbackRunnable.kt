package net.garmelor.util

/** Swaps in a new callback, dropping any pending request, and reprocesses the session. */
internal class NoiseControlManagerSetCallbackRunnable(private val outer: NoiseControlManager, private val manager: NoiseControlManager, private val callback: NoiseControlManager.Callback?) :

        Runnable {

        override fun run() {

            // Setting the same callback again does nothing and keeps the pending request.
            if (outer.released || manager.callback === callback) return

            // The old request is dropped before the swap, so its outcome never reaches the new
            // callback.
            manager.invalidateRequest()

            manager.callback = callback

            // Reset the dispatch state so the new callback receives a fresh update.
            manager.lastConnected = null

            manager.lastDispatchedVersion = -1L

            manager.processSession()

        }

    }
