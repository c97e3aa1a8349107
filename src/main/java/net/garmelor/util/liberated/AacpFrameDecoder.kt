/*
 * Splits a byte stream into frames. Each chunk is appended to a pending buffer, bytes before a
 * frame prefix are dropped, and complete frames are cut off the front. A frame's length comes from
 * a fixed table per opcode, or from a slot count for battery frames; for other opcodes the frame
 * ends where the next prefix begins. Partial frames stay buffered across feed calls, and
 * pendingDiagnostic reports what the buffer is waiting for.
 */
package net.garmelor.util.liberated

class AacpFrameDecoder {
    private var pending: ByteArray = ByteArray(0)

    /**
     * Returns the frames completed so far, in order. The list may be empty while bytes remain
     * buffered.
     */
    fun feed(chunk: ByteArray): List<ByteArray> {
        pending += chunk
        val frames = mutableListOf<ByteArray>()
        while (true) {
            val start = pending.indexOfPrefix()
            if (start < 0) {
                pending = keepPossiblePrefixTail(pending)
                return frames
            }
            // Drops the bytes before the prefix so that offsets below are measured from the frame
            // start.
            if (start > 0) pending = pending.copyOfRange(start, pending.size)
            // The 16-bit opcode sits at offsets 4 and 5, so at least six bytes are needed.
            if (pending.size < 6) return frames

            val opcode = pending.littleEndianUInt16(4)
            val frameLength = knownFrameLength(opcode, pending)
            when {
                // A battery frame whose count byte has not arrived yet waits for more input.
                frameLength == INCOMPLETE_FRAME_LENGTH -> return frames
                frameLength != null -> {
                    if (pending.size < frameLength) return frames
                    frames += pending.copyOfRange(0, frameLength)
                    pending = pending.copyOfRange(frameLength, pending.size)
                }

                else -> {
                    // Unknown length: the frame runs up to the next prefix
                    val nextPrefix = pending.indexOfPrefix(AACP_FRAME_PREFIX.size)
                    // The search starts past the current prefix so it cannot match itself. A frame
                    // of unknown length is emitted only once the next prefix has been buffered.
                    if (nextPrefix >= 0) {
                        frames += pending.copyOfRange(0, nextPrefix)
                        pending = pending.copyOfRange(nextPrefix, pending.size)
                    } else if (opcode == 23 && pending.isHeadTrackingSensorPacket()) {
                        frames += pending
                        pending = ByteArray(0)
                        return frames
                    } else {
                        return frames
                    }
                }
            }
        }
    }

    // Fixed frame length for an opcode; null when the length is not known
    private fun knownFrameLength(opcode: Int, buffer: ByteArray): Int? {
        return when (opcode) {
            4 -> batteryFrameLength(buffer)
            6 -> 8
            9 -> 11
            25 -> 8
            75 -> 10
            else -> null
        }
    }

    private fun batteryFrameLength(buffer: ByteArray): Int {
        if (buffer.size < BATTERY_HEADER_LENGTH) return INCOMPLETE_FRAME_LENGTH
        // Seven header bytes plus five per slot, with the count read unsigned at offset 6. For
        // example, a count of 2 gives 7 + 2 * 5 = 17 bytes.
        return BATTERY_HEADER_LENGTH + buffer[6].toUnsignedInt() * BATTERY_SLOT_LENGTH
    }

    /**
     * Builds a log line, for example "pendingBytes=9 pendingOpcode=0x4 wait=frameBytes
     * expectedBytes=17".
     */
    internal fun pendingDiagnostic(): String {
        if (pending.isEmpty()) return "pendingBytes=0 wait=none"
        if (pending.size < 6) return "pendingBytes=${pending.size} wait=header"
        val opcode = pending.littleEndianUInt16(4)
        val expected = knownFrameLength(opcode, pending)
        val waitReason = when (expected) {
            null -> "nextPrefix"
            INCOMPLETE_FRAME_LENGTH -> "lengthField"
            else -> "frameBytes"
        }
        return buildString {
            append("pendingBytes=")
            append(pending.size)
            append(" pendingOpcode=0x")
            append(opcode.toString(16))
            append(" wait=")
            append(waitReason)
            append(" expectedBytes=")
            // Both null and the negative incomplete marker print as unknown.
            append(expected?.takeIf { it >= 0 } ?: "unknown")
        }
    }

    private companion object {
        const val BATTERY_HEADER_LENGTH = 7
        const val BATTERY_SLOT_LENGTH = 5
        /**
         * Negative, so it cannot match any real length. Callers check for it before comparing
         * against the buffer size.
         */
        const val INCOMPLETE_FRAME_LENGTH = -1
    }
}
