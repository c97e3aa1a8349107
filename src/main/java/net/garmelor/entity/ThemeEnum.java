/*
 * Lists the three theme choices with their display strings and picks a popup background for each.
 */
package net.garmelor.entity;

import net.garmelor.app.AppContext;
import net.garmelor.R;

/** The app's theme. */
public enum ThemeEnum implements BaseChooseItem {
    LIGHT(R.string.theme_light),
    DARK(R.string.theme_dark),
    FOLLOW_SYSTEM(R.string.theme_follow_system);

    private final int nameRes;

    ThemeEnum(int nameRes) {
        this.nameRes = nameRes;
    }

    @Override
    public String getDisplayName() {
        return AppContext.getString(nameRes);
    }

    /** The picture of the popup in this theme. */
    public int getImageRes() {
        // Only DARK gets the dark picture. FOLLOW_SYSTEM falls back to the light one without
        // checking the system's night mode.
        return this == DARK ? R.drawable.bg_popup_dark : R.drawable.bg_popup_light;
    }

    @Override
    public Object getValue() {
        return this;
    }
}
