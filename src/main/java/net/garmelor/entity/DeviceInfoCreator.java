package net.garmelor.entity;

/**
 * Builds HeadsetInfo from what a headset tells the phone: Apple's proximity adverts (manufacturer data of company 76,
 * a 27-byte status frame or the shorter pairing-mode frame), the battery field of the MTK Beats' service data, or the
 * phone's own battery reading of the Bluetooth device.
 */
public final class DeviceInfoCreator {
    private static final int UNKNOWN = -1;

    private DeviceInfoCreator() {
    }

    /** Both buds at the level the phone read from the Bluetooth device; the case unknown. */
    public static HeadsetInfo createBluetoothDevice(int battery, HeadsetDataConfig config) {
        long now = System.nanoTime();
        HeadsetInfo info = new HeadsetInfo(new SingleItem(battery, false, false, true, false, now),
                new SingleItem(battery, false, false, true, false, now),
                new SingleItem(UNKNOWN, false, false, false, false, now), config, 0, true);
        info.setOnlyMasterBattery(true);
        return info;
    }

    public static HeadsetInfo createConnectedDeviceInfo(byte[] data, long timeNs, HeadsetDataConfig config) {
        HeadsetInfo info = empty(timeNs, config);
        updateConnectedDeviceInfo(info, data, timeNs, config);
        return info;
    }

    /**
     * The 27-byte status frame: byte 5 holds the in-ear bits and whether the left bud is the one advertising (else the
     * nibbles are swapped), byte 6 the buds' levels, byte 7 the charging bits and the case level; levels are tenths,
     * 15 means unknown.
     */
    public static void updateConnectedDeviceInfo(HeadsetInfo info, byte[] data, long timeNs, HeadsetDataConfig config) {
        int status = data[5] & 0xFF;
        boolean flipped = (status & 0x20) == 0;
        int levels = data[6] & 0xFF;
        int charge = (data[7] >> 4) & 0x0F;
        boolean inCase = (status & 0x04) != 0;
        setTenths(budItem(info, config, true), flipped ? levels >> 4 : levels & 0x0F,
                (charge & (flipped ? 0x02 : 0x01)) != 0, (status & (flipped ? 0x08 : 0x02)) != 0, inCase, timeNs);
        setTenths(budItem(info, config, false), flipped ? levels & 0x0F : levels >> 4,
                (charge & (flipped ? 0x01 : 0x02)) != 0, (status & (flipped ? 0x02 : 0x08)) != 0, inCase, timeNs);
        setTenths(info.getCaseDevice(), data[7] & 0x0F, (charge & 0x04) != 0, false, false, timeNs);
        info.setType(typeOf(data, config));
    }

    public static HeadsetInfo createPairModeData(byte[] data, long timeNs, HeadsetDataConfig config) {
        return updatePairModeData(empty(timeNs, config), data, timeNs, config);
    }

    /** The pairing-mode frame: bytes 12, 13 and 14 are the right, left and case levels in percent, bit 7 charging. */
    public static HeadsetInfo updatePairModeData(HeadsetInfo info, byte[] data, long timeNs, HeadsetDataConfig config) {
        if (data.length < 15) {
            return info;
        }
        setPercent(budItem(info, config, false), data[12], timeNs);
        setPercent(budItem(info, config, true), data[13], timeNs);
        setPercent(info.getCaseDevice(), data[14], timeNs);
        info.setType(typeOf(data, config));
        return info;
    }

    public static HeadsetInfo createMTKBeatsDeviceInfo(byte[] serviceData, long timeNs, HeadsetDataConfig config) {
        HeadsetInfo info = empty(timeNs, config);
        updateMTKBeatsDeviceInfo(info, serviceData, timeNs, config);
        return info;
    }

    /** The battery field of the service data (header 0x33 or 0x34) gives left, right and case in percent, bit 7 charging. */
    public static void updateMTKBeatsDeviceInfo(HeadsetInfo info, byte[] serviceData, long timeNs, HeadsetDataConfig config) {
        for (int i = 1; i + 3 < serviceData.length; i++) {
            if (serviceData[i] == 0x33 || serviceData[i] == 0x34) {
                setPercent(budItem(info, config, true), serviceData[i + 1], timeNs);
                setPercent(budItem(info, config, false), serviceData[i + 2], timeNs);
                setPercent(info.getCaseDevice(), serviceData[i + 3], timeNs);
                return;
            }
        }
    }

    private static HeadsetInfo empty(long timeNs, HeadsetDataConfig config) {
        return new HeadsetInfo(new SingleItem(UNKNOWN, false, false, false, false, timeNs),
                new SingleItem(UNKNOWN, false, false, false, false, timeNs),
                new SingleItem(UNKNOWN, false, false, false, false, timeNs), config, 0, false);
    }

    /** The bud whose values are shown on that side: the user may have swapped left and right. */
    private static SingleItem budItem(HeadsetInfo info, HeadsetDataConfig config, boolean left) {
        boolean exchange = config != null && config.isBatteryExchange();
        return left != exchange ? info.getLeft() : info.getRight();
    }

    private static HeadsetDataConfig typeOf(byte[] data, HeadsetDataConfig config) {
        return config != null ? config : new HeadsetDataConfig(HeadsetEnum.deviceEnumCreator.getDevice(data[3]));
    }

    private static void setTenths(SingleItem item, int tenths, boolean charging, boolean inEar, boolean inCase, long timeNs) {
        boolean available = tenths <= 10;
        item.setBattery(available ? tenths * 10 : UNKNOWN);
        item.setBatteryAvailable(available);
        item.setCharging(available && charging);
        item.setInEar(inEar);
        item.setInCase(inCase);
        item.setLastUpdateTime(timeNs);
    }

    private static void setPercent(SingleItem item, byte value, long timeNs) {
        int level = value & 0x7F;
        boolean available = level <= 100;
        item.setBattery(available ? level : UNKNOWN);
        item.setBatteryAvailable(available);
        item.setCharging(available && (value & 0x80) != 0);
        item.setLastUpdateTime(timeNs);
    }
}
