/*
 * Builds outgoing AACP byte frames and decodes incoming ones into AacpEvent values, keeping no
 * state, so its calls can come in any order. Apart from the handshake, each builder goes through
 * frame, which joins AACP_FRAME_PREFIX, the opcode words and a payload. Control commands sit under
 * opcode 0x09 with a five-byte payload of identifier plus four value bytes. parse checks the
 * prefix and a minimum length, reads the opcode at offset 4, and hands the packet to per-opcode
 * helpers that return Unknown or empty snapshots when a packet is too short.
 */
package net.garmelor.util.liberated

object AacpProtocol {
    private const val OPCODE_BATTERY = 0x04
    private const val OPCODE_EAR_DETECTION = 0x06
    private const val OPCODE_CONTROL_COMMAND = 0x09
    private const val OPCODE_REQUEST_NOTIFICATIONS = 0x0F
    private const val OPCODE_SET_FEATURE_FLAGS = 0x4D

    private const val CONTROL_LISTENING_MODE = 0x0D
    private const val CONTROL_LISTENING_MODE_CONFIGS = 0x1A
    private const val CONTROL_CLICK_HOLD_MODE = 0x16
    private const val CONTROL_CONVERSATION_DETECT = 0x28

    /**
     * Built straight from words rather than through frame, so the handshake carries no
     * AACP_FRAME_PREFIX and no opcode.
     */
    fun handshakePacket(): ByteArray =
        littleEndianWords(0x0000, 0x0004, 0x0001, 0x0002, 0x0000, 0x0000, 0x0000, 0x0000)

    fun setFeatureFlagsPacket(): ByteArray = frame(OPCODE_SET_FEATURE_FLAGS, byteArrayOf())

    /**
     * The four-byte payload is all 0xFF, so every bit of the request mask is set.
     */
    fun notificationRequestPacket(): ByteArray = frame(
        OPCODE_REQUEST_NOTIFICATIONS,
        ByteArray(4) { 0xFF.toByte() },
    )

    fun listeningModePacket(mode: ListeningMode): ByteArray = controlCommand(
        identifier = CONTROL_LISTENING_MODE,
        value = byteArrayOf(mode.rawValue),
    )

    /**
     * toByte keeps only the low eight bits of mask, so 0x10F is sent as 0x0F.
     */
    fun listeningModeConfigsPacket(mask: Int): ByteArray = controlCommand(
        identifier = CONTROL_LISTENING_MODE_CONFIGS,
        value = byteArrayOf(mask.toByte()),
    )

    /**
     * The value bytes are ordered right first, then left; the remaining two value bytes stay zero.
     */
    fun longPressActionPacket(left: LongPressAction, right: LongPressAction): ByteArray = controlCommand(
        identifier = CONTROL_CLICK_HOLD_MODE,
        value = byteArrayOf(right.rawValue, left.rawValue),
    )

    /**
     * Disabled is sent as 0x02, not 0x00.
     */
    fun conversationAwarenessPacket(enabled: Boolean): ByteArray = controlCommand(
        identifier = CONTROL_CONVERSATION_DETECT,
        value = byteArrayOf(if (enabled) 0x01 else 0x02),
    )

    fun renamePacket(name: String): ByteArray {
        // The name is trimmed and limited to 64 characters before encoding.
        val payload = name.trim().take(64).toByteArray(Charsets.UTF_8)
        // The payload is 0x01, a size byte, 0x00, then the UTF-8 name. The limit counts
        // characters, not bytes, so 64 three-byte characters give 192 bytes, and the size byte
        // holds payload.size modulo 256.
        return frame(
            0x1A,
            byteArrayOf(0x01, payload.size.toByte(), 0x00) + payload,
        )
    }

