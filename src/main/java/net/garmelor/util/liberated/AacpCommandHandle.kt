package net.garmelor.util.liberated

/** A queued AACP command; lets its owner withdraw it while it has not started writing. */
fun interface AacpCommandHandle {
    /** Withdraws the command if it has not started; true when it was withdrawn. */
    fun cancelPending(): Boolean

    companion object {
        /** Handle of a command that was never queued. */
        @JvmField
        val NONE = AacpCommandHandle { false }
    }
}
