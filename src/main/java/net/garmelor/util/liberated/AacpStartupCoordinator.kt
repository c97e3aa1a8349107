/*
 * Allows one startup refresh owner at a time, and compares owners by identity. A caller acquires
 * an Owner, attaches its refresh job and then its command handle, and releases it with finish.
 * Either cancelRefresh or cancel may come at any point in between.
 */
package net.garmelor.util.liberated

import kotlinx.coroutines.Job

/**
 * Coordinates one liberated-AACP startup refresh at a time, tracking its owner,
 * refresh job and pending command.
 */
internal class AacpStartupCoordinator {
    class Owner internal constructor(
        internal val socket: Any,
        internal val generation: Long
    ) {
        internal var refreshJob: Job? = null
        internal var commandHandle: AacpCommandHandle? = null
        internal var cancelPendingRequested: Boolean = false
    }

    private var activeOwner: Owner? = null

    fun tryAcquire(socket: Any, generation: Long): Owner? {
        if (activeOwner != null) return null
        return Owner(socket, generation).also { activeOwner = it }
    }

    fun registerRefreshJob(owner: Owner, job: Job) {
        // Throws IllegalStateException if this owner has already been released.
        check(activeOwner === owner)
        owner.refreshJob = job
    }

    fun registerCommand(owner: Owner, handle: AacpCommandHandle) {
        owner.commandHandle = handle
        // An owner released before its command arrived cancels that command at once, and a
        // cancelRefresh that came earlier is applied now.
        if (activeOwner !== owner) {
            handle.cancelPending()
        } else if (owner.cancelPendingRequested) {
            cancelPendingRefresh(owner)
        }
    }

    fun isCurrent(owner: Owner, socket: Any?, generation: Long): Boolean {
        return activeOwner === owner && owner.socket === socket && owner.generation == generation
    }

    fun finish(owner: Owner) {
        if (activeOwner === owner) {
            activeOwner = null
        }
    }

    fun cancelRefresh() {
        // Does nothing until a refresh job is registered.
        val owner = activeOwner?.takeIf { it.refreshJob != null } ?: return
        owner.cancelPendingRequested = true
        cancelPendingRefresh(owner)
    }

    fun cancel() {
        val owner = activeOwner
        activeOwner = null
        owner?.refreshJob?.cancel()
        owner?.commandHandle?.cancelPending()
    }

    private fun cancelPendingRefresh(owner: Owner) {
        // Ownership is released and the job cancelled only when the handle reports that it
        // cancelled something; otherwise the owner stays active.
        if (owner.commandHandle?.cancelPending() == true) {
            if (activeOwner === owner) {
                activeOwner = null
            }
            owner.refreshJob?.cancel()
        }
    }
}
