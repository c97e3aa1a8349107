/*
 * Turns a blocking socket connect into a cancellable coroutine with a timeout. The connect runs on
 * one daemon thread and the timeout on another. Success, failure, timeout, cancellation and a
 * failed start race on the completed flag, so only the first to set it resumes the caller. Each
 * path except success closes the candidate.
 */
package net.garmelor.util.liberated

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException

/** The candidate socket did not connect within [timeoutMs]. */
internal class AacpConnectTimeoutException(timeoutMs: Long) : IOException("AACP connect timed out after ${timeoutMs}ms")

/**
 * Runs [connect] on a daemon thread and suspends until it finishes, fails or times out.
 * The candidate is closed once on failure, timeout or cancellation.
 */
internal suspend fun awaitAacpSocketConnection(
    timeoutMs: Long,
    connect: () -> Unit,
    close: () -> Unit
) = suspendCancellableCoroutine<Unit> { continuation ->
    val completed = AtomicBoolean(false)
    val candidateClosed = AtomicBoolean(false)

    /**
     * Swallows any exception from close and ignores later calls once one has run.
     */
    fun closeOnce() {
        if (candidateClosed.compareAndSet(false, true)) {
            runCatching(close)
        }
    }
    
    val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "aacp-socket-connect").apply { isDaemon = true }
    }
    val watchdog = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "aacp-connect-timeout").apply { isDaemon = true }
    }
    val task = FutureTask(Callable<Unit> {
        // Skips the connect if a timeout or cancellation already won before the worker started.
        if (completed.get()) return@Callable
        try {
            connect()
            // Connect returned, but another path already finished and closed the candidate, so
            // that path owns the outcome.
            if (!completed.compareAndSet(false, true)) return@Callable
            watchdog.shutdownNow()
            executor.shutdown()
            // If the coroutine is cancelled as this resume lands, the now-connected candidate is
            // closed.
            continuation.resume(
                value = Unit,
                onCancellation = { closeOnce() }
            )
        } catch (error: Exception) {
            if (completed.compareAndSet(false, true)) {
                closeOnce()
                watchdog.shutdownNow()
                executor.shutdown()
                continuation.resumeWithException(error)
            }
        }
    })

    continuation.invokeOnCancellation {
        completed.set(true)
        closeOnce()
        task.cancel(true)
        executor.shutdownNow()
        watchdog.shutdownNow()
    }

    try {
        if (!completed.get()) {
            // A timeout of 0 or less is raised to 1 ms, so a value of 0 fires after 1 ms.
            watchdog.schedule(
                {
                    if (completed.compareAndSet(false, true)) {
                        closeOnce()
                        task.cancel(true)
                        executor.shutdownNow()
                        watchdog.shutdownNow()
                        continuation.resumeWithException(
                            AacpConnectTimeoutException(timeoutMs)
                        )
                    }
                },
                timeoutMs.coerceAtLeast(1L),
                TimeUnit.MILLISECONDS
            )
            // Checks again so that a cancellation arriving during scheduling does not start the
            // connect.
            if (!completed.get()) {
                executor.execute(task)
            }
        }
    } catch (error: Exception) {
        // Handles schedule or execute throwing, and stays silent if another path already finished.
        if (completed.compareAndSet(false, true)) {
            closeOnce()
            task.cancel(true)
            executor.shutdownNow()
            watchdog.shutdownNow()
            continuation.resumeWithException(error)
        }
    }
}
