/*
 * Two positions for the name in the popup, each with a localised label.
 */
package net.garmelor.entity;

import net.garmelor.app.AppContext;
import net.garmelor.R;

/** Where the popup shows the headset's name. */
public enum NamePositionEnum implements BaseChooseItem {
    NAME_TOP(R.string.name_position_top),
    NAME_CENTER(R.string.name_position_center);

    private final int nameRes;

    NamePositionEnum(int nameRes) {
        this.nameRes = nameRes;
    }

    @Override
    public String getDisplayName() {
        return AppContext.getString(nameRes);
    }

    /**
     * The enum constant itself is the chosen value, not its label.
     */
    @Override
    public Object getValue() {
        return this;
    }
}
