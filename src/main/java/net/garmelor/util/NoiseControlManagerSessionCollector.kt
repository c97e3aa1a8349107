package net.garmelor.util

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reprocesses the session every time the combined state emits.
 */
internal class NoiseControlManagerSessionCollector(private val manager: NoiseControlManager) :

    FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {

            // The emitted value carries nothing; each emission just triggers processing.
            manager.processSession()

        }

    }
