package net.garmelor.util.liberated

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import java.time.Duration
import net.garmelor.FreshState
import net.garmelor.R
import net.garmelor.entity.HeadsetDataConfig
import net.garmelor.entity.HeadsetEnum
import net.garmelor.stubs.AirPodsPeer
import net.garmelor.util.ConversationAwarenessManager
import net.garmelor.util.HeadsetUtil
import net.garmelor.util.NoiseControlManager
import net.garmelor.util.SPHelp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * AirPodsPeerDevice shadows Bluetooth devices so the session talks to an AirPodsPeer stub; it also
 * records which PSM was opened.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AirPodsPeerDevice::class])
class AacpSessionTest {
    @get:Rule(order = Int.MIN_VALUE)
    val freshState = FreshState()
    private val app = RuntimeEnvironment.getApplication()
    private val address = "AA:BB:CC:11:22:33"
    private lateinit var device: BluetoothDevice
    private lateinit var session: AacpSessionManager

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        SPHelp.init(app)
        // The cached config uses the same address the session connects to.
        HeadsetUtil.cacheConfig(HeadsetDataConfig(address, "AirPods Pro", 2).apply { headsetEnum = HeadsetEnum.AIRPODSPRO2 })
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        // getInstance hands out a shared session, so tearDown closes it together with the peer.
        session = AacpSessionManager.getInstance(app)
    }

    @After
    fun tearDown() {
        session.close()
        AirPodsPeerDevice.peer?.close()
    }

    private val peer: AirPodsPeer get() = AirPodsPeerDevice.peer!!

    /** Runs the main looper until [condition] holds; [stepMs] of looper time pass per round. */
    private fun waitFor(what: String, stepMs: Long = 0, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // With stepMs 0, only tasks already due run; a larger step also advances looper time,
            // which delayed tasks need.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(10)
        }
    }

    private fun connect() {
        session.prepare(device)
        // Both must hold, because being connected does not mean the first listening-mode report
        // has arrived.
        waitFor("AACP session") { session.snapshot.value.isConnected && session.state.value.hasObservedListeningMode }
    }

    private fun controlWrites(identifier: Int) =
        peer.controlWrites.filter { it[6].toInt() == identifier }.map { it.copyOfRange(7, 11).toList() }

    @Test
    fun sessionWithPeerReportsBatteryAndEars() {
        val seen = mutableListOf<BatterySnapshot?>()
        session.addAacpDeviceStateListener(object : AacpSessionManager.AacpDeviceStateListener {
            override fun onAacpBatteryChanged(deviceAddress: String?, sessionGeneration: Long, battery: BatterySnapshot?) {
                // Every access to seen is synchronized, as the listener may run on another thread.
                synchronized(seen) { seen += battery }
            }

            override fun onAacpBatteryUnavailable(deviceAddress: String?, sessionGeneration: Long, reason: String) = Unit

            override fun onAacpEarChanged(deviceAddress: String?, sessionGeneration: Long, ears: EarSnapshot) = Unit
        })

        connect()

        // The session must open its channel on PSM 0x1001.
        assertEquals(0x1001, AirPodsPeerDevice.openedPsm)
        val state = session.state.value
        assertEquals(address, state.deviceAddress)
        assertEquals(90, state.battery.left!!.level)
        assertEquals(80, state.battery.right!!.level)
        assertEquals(50, state.battery.case!!.level)
        assertTrue(state.battery.case!!.isCharging)
        assertEquals(EarSnapshot(leftInEar = true, rightInEar = true), state.ears)
        // The listener can lag behind the state, so it is polled until it has seen a battery; its
        // last value must equal the state's.
        waitFor("battery listener") { synchronized(seen) { seen.isNotEmpty() } }
        assertEquals(state.battery, synchronized(seen) { seen.last() })
    }

    @Test
    fun noiseControlSwitchesTheModeThePeerReportsAndTimesOutWithoutReply() {
        connect()
        val events = mutableListOf<String>()
        val noise = NoiseControlManager(app)
        noise.setCallback(object : NoiseControlManager.Callback {
            override fun onNoiseModeChanged(uiMode: Int, confirmed: Boolean) {
                if (confirmed) events += "confirmed $uiMode"
            }

            override fun onNoiseControlConnectionChanged(connected: Boolean) = Unit

            override fun onNoiseControlFailed(messageRes: Int) {
                events += "failed $messageRes"
            }

            override fun onNoiseControlCommandAccepted(uiMode: Int, result: AacpWriteResult) {
                events += "accepted $uiMode"
            }
        })

        // Each mode is waited for until a reply confirms it. The writes carry 2 and then 3 under
        // identifier 0x0D, and the peer keeps the last.
        noise.setListeningMode(device, NoiseControlManager.MODE_NOISE_CANCELLATION)
        waitFor("noise cancellation") { "confirmed ${NoiseControlManager.MODE_NOISE_CANCELLATION}" in events }
        noise.setListeningMode(device, NoiseControlManager.MODE_TRANSPARENCY)
        waitFor("transparency") { "confirmed ${NoiseControlManager.MODE_TRANSPARENCY}" in events }
        assertEquals(listOf(listOf<Byte>(2, 0, 0, 0), listOf<Byte>(3, 0, 0, 0)), controlWrites(0x0D))
        assertEquals(3, peer.getControl(0x0D))
        assertEquals(ListeningMode.TRANSPARENCY, session.state.value.listeningMode)

        // From here on, the peer accepts writes but sends no reply.
        peer.setAnswersControlWrites(false)
        noise.setListeningMode(device, NoiseControlManager.MODE_OFF)
        waitFor("write of off") { "accepted ${NoiseControlManager.MODE_OFF}" in events }
        // Five seconds of looper time must be enough for the write timeout to arrive as the last
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("failed ${R.string.garmelor_anc_write_timeout}", events.last())
        // The peer did store the off value 1, yet the state keeps transparency because no reply
        // confirmed it.
        assertEquals(1, peer.getControl(0x0D))
        assertEquals(ListeningMode.TRANSPARENCY, session.state.value.listeningMode)
        noise.release()
    }

    @Test
    fun conversationAwarenessAndLongPressAreWrittenAndConfirmed() {
        connect()
        val events = mutableListOf<String>()
        val awareness = ConversationAwarenessManager(app)
        awareness.setCallback(object : ConversationAwarenessManager.Callback {
            override fun onConversationAwarenessApplied(enabled: Boolean) {
                events += "applied $enabled"
            }

            override fun onConversationAwarenessFailed(errorRes: Int) {
                events += "failed $errorRes"
            }

            override fun onConversationAwarenessConnectionChanged(connected: Boolean) = Unit

            override fun onConversationAwarenessStateChanged(enabled: Boolean) = Unit
        })
        awareness.setConversationAwareness(device, true)
        // Each round advances 120 ms of looper time, so delayed awareness work comes due.
        waitFor("awareness on", stepMs = 120) { events.isNotEmpty() }
        awareness.setConversationAwareness(device, false)
        waitFor("awareness off", stepMs = 120) { events.size == 2 }
        assertEquals(listOf("applied true", "applied false"), events)
        // On and off go out as 1 and 2 under identifier 0x28, each confirmed before the next is
        // sent.
        assertEquals(listOf(listOf<Byte>(1, 0, 0, 0), listOf<Byte>(2, 0, 0, 0)), controlWrites(0x28))
        awareness.release()

        // The generation and address aim the write at the current session.
        val target = session.snapshot.value
        var result: AacpWriteResult? = null
        session.configureLongPress(
            LongPressAction.DIGITAL_ASSISTANT,
            LongPressAction.NOISE_CONTROL,
            0x0E,
            target.sessionGeneration,
            target.deviceAddress,
        ) { result = it }
        waitFor("long-press write") {
            result != null && session.state.value.leftLongPressAction == LongPressAction.DIGITAL_ASSISTANT &&
                session.state.value.listeningModeCycleMask == 0x0E
        }
        assertTrue(result!!.success)
        // There is one write per identifier: the two actions under 0x16, and the cycle mask 0x0E
        // under 0x1A.
        assertEquals(listOf(listOf<Byte>(1, 5, 0, 0)), controlWrites(0x16))
        assertEquals(listOf(listOf<Byte>(0x0E, 0, 0, 0)), controlWrites(0x1A))
        assertEquals(0x0E, session.state.value.listeningModeCycleMask)
    }
}
