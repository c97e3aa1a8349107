/*
 * Orders HeadsetDataConfig objects for sorting by delegating to one of two static comparison
 * methods: mode 0 uses SettingActivity2$4.compareHeadsetConfigs, and any other mode uses
 * SettingActivity2.compareConfigs.
 */
package net.garmelor.activity;

import java.util.Comparator;

import net.garmelor.entity.HeadsetDataConfig;

public final class HeadsetConfigComparator implements Comparator {
    public final int mode;

    public HeadsetConfigComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int i = mode;
        // The Comparator is raw, so an element of another type throws ClassCastException here
        // during the sort.
        HeadsetDataConfig config1 = (HeadsetDataConfig) o1;
        HeadsetDataConfig config2 = (HeadsetDataConfig) o2;
        switch (i) {
            case 0:
                return SettingActivity2$4.compareHeadsetConfigs(config1, config2);
            default:
                return SettingActivity2.compareConfigs(config1, config2);
        }
    }
}
