package net.garmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.FreshState;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Apple adverts as the scanner hands them over, read into battery levels. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetDataManagerTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    private final List<HeadsetInfo> results = new ArrayList<>();
    private final HeadsetDataManager manager = new HeadsetDataManager();

    @Before
    public void setUp() {
        // Cleared before each test, so nothing an earlier parse cached in DeviceFilterUtil affects
        // this one.
        DeviceFilterUtil.clearCache();
        manager.setResultParserListener(results::add);
        // the popup reads the adverts of the connected headset
        manager.setPreData(null, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("4C:11:22:33:44:55"));
    }

    /**
     * Builds a raw scan record. First comes a flags structure: length 2, type 0x01, value 0x06.
     * Then comes a manufacturer-specific structure of type 0xFF with company id 0x004C, written
     * little-endian, so byte 6 stays 0. Its length byte counts the type, the two id bytes and the
     * data: 27 data bytes give 30.
     */
    private static ScanResult advert(byte[] appleData) {
        byte[] record = new byte[7 + appleData.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (appleData.length + 3);
        record[4] = (byte) 0xFF;
        record[5] = 0x4C;
        System.arraycopy(appleData, 0, record, 7, appleData.length);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("4C:11:22:33:44:55"),
                ScanRecord.parseFromBytes(record), -50, System.nanoTime());
    }

    /**
     * Byte 1 is the length of what follows: 27 - 2 = 25 = 0x19. The model sits at byte 3, status,
     * levels and charge/case at bytes 5 to 7, and the rest stays zero.
     */
    private static byte[] status(int model, int status, int levels, int chargeAndCase) {
        byte[] data = new byte[27];
        data[0] = 0x07;
        data[1] = 0x19;
        data[2] = 0x01;
        data[3] = (byte) model;
        data[4] = 0x20;
        data[5] = (byte) status;
        data[6] = (byte) levels;
        data[7] = (byte) chargeAndCase;
        return data;
    }

    @Test
    public void statusAdvertGivesLeftRightAndCase() {
        // left bud advertising: left 80 % in ear, right 70 % charging, case 50 %
        manager.parserResult(HeadsetEnum.AIRPODSPRO, 0, advert(status(0x0E, 0x22, 0x78, 0x25)));

        // 0x78 splits into nibbles 7 and 8, read as tens of percent. With status bit 0x20 set, the
        // low nibble gives left 80 % and the high nibble right 70 %. The low nibble 5 of 0x25
        // gives the case 50 %.
        HeadsetInfo info = results.get(0);
        assertEquals(HeadsetEnum.AIRPODSPRO, info.getDeviceType().getHeadsetEnum());
        assertEquals(80, info.getLeft().getBattery());
        assertTrue(info.getLeft().isInEar());
        assertFalse(info.getLeft().isCharging());
        assertEquals(70, info.getRight().getBattery());
        assertFalse(info.getRight().isInEar());
        assertTrue(info.getRight().isCharging());
        assertEquals(50, info.getCaseDevice().getBattery());
        assertFalse(info.getCaseDevice().isCharging());
    }

    @Test
    public void rightBudAdvertisingSwapsTheNibblesAndFifteenIsUnknown() {
        // right bud advertising (bit 0x20 clear): high nibble left 90 % charging, low nibble right unknown; left in ear
        manager.parserResult(HeadsetEnum.AIRPODS2, 0, advert(status(0x0F, 0x08, 0x9F, 0x2F)));

        // Here the high nibble 9 of 0x9F is left, 90 %. A nibble of 15 marks a level unavailable:
        // the low one of 0x9F for right, and the low one of 0x2F for the case.
        HeadsetInfo info = results.get(0);
        assertEquals(90, info.getLeft().getBattery());
        assertTrue(info.getLeft().isInEar());
        assertTrue(info.getLeft().isCharging());
        assertFalse(info.getRight().isBatteryAvailable());
        assertFalse(info.getCaseDevice().isBatteryAvailable());
    }

    @Test
    public void otherModelAndAirTagAdvertsAreIgnored() {
        // Model byte 0x14 is not accepted for AIRPODSPRO, and 0x05 in byte 2 is not a status
        // advert; neither reaches the listener.
        manager.parserResult(HeadsetEnum.AIRPODSPRO, 0, advert(status(0x14, 0x22, 0x78, 0x25)));
        byte[] airTag = status(0x0E, 0x22, 0x78, 0x25);
        airTag[2] = 0x05;
        manager.parserResult(HeadsetEnum.AIRPODSPRO, 0, advert(airTag));

        assertTrue(results.isEmpty());
    }

    @Test
    public void pairingModeAdvertGivesPercentLevels() {
        // H2 AirPods Pro 2 in pairing mode: byte 2 is 0; right 55 %, left 64 % charging, case 100 %
        byte[] data = new byte[17];
        // Byte 1 again counts the bytes that follow: 17 - 2 = 15 = 0x0F.
        data[0] = 0x07;
        data[1] = 0x0F;
        data[3] = 0x14;
        data[4] = 0x20;
        data[12] = 55;
        // The top bit flags charging and the low seven bits hold the percent, so 0x80 | 64 = 0xC0
        // reads as 64 %, charging.
        data[13] = (byte) (0x80 | 64);
        data[14] = 100;
        manager.parserResult(HeadsetEnum.AIRPODSPRO2, 0, advert(data));

        HeadsetInfo info = results.get(0);
        assertEquals(64, info.getLeft().getBattery());
        assertTrue(info.getLeft().isCharging());
        assertEquals(55, info.getRight().getBattery());
        assertEquals(100, info.getCaseDevice().getBattery());
    }
}
