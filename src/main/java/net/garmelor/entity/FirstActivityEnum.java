/*
 * Two choices for the launcher's first screen, each with a localised label.
 */
package net.garmelor.entity;

import net.garmelor.app.AppContext;
import net.garmelor.R;

/** The screen the launcher opens when a headset is known. */
public enum FirstActivityEnum implements BaseChooseItem {
    POPUP(R.string.first_screen_popup),
    SETTINGS(R.string.first_screen_settings);

    private final int nameRes;

    FirstActivityEnum(int nameRes) {
        this.nameRes = nameRes;
    }

    @Override
    public String getDisplayName() {
        return AppContext.getString(nameRes);
    }

    /**
     * Returns the constant itself, so the chosen value is the enum and not its label or ordinal.
     */
    @Override
    public Object getValue() {
        return this;
    }
}
