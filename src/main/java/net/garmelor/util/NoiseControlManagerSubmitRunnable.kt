package net.garmelor.util

import net.garmelor.util.liberated.AacpWriteResult

/** Hands a write result back to the manager on the main thread. */
internal class NoiseControlManagerSubmitRunnable(private val outer: NoiseControlManager, private val manager: NoiseControlManager, private val operation: NoiseControlManager.Request, private val result: AacpWriteResult) :

                Runnable {

                override fun run() {

                    // After release, the result is dropped and the request is never resolved here.
                    if (!outer.released) {

                        manager.handleWriteResult(operation, result)

                    }

                }

            }
