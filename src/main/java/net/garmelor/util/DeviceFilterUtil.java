package net.garmelor.util;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.entity.HeadsetEnum;

/**
 * Picks, among the adverts of all the headsets around, those of the user's own headset: its own address, the address
 * already taken for it, or else a close one (AirPods change their advertising address every few minutes).
 */
public final class DeviceFilterUtil {
    /** Adverts weaker than this come from a headset that is not on the user. */
    private static final int MIN_RSSI = -80;
    private static String acceptedAddress;

    private DeviceFilterUtil() {
    }

    public static synchronized void clearCache() {
        acceptedAddress = null;
    }

    /** Takes the address of this advert as the user's headset. */
    public static synchronized void putDefault(ScanResult result) {
        acceptedAddress = result.getDevice().getAddress();
    }

    public static synchronized boolean isValid(ScanResult result, HeadsetEnum headsetEnum, boolean isConnectedDevice) {
        String address = result.getDevice().getAddress();
        if (isConnectedDevice || address.equals(acceptedAddress)) {
            acceptedAddress = address;
            return true;
        }
        if (result.getRssi() < MIN_RSSI) {
            return false;
        }
        acceptedAddress = address;
        return true;
    }

    /** The latest advert of each address, the strongest last, so that its values are the ones kept. */
    public static List<ScanResult> dataFilter(List<ScanResult> results) {
        Map<String, ScanResult> latest = new LinkedHashMap<>();
        for (ScanResult result : results) {
            ScanResult seen = latest.get(result.getDevice().getAddress());
            if (seen == null || seen.getTimestampNanos() <= result.getTimestampNanos()) {
                latest.put(result.getDevice().getAddress(), result);
            }
        }
        List<ScanResult> filtered = new ArrayList<>(latest.values());
        filtered.sort((a, b) -> Integer.compare(a.getRssi(), b.getRssi()));
        return filtered;
    }
}
