package net.garmelor.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.R;
import net.garmelor.activity.ChooseSettingActivity;
import net.garmelor.app.AppContext;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.entity.ChooseItem;
import net.garmelor.entity.OtherAppEntity;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.TTSItem;
import net.garmelor.entity.ThemeEnum;

/** Built-in data of the settings screens. */
public final class DataGenerateUtil {
    private DataGenerateUtil() {
    }

    /** How long the popup stays open: the index is what PopupConfig.popupDelayClose stores. */
    public static List<ChooseItem> getPopupDelay(Context context) {
        int[] names = {R.string.popup_delay_3, R.string.popup_delay_5, R.string.popup_delay_10,
                R.string.popup_delay_15, R.string.popup_delay_30, R.string.popup_delay_never};
        List<ChooseItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new ChooseItem(i, context.getString(names[i])));
        }
        return items;
    }

    /**
     * What can be read aloud, by package: the app's own battery warnings ("GarmeLor"), the messaging apps it knows
     * (WeChat's texts "[n]Name: message" are read from the colon on), and the other apps the user added.
     */
    public static Map<String, TTSItem> getTTSConfig() {
        Map<String, TTSItem> config = new LinkedHashMap<>();
        put(config, new TTSItem("GarmeLor", "", AppContext.getString(R.string.tts_item_battery), "", ""));
        put(config, new TTSItem("com.google.android.apps.messaging", AppContext.getString(R.string.tts_app_messages),
                AppContext.getString(R.string.tts_app_messages), "", ": "));
        put(config, new TTSItem("com.whatsapp", "WhatsApp", "WhatsApp", "", ": "));
        put(config, new TTSItem("org.telegram.messenger", "Telegram", "Telegram", "", ": "));
        put(config, new TTSItem("com.tencent.mm", "WeChat", "WeChat", ": ", ""));
        put(config, new TTSItem("com.google.android.gm", "Gmail", "Gmail", "", ": "));
        for (OtherAppEntity app : TTSCacheUtil.getInstance().getOtherApps()) {
            if (!config.containsKey(app.getPackageName())) {
                put(config, new TTSItem(app.getPackageName(), app.getAppName(), app.getAppName(), "", ": "));
            }
        }
        return config;
    }

    private static void put(Map<String, TTSItem> config, TTSItem item) {
        config.put(item.getPackageName(), item);
    }

    /** A drawable of the app as an image URI. */
    public static String resTranslateUri(Context context, int resId) {
        return "android.resource://" + context.getPackageName() + "/" + resId;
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
