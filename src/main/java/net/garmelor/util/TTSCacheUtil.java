/*
 * Persists text-to-speech choices as JSON in the user's preferences: on/off flags by package name,
 * and a list of extra apps. Each getter parses afresh, so changes made to a returned map or list
 * are kept only after the matching setter is called.
 */
package net.garmelor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.entity.OtherAppEntity;

/** Which sources are spoken aloud, by package name ("GarmeLor": the app's own battery warnings). */
public final class TTSCacheUtil {
    private static final String KEY_TTS_SETTINGS = "tts-settings";
    private static final String KEY_TTS_OTHER_APPS = "tts-other-apps";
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
        // Gson returns null for stored JSON null, so the fallback keeps callers from ever getting
        // null.
        return settings == null ? new HashMap<>() : settings;
    }

    public void setTTSSettings(Map<String, Boolean> settings) {
        SPHelp.setUserParam(KEY_TTS_SETTINGS, new Gson().toJson(settings));
    }

    /** The apps besides the built-in ones that the user chose to have read aloud. */
    public List<OtherAppEntity> getOtherApps() {
        List<OtherAppEntity> apps = new Gson().fromJson((String) SPHelp.getUserParam(KEY_TTS_OTHER_APPS, "[]"),
                new TypeToken<ArrayList<OtherAppEntity>>() {
                }.getType());
        return apps == null ? new ArrayList<>() : apps;
    }

    public void setOtherApps(List<OtherAppEntity> apps) {
        // Overwrites the whole stored list; passing null stores JSON null, which getOtherApps
        // reads back as an empty list.
        SPHelp.setUserParam(KEY_TTS_OTHER_APPS, new Gson().toJson(apps));
    }
}
