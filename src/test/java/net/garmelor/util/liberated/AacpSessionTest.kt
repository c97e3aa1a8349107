package net.garmelor.util.liberated

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import java.time.Duration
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AirPodsPeerDevice::class])
class AacpSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val address = "AA:BB:CC:11:22:33"
    private lateinit var device: BluetoothDevice
    private lateinit var session: AacpSessionManager

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        SPHelp.init(app)
        HeadsetUtil.cacheConfig(HeadsetDataConfig(address, "AirPods Pro", 2).apply { headsetEnum = HeadsetEnum.AIRPODSPRO2 })
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(10)
        }
    }

    private fun connect() {
        session.prepare(device)
        waitFor("AACP session") { session.snapshot.value.isConnected && session.state.value.hasObservedListeningMode }
    }

    private fun controlWrites(identifier: Int) =
        peer.controlWrites.filter { it[6].toInt() == identifier }.map { it.copyOfRange(7, 11).toList() }

    @Test
    fun sessionWithPeerReportsBatteryAndEars() {
        val seen = mutableListOf<BatterySnapshot?>()
        session.addAacpDeviceStateListener(object : AacpSessionManager.AacpDeviceStateListener {
            override fun onAacpBatteryChanged(deviceAddress: String?, sessionGeneration: Long, battery: BatterySnapshot?) {
                synchronized(seen) { seen += battery }
            }

            override fun onAacpBatteryUnavailable(deviceAddress: String?, sessionGeneration: Long, reason: String) = Unit

            override fun onAacpEarChanged(deviceAddress: String?, sessionGeneration: Long, ears: EarSnapshot) = Unit
        })

        connect()

        assertEquals(0x1001, AirPodsPeerDevice.openedPsm)
        val state = session.state.value
        assertEquals(address, state.deviceAddress)
        assertEquals(90, state.battery.left!!.level)
        assertEquals(80, state.battery.right!!.level)
        assertEquals(50, state.battery.case!!.level)
        assertTrue(state.battery.case!!.isCharging)
        assertEquals(EarSnapshot(leftInEar = true, rightInEar = true), state.ears)
        waitFor("battery listener") { synchronized(seen) { seen.isNotEmpty() } }
        assertEquals(state.battery, synchronized(seen) { seen.last() })
    }
}
