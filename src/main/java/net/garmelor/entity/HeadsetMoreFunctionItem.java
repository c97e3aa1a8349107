/*
 * Immutable description of one grid tile: an action code plus three resource IDs, all set in the
 * constructor.
 */
package net.garmelor.entity;

/** A tile of the Device tab's more-functions grid; action says which screen it opens. */
public class HeadsetMoreFunctionItem {
    /**
     * Only an int code; which screen each value opens is decided by the code that reads it.
     */
    private final int action;
    private final int iconResId;
    private final int titleResId;
    private final int summaryResId;

    public HeadsetMoreFunctionItem(int action, int iconResId, int titleResId, int summaryResId) {
        this.action = action;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.summaryResId = summaryResId;
    }

    public int getAction() {
        return action;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getSummaryResId() {
        return summaryResId;
    }
}
