/*
 * Suspends until the command's deadline, rounding the remaining nanoseconds up to whole
 * milliseconds, then expires the command.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.delay

internal suspend fun AacpCommandSender.awaitDeadline(command: AacpCommandSender.Command) {
    val waitNanos = command.deadlineNanos - System.nanoTime()
    if (waitNanos > 0L) delay((waitNanos + 999_999L) / 1_000_000L)
    expire(command)
}
