/*
 * Keeps pending widget-install requests in SharedPreferences, one JSON string per token holding
 * styleId, provider and createdAt. get checks age and fields and deletes any entry that fails, and
 * put first sweeps every stored key through get, so expired or malformed entries are removed
 * before the new one is written.
 */
package net.garmelor.service.widget;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class WidgetInstallRequestStore {
    /**
     * 24 h = 86,400,000 ms; an entry is valid only while its age is strictly below this.
     */
    static final long MAX_AGE_MS = 24L * 60L * 60L * 1000L;

    private final SharedPreferences preferences;

    public WidgetInstallRequestStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Request get(String token, long now) {
        if (token == null) {
            return null;
        }
        try {
            String rawValue = preferences.getString(token, null);
            if (rawValue == null) {
                return null;
            }
            JSONObject value = new JSONObject(rawValue);
            long createdAtMillis = value.getLong("createdAt");
            int styleId = value.getInt("styleId");
            String entryKey = value.getString("provider");
            // Example: created at 1,000 and read at 86,401,000 gives an age of exactly MAX_AGE_MS,
            // which fails; a createdAt later than now, a styleId of 0 or an empty provider also
            // fail.
            if (now >= createdAtMillis && now - createdAtMillis < MAX_AGE_MS && styleId > 0 && !entryKey.isEmpty()) {
                return new Request(styleId, entryKey);
            }
        } catch (JSONException | ClassCastException ignored) {
            // Malformed private state is invalid and must be deleted.
        }
        // Reached after a missing field, bad JSON, a non-string preference value or a failed
        // check, so each invalid token is deleted; a token with no stored value returned earlier
        // and is left alone.
        remove(token);
        return null;
    }

    public boolean put(String token, int styleId, String entryKey, long now) {
        // The returned Request is ignored; get is called only so that it removes stale or
        // unreadable entries.
        for (String key : preferences.getAll().keySet()) {
            get(key, now);
        }
        try {
            JSONObject value = new JSONObject()
                    .put("styleId", styleId)
                    .put("provider", entryKey)
                    .put("createdAt", now);
            // commit writes synchronously, and its boolean is returned so callers learn whether
            // the request was stored.
            return preferences.edit().putString(token, value.toString()).commit();
        } catch (JSONException ignored) {
            return false;
        }
    }

    public void remove(String token) {
        preferences.edit().remove(token).commit();
    }

    public static final class Request {
        final int styleId;
        final String provider;

        public Request(int styleId, String entryKey) {
            this.styleId = styleId;
            this.provider = entryKey;
        }
    }
}
