package net.garmelor.util;

import net.garmelor.R;
import net.garmelor.activity.ChooseSettingActivity;
import net.garmelor.app.AppContext;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.ThemeEnum;

/** The choices, titles and current values that the setting screens show. */
public final class DataGenerateUtil {
    private DataGenerateUtil() {
    }

    public static String getSettingTitle(int settingType) {
        return settingType == ChooseSettingActivity.SETTING_THEME ? AppContext.getString(R.string.system_theme) : "";
    }

    public static BaseChooseItem[] getSelectItemList(int settingType) {
        return settingType == ChooseSettingActivity.SETTING_THEME ? ThemeEnum.values() : new BaseChooseItem[0];
    }

    public static BaseChooseItem getSelectItem(int settingType, SystemConfig config) {
        return settingType == ChooseSettingActivity.SETTING_THEME ? config.getThemeEnum() : null;
    }
}