    fun parse(packet: ByteArray): AacpEvent {
        // Opcode -1 marks packets rejected before any opcode is read: a missing prefix or fewer
        // than 6 bytes.
        if (!hasAacpPrefix(packet) || packet.size < 6) {
            return AacpEvent.Unknown(-1, packet)
        }
        val opcode = packet.littleEndianUInt16(4)
        return when (opcode) {
            OPCODE_BATTERY -> AacpEvent.BatteryChanged(parseBattery(packet))
            OPCODE_EAR_DETECTION -> AacpEvent.EarChanged(parseEarDetection(packet))
            OPCODE_CONTROL_COMMAND -> parseControlCommand(packet)
            // The activity byte is read from offset 9, and only when isConversationAwarenessData
            // accepts the packet, which requires exactly 10 bytes.
            0x4B -> if (packet.isConversationAwarenessData()) {
                AacpEvent.ConversationAwarenessActivity(packet[9])
            } else {
                AacpEvent.Unknown(opcode, packet)
            }
            // Press type and bud type are read from bytes 6 and 7, so at least 8 bytes are needed.
            0x19 -> if (packet.size >= 8) {
                AacpEvent.StemPressDetected(
                    pressType = StemPressType.fromByte(packet[6]),
                    budType = StemPressBudType.fromByte(packet[7]),
                    packet = packet,
                )
            } else {
                AacpEvent.Unknown(opcode, packet)
            }
            // parseHeadTrackingFrame returns null for non-sensor packets or a missing marker, and
            // the elvis turns that into Unknown.
            0x17 -> parseHeadTrackingFrame(packet) ?: AacpEvent.Unknown(opcode, packet)
            else -> AacpEvent.Unknown(opcode, packet)
        }
    }

    fun startHeadTrackingPacket(
        samplingEnabled: Boolean = false,
    ): ByteArray = frame(
        0x17,
        if (samplingEnabled) byteArrayOf() else byteArrayOf(),
    )

    fun stopHeadTrackingPacket(
        samplingEnabled: Boolean = false,
    ): ByteArray = frame(
        0x17,
        if (samplingEnabled) byteArrayOf() else byteArrayOf(),
    )

    fun extendedFeatureProbePacket(): ByteArray = frame(0x29, byteArrayOf())

    /**
     * Each enabled gesture sets one bit: single 0x01, double 0x02, triple 0x04, long press 0x08.
     * For example, single tap plus long press sends 0x09 under identifier 0x39.
     */
    fun stemConfigPacket(
        singleTapEnabled: Boolean = false,
        doubleTapEnabled: Boolean = false,
        tripleTapEnabled: Boolean = false,
        longPressEnabled: Boolean = false,
    ): ByteArray = controlCommand(
        identifier = 0x39,
        value = byteArrayOf(
            (
                (if (singleTapEnabled) 0x01 else 0x00) or
                    (if (doubleTapEnabled) 0x02 else 0x00) or
                    (if (tripleTapEnabled) 0x04 else 0x00) or
                    (if (longPressEnabled) 0x08 else 0x00)
                ).toByte(),
        ),
    )

    fun isHeadTrackingSensorPacket(packet: ByteArray): Boolean =
        packet.isHeadTrackingSensorPacket()

    /**
     * Standalone means a sensor packet for which indexOfPrefix returns a negative index.
     */
    fun isStandaloneHeadTrackingSensorPacket(packet: ByteArray): Boolean =
        packet.isHeadTrackingSensorPacket() &&
            packet.indexOfPrefix(AACP_FRAME_PREFIX.size) < 0

    fun opcodeName(opcode: Int): String = when (opcode) {
        OPCODE_BATTERY -> ""
        OPCODE_EAR_DETECTION -> ""
        OPCODE_CONTROL_COMMAND -> ""
        OPCODE_REQUEST_NOTIFICATIONS -> ""
        0x17 -> ""
        0x1D -> ""
        0x2E -> ""
        0x4B -> ""
        OPCODE_SET_FEATURE_FLAGS -> ""
        0x53 -> ""
        0x19 -> ""
        0x1A -> ""
        else -> ""
    }

    fun controlName(identifier: Int): String = when (identifier) {
        CONTROL_LISTENING_MODE -> ""
        CONTROL_CLICK_HOLD_MODE -> ""
        CONTROL_CONVERSATION_DETECT -> ""
        0x2E -> ""
        0x34 -> ""
        0x39 -> "\u8033\u673a\u67c4\u624b\u52bf\u8def\u7531"
        CONTROL_LISTENING_MODE_CONFIGS -> "\u957f\u6309\u5faa\u73af\u6a21\u5f0f"
        0x1B -> ""
        else -> "control-0x${identifier.toString(16).uppercase()}"
    }

