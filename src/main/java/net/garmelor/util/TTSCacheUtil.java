package net.garmelor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** Which sources are spoken aloud, by package name ("GarmeLor": the app's own battery warnings). */
public final class TTSCacheUtil {
    private static final String KEY_TTS_SETTINGS = "tts-settings";
    private static TTSCacheUtil instance;

    private TTSCacheUtil() {
    }

    public static synchronized TTSCacheUtil getInstance() {
        if (instance == null) {
            instance = new TTSCacheUtil();
        }
        return instance;
    }

    public Map<String, Boolean> getTTSSettings() {
        Map<String, Boolean> settings = new Gson().fromJson((String) SPHelp.getUserParam(KEY_TTS_SETTINGS, "{}"),
                new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
        return settings == null ? new HashMap<>() : settings;
    }
}
