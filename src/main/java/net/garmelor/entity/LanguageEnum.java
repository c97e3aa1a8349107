/*
 * Language choices, each with a label resource and a language code. getValue returns the constant
 * itself for the chooser.
 */
package net.garmelor.entity;

import net.garmelor.R;
import net.garmelor.app.AppContext;

/** The app's language; FOLLOW_SYSTEM keeps the device's. */
public enum LanguageEnum implements BaseChooseItem {
    FOLLOW_SYSTEM(R.string.language_follow_system, ""),
    ENGLISH(R.string.language_english, "en"),
    CHINESE(R.string.language_chinese, "zh"),
    RUSSIAN(R.string.language_russian, "ru");

    private final int nameRes;
    private final String languageCode;

    LanguageEnum(int nameRes, String languageCode) {
        this.nameRes = nameRes;
        this.languageCode = languageCode;
    }

    /**
     * Gives the raw resource ID for callers that resolve the text themselves; getDisplayName
     * resolves it through AppContext instead.
     */
    public int getNameRes() {
        return nameRes;
    }

    public String getLanguageCode() {
        return languageCode;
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
