/*
 * Copies an AACP in-ear snapshot onto the left and right items, or clears both, stamping each item
 * it touches with the given timestamp.
 */
package net.garmelor.util;

import net.garmelor.entity.SingleItem;
import net.garmelor.util.liberated.EarSnapshot;

public final class AacpEarStateUpdater {
    private AacpEarStateUpdater() {
    }

    public static boolean apply(
            SingleItem leftItem,
            SingleItem rightItem,
            boolean applyLeft,
            EarSnapshot earSnapshot,
            long timestamp
    ) {
        if (leftItem == null || rightItem == null || earSnapshot == null) return false;
        // When applyLeft is false the left item is set out of ear whatever the snapshot says,
        // while the right item always takes the snapshot value.
        leftItem.setInEar(applyLeft && earSnapshot.getLeftInEar());
        rightItem.setInEar(earSnapshot.getRightInEar());
        leftItem.setLastUpdateTime(timestamp);
        rightItem.setLastUpdateTime(timestamp);
        return true;
    }

    /**
     * Null items are skipped one by one, so one side can be cleared without the other.
     */
    public static void clear(SingleItem leftItem, SingleItem rightItem, long timestamp) {
        if (leftItem != null) {
            leftItem.setInEar(false);
            leftItem.setLastUpdateTime(timestamp);
        }
        if (rightItem != null) {
            rightItem.setInEar(false);
            rightItem.setLastUpdateTime(timestamp);
        }
    }
}
