/*
 * Runs asynchronous write commands one at a time on a single sender coroutine, and gives each a
 * queue deadline, a per-write watchdog and at most one completion callback. submit wraps the
 * caller's block in a Command, records it in pending and pushes it onto an unbounded channel. The
 * loop started in init takes commands one by one, launches each in its own lazy child job tagged
 * with an Execution element, and joins that job before taking the next. write is called from
 * inside that job: it claims a write token under lock, calls writeBytes, and commits only if it
 * still holds the token. Changes to closed, pending and Command fields happen under lock, while
 * callbacks and timer cancellation run after the lock is released; a write timeout or write
 * failure stops the whole sender and fails every pending command.
 */
package net.garmelor.util.liberated

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

internal class AacpCommandSender(
    parentScope: CoroutineScope,
    private val writeBytes: (ByteArray) -> Unit,
    private val failTransport: (AacpWriteError) -> Unit,
    private val commandTimeoutMs: Long = 3_000L,
    private val writeTimeoutMs: Long = 2_000L,
) {
    /**
     * Guards closed, pending and the mutable fields of each Command; it is internal so the handle
     * class can complete commands under the same monitor.
     */
    internal val lock = Any()
    /**
     * This is a child of the parent's job, so cancelling the parent ends the loop; finishStop
     * cancels it to end the loop from the sender's side.
     */
    private val senderJob = Job(parentScope.coroutineContext[Job])
    private val senderScope = CoroutineScope(parentScope.coroutineContext + senderJob + Dispatchers.Unconfined)
    /**
     * The timers have their own SupervisorJob instead of the parent's job; finishStop cancels this
     * whole scope when the sender stops.
     */
    private val watchdogScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Because the channel is unbounded, trySend in submit fails only after queue.cancel has closed
     * it.
     */
    private val queue = Channel<Command>(Channel.UNLIMITED)
    /**
     * Holds commands that were accepted but not yet completed; stopLocked fails whatever is left
     * here.
     */
    private val pending = mutableSetOf<Command>()

    /**
     * stopLocked sets this once and nothing clears it; after that submit rejects new commands and
     * write refuses to start.
     */
    internal var closed = false

    init {
        // When the parent or finishStop cancels senderJob, the sender shuts down without calling
        // failTransport.
        senderJob.invokeOnCompletion {
            cancel()
        }
        senderScope.launch {
            try {
                for (command in queue) {
                    // A command whose deadline passed while it waited is completed with
                    // QUEUE_TIMEOUT and never runs.
                    if (hasExpired(command)) {
                        expire(command)
                        continue
                    }
                    // The job starts lazily so that command.job is published under lock before the
                    // block can call write, which compares command.job with its own Job.
                    val commandJob = launch(
                        start = CoroutineStart.LAZY,
                        context = command.context + Execution(this@AacpCommandSender, command),
                    ) {
                        runCommand(command)
                    }
                    val started = synchronized(lock) {
                        // cancelPending or the deadline timer may finish the command between
                        // dequeue and here; its lazy job is then cancelled without ever running.
                        if (closed || command.finished) {
                            false
                        } else {
                            command.job = commandJob
                            true
                        }
                    }
                    if (!started) {
                        commandJob.cancel()
                        continue
                    }
                    commandJob.start()
                    // Joining keeps commands strictly sequential: the next one is not taken until
                    // this job completes or is cancelled.
                    commandJob.join()
                }
            } finally {
                // Reached when the channel or the loop is cancelled; if a stop already ran,
                // stopLocked returns null and nothing more happens.
                stop(AacpWriteError.CANCELLED, notifyTransport = true)
            }
        }
    }

    /**
     * Shuts down with SESSION_CHANGED and does not call failTransport; pending commands complete
     * as failures.
     */
    fun cancel() {
        stop(AacpWriteError.SESSION_CHANGED, notifyTransport = false)
    }

    fun submit(
        timeoutMs: Long = commandTimeoutMs,
        onComplete: (Boolean, AacpWriteError?) -> Unit = { _, _ -> },
        context: CoroutineContext = EmptyCoroutineContext,
        onWritten: (() -> Unit)? = null,
        block: suspend () -> Boolean,
    ): AacpCommandHandle {
        // Job and interceptor are removed from the caller context so the command job stays a child
        // of the loop and runs unconfined. For example, timeoutMs 0 is raised to 1, which puts the
        // deadline 1_000_000 ns from now.
        val command = Command(
            onComplete = onComplete,
            onWritten = onWritten,
            context = context.minusKey(Job).minusKey(ContinuationInterceptor),
            deadlineNanos = System.nanoTime() + timeoutMs.coerceAtLeast(1L) * 1_000_000L,
            block = block,
        )
        val deadline = watchdogScope.launch(start = CoroutineStart.LAZY) {
            val remaining = (command.deadlineNanos - System.nanoTime()).coerceAtLeast(0L)
            // Rounds up to whole milliseconds, so 1_500_000 ns left becomes 2 ms, and the timer
            // does not fire before hasExpired turns true.
            delay((remaining + 999_999L) / 1_000_000L)
            expire(command)
        }
        val queued = synchronized(lock) {
            // A closed or cancelled sender rejects the command; the caller still gets a handle and
            // a SESSION_CHANGED completion.
            if (closed || !senderJob.isActive) {
                false
            } else {
                command.deadlineJob = deadline
                pending.add(command)
                queue.trySend(command).isSuccess
            }
        }
        if (queued) {
            deadline.start()
        } else {
            deadline.cancel()
            finish(command, success = false, reason = AacpWriteError.SESSION_CHANGED)
        }
        return SubmittedCommandHandle(this, command)
    }

    /**
     * Returns false instead of throwing when the caller is not this command's job, the command is
     * finished or expired, or the write timed out.
     */
    suspend fun write(payload: ByteArray): Boolean {
        val coroutine = coroutineContext
        coroutine.ensureActive()
        // Only code running inside a command job launched by this sender carries the matching
        // Execution element.
        val execution = coroutine[Execution] ?: return false
        if (execution.sender !== this) return false
        val command = execution.command
        // A fresh token for each write lets timers and the commit step tell this write apart from
        // later writes by the same command.
        val token = Any()
        val watchdog = watchdogScope.launch(start = CoroutineStart.LAZY) {
            delay(writeTimeoutMs.coerceAtLeast(1L))
            failIfWriting(command, token, AacpWriteError.WRITE_TIMEOUT)
        }
        val acquired = synchronized(lock) {
            // The Job check rejects a coroutine that carries this Execution element but is not the
            // command's current job.
            if (closed || command.finished || hasExpired(command) || command.job !== coroutine[Job]) {
                false
            } else {
                command.writeToken = token
                command.writeDeadlineJob = watchdog
                true
            }
        }
        if (!acquired) {
            watchdog.cancel()
            // A refused write may be the first to notice the deadline, so the command is retired
            // here instead of waiting for its timer.
            if (hasExpired(command)) {
                expire(command)
            }
            return false
        }

        watchdog.start()
        val started = System.nanoTime()
        try {
            coroutine.ensureActive()
            writeBytes(payload)
            coroutine.ensureActive()
            if (hasExpired(command)) {
                expire(command)
                return false
            }
            // Catches a write that overran its budget before the watchdog fired; with
            // writeTimeoutMs 2000, a 2.1 s write stops the sender with WRITE_TIMEOUT.
            if (System.nanoTime() - started >= writeTimeoutMs.coerceAtLeast(1L) * 1_000_000L) {
                failIfWriting(command, token, AacpWriteError.WRITE_TIMEOUT)
                return false
            }
            return synchronized(lock) {
                // The commit holds only if no timer or stop has taken the token in the meantime.
                val committed = !closed && !command.finished && !hasExpired(command) && command.writeToken === token
                command.writeToken = null
                command.writeDeadlineJob = null
                committed
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Exception) {
            // Any other exception from writeBytes stops the whole sender and tells the transport.
            fail(AacpWriteError.WRITE_FAILED)
            return false
        } finally {
            // Clears the token on every exit, so a late watchdog for this token finds nothing to
            // stop.
            synchronized(lock) {
                if (command.writeToken === token) {
                    command.writeToken = null
                    command.writeDeadlineJob = null
                }
            }
            watchdog.cancel()
        }
    }

    /**
     * Called from the deadline timer, the loop, write and finish; it does nothing once the sender
     * is closed or the command is finished.
     */
    internal fun expire(command: Command) {
        var borrowedWriteTimeout: List<Completion>? = null
        var completion: Completion? = null
        var job: Job? = null
        synchronized(lock) {
            if (closed || command.finished) return
            job = command.job
            if (command.writeToken != null) {
                // A command that is in the middle of a write is retired by
                // stopping the whole sender.
                borrowedWriteTimeout = stopLocked(AacpWriteError.WRITE_TIMEOUT)
            } else {
                completion = completeLocked(command, success = false, reason = AacpWriteError.QUEUE_TIMEOUT)
            }
        }
        // Stopping has already completed every pending command, this one included, so no separate
        // completion follows.
        borrowedWriteTimeout?.let {
            finishStop(it, AacpWriteError.WRITE_TIMEOUT, notifyTransport = true)
            return
        }
        completion?.let {
            dispatchCompletion(it)
            // The command's job, if one was assigned, is cancelled after its failure is
            // dispatched.
            job?.cancel()
        }
    }

    private fun fail(reason: AacpWriteError) {
        stop(reason, notifyTransport = true)
    }

    /**
     * Stops the sender only if the write named by token is still in flight, so a late watchdog
     * after a commit does nothing.
     */
    private fun failIfWriting(
        command: Command,
        token: Any,
        reason: AacpWriteError,
    ) {
        val stopped = synchronized(lock) {
            if (!closed && !command.finished && command.writeToken === token) {
                stopLocked(reason)
            } else {
                null
            }
        } ?: return
        finishStop(stopped, reason, notifyTransport = true)
    }

    /**
     * Returns true only when this call delivered the completion; a finished command, or a success
     * reported after the deadline, gives false.
     */
    internal fun finish(command: Command, success: Boolean, reason: AacpWriteError?): Boolean {
        if (success && hasExpired(command)) {
            expire(command)
            return false
        }
        val completion = synchronized(lock) {
            completeLocked(command, success, reason)
        } ?: return false
        dispatchCompletion(completion)
        return true
    }

    private fun stop(reason: AacpWriteError, notifyTransport: Boolean) {
        val completions = synchronized(lock) {
            stopLocked(reason)
        } ?: return
        finishStop(completions, reason, notifyTransport)
    }

    /**
     * Runs outside the lock because it cancels jobs and runs callbacks.
     */
    private fun finishStop(
        completions: List<Completion>,
        reason: AacpWriteError,
        notifyTransport: Boolean,
    ) {
        // This triggers invokeOnCompletion, which calls cancel and then stop; stop returns at once
        // because closed is already set.
        senderJob.cancel()
        completions.forEach(::dispatchCompletion)
        watchdogScope.cancel()
        if (notifyTransport) failTransport(reason)
    }

    /**
     * Only the first caller gets the list of completions; later callers get null.
     */
    private fun stopLocked(reason: AacpWriteError): List<Completion>? {
        if (closed) return null
        closed = true
        queue.cancel()
        // Iterates over a copy of pending because completeLocked removes entries from it.
        return pending.toList().mapNotNull { completeLocked(it, success = false, reason = reason) }
    }

    private fun completeLocked(
        command: Command,
        success: Boolean,
        reason: AacpWriteError?,
    ): Completion? {
        if (command.finished) return null
        command.finished = true
        pending.remove(command)
        // A success is downgraded if the sender closed or the deadline passed, and a failure given
        // no reason is reported as SESSION_CHANGED.
        val finalSuccess = success && !closed && !hasExpired(command)
        val finalReason = if (finalSuccess) null else reason ?: AacpWriteError.SESSION_CHANGED
        return Completion(
            command = command,
            success = finalSuccess,
            error = finalReason,
            timers = listOfNotNull(command.deadlineJob, command.writeDeadlineJob),
        )
    }

    private fun dispatchCompletion(completion: Completion) {
        // Cancels both timers so a completed command's deadline or write watchdog can no longer
        // fire.
        completion.timers.forEach { it.cancel() }
        if (completion.success) {
            // onWritten runs on the completing thread before onComplete is dispatched; exceptions
            // from either callback are swallowed.
            runCatching { completion.command.onWritten?.invoke() }
        }
        // The completion callback runs on the default dispatcher, not on the
        // unconfined sender.
        Dispatchers.Default.dispatch(
            EmptyCoroutineContext,
            Runnable {
                runCatching {
                    completion.command.onComplete(completion.success, completion.error)
                }
            },
        )
    }

    /**
     * Compares by subtraction so the check stays correct even if nanoTime wraps around.
     */
    private fun hasExpired(command: Command): Boolean =
        System.nanoTime() - command.deadlineNanos >= 0L

    class Completion(
        val command: Command,
        val success: Boolean,
        val error: AacpWriteError?,
        val timers: List<Job>,
    )

    /**
     * Coroutine context element that ties a running command job to its sender and command; write
     * reads it to find which command is writing.
     */
    class Execution(
        val sender: AacpCommandSender,
        val command: Command,
    ) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<Execution>
    }

    class Command(
        val onComplete: (Boolean, AacpWriteError?) -> Unit,
        val onWritten: (() -> Unit)?,
        val context: CoroutineContext,
        val deadlineNanos: Long,
        val block: suspend () -> Boolean,
    ) {
        var started = false
        var finished = false
        var deadlineJob: Job? = null
        var writeDeadlineJob: Job? = null
        /**
         * Non-null only while a write is in flight; the write's token identifies who may commit or
         * stop.
         */
        var writeToken: Any? = null
        var job: Job? = null
    }

    private class SubmittedCommandHandle(
        private val sender: AacpCommandSender,
        private val command: Command,
    ) : AacpCommandHandle {
        /**
         * Fails the command with CANCELLED unless it is marked started or is already finished; a
         * job already assigned to it is cancelled so the loop can move on.
         */
        override fun cancelPending(): Boolean {
            val completion = synchronized(sender.lock) {
                if (command.started || command.finished) {
                    null
                } else {
                    sender.completeLocked(command, success = false, reason = AacpWriteError.CANCELLED)
                }
            } ?: return false
            command.job?.cancel()
            sender.dispatchCompletion(completion)
            return true
        }
    }
}
