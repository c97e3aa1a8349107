/*
 * Runs a command's block at most once. It first marks the command started under the shared lock,
 * then reports every outcome through finish.
 */
package net.garmelor.util.liberated

import java.util.concurrent.CancellationException

internal suspend fun AacpCommandSender.runCommand(command: AacpCommandSender.Command) {
    try {
        val start = synchronized(lock) {
            // A closed sender or an already finished command skips the block and reports nothing.
            if (closed || command.finished) {
                false
            } else {
                command.started = true
                true
            }
        }
        if (!start) return

        val result = command.block()
        finish(command, result, if (result) null else AacpWriteError.WRITE_FAILED)
    } catch (error: CancellationException) {
        finish(command, false, AacpWriteError.CANCELLED)
        // Cancellation is reported as CANCELLED and then rethrown, so the coroutine still ends as
        // cancelled.
        throw error
    } catch (error: Exception) {
        // An AacpCommandException passes on its own error code; any other exception becomes
        // WRITE_FAILED.
        finish(command, false, (error as? AacpCommandException)?.error ?: AacpWriteError.WRITE_FAILED)
    }
}
