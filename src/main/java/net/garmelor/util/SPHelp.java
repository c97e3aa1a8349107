/*
 * Stores and reads values in two private SharedPreferences files, app_param and user_param; each
 * pair of public methods uses one of them. init must run before any get or set, because both
 * static fields are assigned only there. The default's runtime type picks the typed getter and the
 * value's type picks the typed setter. A key must therefore be read with a default of the type it
 * was written with; otherwise SharedPreferences throws ClassCastException.
 */
package net.garmelor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences: app-wide values and the signed-in user's values, typed by their default. */
public final class SPHelp {
    private static SharedPreferences appPreferences;
    private static SharedPreferences userPreferences;

    private SPHelp() {
    }

    public static void init(Context context) {
        appPreferences = context.getSharedPreferences("app_param", Context.MODE_PRIVATE);
        userPreferences = context.getSharedPreferences("user_param", Context.MODE_PRIVATE);
    }

    public static Object getAppParam(String key, Object defaultValue) {
        return get(appPreferences, key, defaultValue);
    }

    public static void setAppParam(String key, Object value) {
        put(appPreferences, key, value);
    }

    public static Object getUserParam(String key, Object defaultValue) {
        return get(userPreferences, key, defaultValue);
    }

    public static void setUserParam(String key, Object value) {
        put(userPreferences, key, value);
    }

    private static Object get(SharedPreferences preferences, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Any other default, including a String or null, reads a string; e.g. a Double default of
        // 1.5 returns the text "1.5" when the key is absent.
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static void put(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double or objects, are saved as their String.valueOf text and
            // come back only as strings; a null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk asynchronously, but a later get sees the new value at once.
        editor.apply();
    }
}
