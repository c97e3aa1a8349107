package net.garmelor.util.liberated

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AacpProtocolTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    // right 85 % discharging, left 100 % charging, case 30 % charging
    private val batteryFrame = bytes(
        0x04, 0x00, 0x04, 0x00, 0x04, 0x00, 0x03,
        0x02, 0x01, 0x55, 0x02, 0x01,
        0x04, 0x01, 0x64, 0x01, 0x01,
        0x08, 0x01, 0x1E, 0x01, 0x01,
    )

    @Test
    fun batteryReportSplitOverChunksDecodesToSnapshot() {
        val decoder = AacpFrameDecoder()
        // First come two leading bytes that start no frame, then 9 of the frame's 22 bytes.
        // Nothing is complete yet, and the rest then completes exactly one frame.
        assertTrue(decoder.feed(bytes(0x7F, 0x00) + batteryFrame.copyOfRange(0, 9)).isEmpty())
        val frames = decoder.feed(batteryFrame.copyOfRange(9, batteryFrame.size))
        assertEquals(1, frames.size)

        // The levels are read straight from the entries: 0x64 = 100, 0x55 = 85 and 0x1E = 30.
        val battery = (AacpProtocol.parse(frames[0]) as AacpEvent.BatteryChanged).battery
        assertEquals(BatterySlot(BatteryComponent.LEFT, 100, BatteryStatus.CHARGING), battery.left)
        assertEquals(85, battery.right!!.level)
        assertFalse(battery.right!!.isCharging)
        assertEquals(30, battery.case!!.level)
        assertTrue(battery.case!!.isCharging)
    }

    @Test
    fun framesWithWrongPrefixOrTooShortAreRejected() {
        // A wrong second byte makes parse return Unknown with opcode -1, and the decoder emits
        // nothing for it.
        val wrongPrefix = batteryFrame.copyOf().also { it[1] = 0x01 }
        assertEquals(-1, (AacpProtocol.parse(wrongPrefix) as AacpEvent.Unknown).opcode)
        assertTrue(AacpFrameDecoder().feed(wrongPrefix).isEmpty())

        // Seven header bytes and one 5-byte entry, while the count asks for three. Parse yields an
        // empty snapshot rather than a partial one, and the decoder keeps waiting.
        val truncated = batteryFrame.copyOfRange(0, 12)
        assertEquals(BatterySnapshot(), (AacpProtocol.parse(truncated) as AacpEvent.BatteryChanged).battery)
        assertTrue(AacpFrameDecoder().feed(truncated).isEmpty())
    }

    @Test
    fun controlAndEarFramesDecode() {
        val decoder = AacpFrameDecoder()
        // Two frames given in one feed come back separately and in order.
        val frames = decoder.feed(
            AacpProtocol.listeningModePacket(ListeningMode.TRANSPARENCY) +
                bytes(0x04, 0x00, 0x04, 0x00, 0x06, 0x00, 0x00, 0x01),
        )
        assertEquals(2, frames.size)
        assertEquals(
            AacpEvent.ListeningModeChanged(ListeningMode.TRANSPARENCY),
            AacpProtocol.parse(frames[0]),
        )
        assertEquals(EarSnapshot(leftInEar = true, rightInEar = false), (AacpProtocol.parse(frames[1]) as AacpEvent.EarChanged).ears)
    }
}
