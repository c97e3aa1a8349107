package net.garmelor.entity;

import net.garmelor.R;
import net.garmelor.app.AppContext;

/** The layout of the status notification: battery icons, one line of text, or text with battery icons. */
public enum LayoutStyleEnum implements BaseChooseItem {
    ICON(R.string.notify_style_icon),
    TEXT(R.string.notify_style_text),
    TEXT_ICON(R.string.notify_style_text_icon);

    private final int nameRes;

    LayoutStyleEnum(int nameRes) {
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
