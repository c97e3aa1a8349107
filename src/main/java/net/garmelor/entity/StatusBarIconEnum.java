package net.garmelor.entity;

import net.garmelor.R;
import net.garmelor.app.AppContext;

/** The small icon the status notification puts in the status bar; its level is the battery. */
public enum StatusBarIconEnum implements BaseChooseItem {
    BATTERY(R.string.status_icon_battery, R.drawable.ic_stat_battery),
    RING(R.string.status_icon_ring, R.drawable.ic_stat_ring),
    HEADSET(R.string.status_icon_headset, R.drawable.ic_stat_headset);

    private final int nameRes;
    private final int iconRes;

    StatusBarIconEnum(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getDisplayName() {
        return AppContext.getString(nameRes);
    }

    @Override
    public Object getValue() {
        return this;
    }
}
