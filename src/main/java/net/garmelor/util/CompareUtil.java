/*
 * Decides whether two headset readings match: same model, same address after
 * BluetoothAddressNormalizer.normalize, and the same battery, charging, in-ear and availability
 * values on the left bud, right bud and case. deviceEquals settles the null and device-type cases
 * first, then hands each pair of parts to itemEquals.
 */
package net.garmelor.util;

import java.util.Objects;

import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;

/** Whether two readings of a headset would show the same thing. */
public final class CompareUtil {
    private CompareUtil() {
    }

    public static boolean deviceEquals(HeadsetInfo a, HeadsetInfo b) {
        if (a == null || b == null) {
            // Two nulls are equal; a null and a reading are not.
            return a == b;
        }
        // A missing device type matches only another missing one; otherwise model and normalized
        // address must both agree.
        if (a.getDeviceType() == null || b.getDeviceType() == null) {
            if (a.getDeviceType() != b.getDeviceType()) {
                return false;
            }
        } else if (a.getDeviceType().getHeadsetEnum() != b.getDeviceType().getHeadsetEnum()
                || !Objects.equals(BluetoothAddressNormalizer.normalize(a.getDeviceType().getHeadsetAddress()),
                BluetoothAddressNormalizer.normalize(b.getDeviceType().getHeadsetAddress()))) {
            return false;
        }
        // Parts are compared left, right, then case, stopping at the first difference.
        return itemEquals(a.getLeft(), b.getLeft()) && itemEquals(a.getRight(), b.getRight())
                && itemEquals(a.getCaseDevice(), b.getCaseDevice());
    }

    private static boolean itemEquals(SingleItem a, SingleItem b) {
        return a.getBattery() == b.getBattery() && a.isCharging() == b.isCharging() && a.isInEar() == b.isInEar()
                && a.isBatteryAvailable() == b.isBatteryAvailable();
    }
}
