package net.garmelor.util.liberated

// Byte helpers of the AACP frames: every frame starts with AACP_FRAME_PREFIX, then a little-endian opcode.

val AACP_FRAME_PREFIX = byteArrayOf(0x04, 0x00, 0x04, 0x00)

private const val OPCODE_HEAD_TRACKING = 0x17
private const val HEAD_TRACKING_MARKER_OFFSET = 10
private const val HEAD_TRACKING_MIN_LENGTH = 55

fun Byte.toUnsignedInt(): Int = toInt() and 0xFF

fun littleEndianWords(vararg words: Int): ByteArray =
    ByteArray(words.size * 2) { (words[it / 2] shr (8 * (it % 2))).toByte() }

fun ByteArray.littleEndianUInt16(offset: Int): Int =
    this[offset].toUnsignedInt() or (this[offset + 1].toUnsignedInt() shl 8)

fun ByteArray.hasAacpPrefix(): Boolean = indexOfPrefix() == 0

/** Index of the first frame prefix at or after [from], or -1. */
fun ByteArray.indexOfPrefix(from: Int = 0): Int {
    for (start in from..size - AACP_FRAME_PREFIX.size) {
        if (AACP_FRAME_PREFIX.indices.all { this[start + it] == AACP_FRAME_PREFIX[it] }) return start
    }
    return -1
}

/** The tail of [buffer] that may still grow into a frame prefix. */
fun keepPossiblePrefixTail(buffer: ByteArray): ByteArray {
    for (length in minOf(buffer.size, AACP_FRAME_PREFIX.size - 1) downTo 1) {
        val start = buffer.size - length
        if ((0 until length).all { buffer[start + it] == AACP_FRAME_PREFIX[it] }) {
            return buffer.copyOfRange(start, buffer.size)
        }
    }
    return ByteArray(0)
}

fun ByteArray.isHeadTrackingSensorPacket(): Boolean =
    size >= HEAD_TRACKING_MIN_LENGTH && hasAacpPrefix() && littleEndianUInt16(4) == OPCODE_HEAD_TRACKING

fun ByteArray.headTrackingMarker(): Int? = getOrNull(HEAD_TRACKING_MARKER_OFFSET)?.toUnsignedInt()
