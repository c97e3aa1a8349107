package net.garmelor.util.liberated

import net.garmelor.util.BluetoothAddressNormalizer

/** Remembers which long-press configuration was written to which session, and the one being written. */
internal class LongPressWriteLedger {
    enum class Result { APPLIED, REQUIRES_RESTORE, CANCELLED, RETAINED }

    class Request(val address: String, val generation: Long, val config: LongPressConfig)

    var pending: Request? = null
        private set
    private var applied: Request? = null

    fun isApplied(address: String, generation: Long, config: LongPressConfig): Boolean =
        applied?.let {
            BluetoothAddressNormalizer.equals(it.address, address) && it.generation == generation && it.config == config
        } == true

    fun begin(address: String, generation: Long, config: LongPressConfig): Request =
        Request(address, generation, config).also { pending = it }

    /** Settles [request] with [result]; a result for a request that is no longer pending leaves the ledger as it is. */
    fun complete(request: Request, address: String, result: AacpWriteResult): Result {
        if (pending !== request) return Result.RETAINED
        pending = null
        return when {
            result.success && result.sessionGeneration == request.generation &&
                BluetoothAddressNormalizer.equals(result.deviceAddress, address) -> {
                applied = request
                Result.APPLIED
            }
            result.error == AacpWriteError.CANCELLED -> Result.CANCELLED
            else -> Result.REQUIRES_RESTORE
        }
    }

    fun clear() {
        pending = null
        applied = null
    }
}
