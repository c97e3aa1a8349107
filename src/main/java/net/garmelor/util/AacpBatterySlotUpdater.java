/*
 * Turns AACP battery slots into SingleItem display state: merge combines a partial snapshot with
 * the previous one field by field, apply writes one slot into an item, and
 * shouldUseOnlyMasterBattery decides whether left and right are close enough to show a single
 * value.
 */
package net.garmelor.util;

import net.garmelor.entity.SingleItem;
import net.garmelor.util.liberated.BatterySlot;
import net.garmelor.util.liberated.BatterySnapshot;

public final class AacpBatterySlotUpdater {
    private AacpBatterySlotUpdater() {
    }

    public static BatterySnapshot merge(BatterySnapshot current, BatterySnapshot update) {
        // With no previous snapshot the update is used as is; otherwise update must be non-null,
        // and each null left, right or case slot keeps its current value.
        if (current == null) return update;
        return new BatterySnapshot(
                update.getLeft() != null ? update.getLeft() : current.getLeft(),
                update.getRight() != null ? update.getRight() : current.getRight(),
                update.getCase() != null ? update.getCase() : current.getCase()
        );
    }

    public static boolean apply(SingleItem item, BatterySlot slot, long timestamp) {
        if (item == null || slot == null) return false;
        // An unavailable slot or a level outside 0..100, such as -1 or 101, marks the item
        // unavailable with battery -1 instead of keeping the old reading; the timestamp still
        // advances and true is returned.
        if (!slot.isAvailable() || slot.getLevel() < 0 || slot.getLevel() > 100) {
            item.setBattery(-1);
            item.setCharging(false);
            item.setBatteryAvailable(false);
            item.setLastUpdateTime(timestamp);
            return true;
        }
        item.setBattery(slot.getLevel());
        item.setCharging(slot.isCharging());
        item.setBatteryAvailable(true);
        item.setLastUpdateTime(timestamp);
        return true;
    }

    public static boolean shouldUseOnlyMasterBattery(SingleItem left, SingleItem right) {
        if (left == null || right == null) return false;
        if (!left.isBatteryAvailable() || !right.isBatteryAvailable()) return false;
        // Example: 80 and 84, both not charging, differ by 4, within 5, so true; 80 and 86, or
        // equal levels with only one side charging, give false.
        return left.getBattery() >= 0
                && right.getBattery() >= 0
                && Math.abs(left.getBattery() - right.getBattery()) <= 5
                && left.isCharging() == right.isCharging();
    }
}