    private fun controlCommand(identifier: Int, value: ByteArray): ByteArray {
        // The payload is fixed at five bytes whatever the value size. This matches
        // parseControlCommand, which reads the identifier at offset 6 and four value bytes at
        // offsets 7 to 10.
        val payload = ByteArray(5)
        payload[0] = identifier.toByte()
        // Up to four value bytes follow the identifier; unused bytes stay zero.
        System.arraycopy(value, 0, payload, 1, minOf(value.size, 4))
        return frame(OPCODE_CONTROL_COMMAND, payload)
    }

    private fun frame(opcode: Int, payload: ByteArray): ByteArray =
        AACP_FRAME_PREFIX + littleEndianWords(opcode) + payload

    private fun hasAacpPrefix(packet: ByteArray): Boolean = packet.hasAacpPrefix()

    private fun ByteArray.isConversationAwarenessData(): Boolean {
        if (size != 10) return false
        val expected = byteArrayOf()
        return expected.indices.all { this[it] == expected[it] }
    }

    /**
     * Byte 6 is the slot count, and the packet must hold 7 + 5 × count bytes. Three slots need 22
     * bytes. A zero count or a shorter packet yields an empty snapshot.
     */
    private fun parseBattery(packet: ByteArray): BatterySnapshot {
        if (packet.size < 7) return BatterySnapshot()
        val count = packet[6].toUnsignedInt()
        if (count == 0 || packet.size < 7 + (count * 5)) return BatterySnapshot()
        // Slots are five bytes each; component, level and status sit at offsets 0, 2 and 3.
        val slots = (0 until count).map { index ->
            val base = 7 + (index * 5)
            parseBatterySlot(packet, base, base + 2, base + 3)
        }
        // find keeps the first slot of each component, so any duplicates after it are ignored.
        val single = slots.find { it.component == BatteryComponent.SINGLE }
        val left = slots.find { it.component == BatteryComponent.LEFT }
        // A SINGLE slot fills the right side only when no RIGHT slot exists; left never falls back
        // to it.
        val right = slots.find { it.component == BatteryComponent.RIGHT } ?: single
        val case = slots.find { it.component == BatteryComponent.CASE }
        return BatterySnapshot(left = left, right = right, case = case)
    }

    private fun parseBatterySlot(
        packet: ByteArray,
        componentIndex: Int,
        levelIndex: Int,
        statusIndex: Int,
    ): BatterySlot {
        val component = BatteryComponent.fromRaw(packet[componentIndex].toUnsignedInt())
        val rawLevel = packet[levelIndex].toUnsignedInt()
        // Levels above 100 are clamped, so a raw 0xFF reports 100.
        val level = rawLevel.coerceIn(0, 100)
        val status = BatteryStatus.fromRaw(packet[statusIndex].toUnsignedInt())
        return BatterySlot(component, level, status)
    }

    private fun parseEarDetection(packet: ByteArray): EarSnapshot {
        // In-ear is signalled by a zero byte. Packets shorter than 8 bytes report both buds out.
        if (packet.size < 8) return EarSnapshot(false, false)
        return EarSnapshot(
            leftInEar = packet[6] == 0x00.toByte(),
            rightInEar = packet[7] == 0x00.toByte(),
        )
    }

    private fun parseControlCommand(packet: ByteArray): AacpEvent {
        if (packet.size < 11) return AacpEvent.Unknown(OPCODE_CONTROL_COMMAND, packet)
        val identifier = packet[6].toUnsignedInt()
        // The value is always four bytes here, so firstOrNull in the listening-mode branch yields
        // byte 7.
        val value = packet.copyOfRange(7, 11)
        return when (identifier) {
            CONTROL_LISTENING_MODE -> AacpEvent.ListeningModeChanged(
                ListeningMode.fromByte(value.firstOrNull() ?: 0x00),
            )
            else -> AacpEvent.ControlCommandChanged(identifier, value)
        }
    }

    private fun parseHeadTrackingFrame(packet: ByteArray): AacpEvent.HeadTrackingFrame? {
        if (!packet.isHeadTrackingSensorPacket()) return null
        val marker = packet.headTrackingMarker() ?: return null
        // diagnosticBytes takes up to 15 bytes from offset 6, clipped at the packet end, so a
        // 12-byte packet gives 6 bytes. parse already guarantees at least 6 bytes, so the range
        // start never passes its end.
        return AacpEvent.HeadTrackingFrame(
            packet = packet,
            marker = marker,
            diagnosticBytes = packet.copyOfRange(6, minOf(packet.size, 21)),
        )
    }

}
