package net.garmelor.entity;

/** One Pro feature shown on the Pro screen. */
public class ProRightItem {
    private final int iconRes;
    private final int titleRes;

    public ProRightItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
