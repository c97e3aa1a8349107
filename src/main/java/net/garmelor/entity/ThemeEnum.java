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

    @Override
    public Object getValue() {
        return this;
    }
}
