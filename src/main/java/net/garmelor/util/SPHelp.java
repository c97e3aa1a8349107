package net.garmelor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value settings, kept in one SharedPreferences file. */
public final class SPHelp {
    private static final String APP_FILE = "app_param";
    private static SharedPreferences appPreferences;

    private SPHelp() {
    }

    public static void init(Context context) {
        appPreferences = context.getApplicationContext().getSharedPreferences(APP_FILE, Context.MODE_PRIVATE);
    }

    public static Object getAppParam(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return appPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return appPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return appPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return appPreferences.getFloat(key, (Float) defaultValue);
        }
        return appPreferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void setAppParam(String key, Object value) {
        SharedPreferences.Editor editor = appPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
