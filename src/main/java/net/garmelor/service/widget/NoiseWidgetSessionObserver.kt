/*
 * Runs one coroutine at a time that calls onChanged whenever the UI state or session snapshot
 * emits, stopping after the first closed snapshot. start and stop share job and owner under the
 * instance lock.
 */
package net.garmelor.service.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import net.garmelor.util.liberated.AacpSessionSnapshot
import net.garmelor.util.liberated.DemoUiState

class NoiseWidgetSessionObserver(
    private val scope: CoroutineScope,
    private val onChanged: () -> Unit,
) {
    private var job: Job? = null
    private var owner: Any? = null

    fun isActive(): Boolean = synchronized(this) { job?.isActive == true }

    @Synchronized
    fun start(owner: Any, state: Flow<DemoUiState>, snapshot: Flow<AacpSessionSnapshot>) {
        // The same owner restarting a live job is a no-op, while a different owner replaces it.
        if (this.owner === owner && job?.isActive == true) return
        job?.cancel()
        this.owner = owner
        // Started lazily so the completion handler is attached before the job runs.
        val nextJob = scope.launch(start = CoroutineStart.LAZY) {
            combine(state, snapshot) { _, latestSnapshot -> latestSnapshot }
                .takeWhile {
                    // This also fires for the closed snapshot, once, before collection ends.
                    onChanged()
                    // Keep observing until the session snapshot is closed.
                    !it.closed
                }
                .collect()
        }
        job = nextJob
        nextJob.invokeOnCompletion {
            synchronized(this) {
                // A cancelled older job may complete after its replacement is stored, so this
                // check keeps it from clearing the new job.
                if (job === nextJob) {
                    job = null
                    this.owner = null
                }
            }
        }
        nextJob.start()
    }

    @Synchronized
    fun stop() {
        val currentJob = job
        job = null
        owner = null
        // Fields are cleared first, so this job's completion handler changes nothing.
        currentJob?.cancel()
    }
}
