package net.garmelor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: app settings and the user's data, each in its own file.
 * A value is read as the type of its default (String, Integer or Boolean).
 */
public class SPHelp {
    private static final String APP_PARAM = "app_param";
    private static final String USER_PARAM = "user_param";
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Object getAppParam(String key, Object defaultValue) {
        return getParam(APP_PARAM, key, defaultValue);
    }

    public static void setAppParam(String key, Object value) {
        setParam(APP_PARAM, key, value);
    }

    public static Object getUserParam(String key, Object defaultValue) {
        return getParam(USER_PARAM, key, defaultValue);
    }

    public static void setUserParam(String key, Object value) {
        setParam(USER_PARAM, key, value);
    }

    private static Object getParam(String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    private static void setParam(String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
