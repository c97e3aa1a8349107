package net.garmelor.network.manager;

import io.reactivex.Observable;

import net.garmelor.entity.TokenInfo;
import net.garmelor.util.SPHelp;

/** The user's server token, kept in the user preferences. */
public class TokenManager {
    public static final String KEY_TOKEN = "key_token";
    private static final TokenManager INSTANCE = new TokenManager();

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public String getTokenFromCacheString() {
        return (String) SPHelp.getUserParam(KEY_TOKEN, "");
    }

    /** Raw, as DataManager flat-maps it with raw functions. */
    public Observable getTokenFromCache() {
        return Observable.fromCallable(this::getTokenFromCacheString);
    }

    public void cacheToken(TokenInfo tokenInfo) {
        SPHelp.setUserParam(KEY_TOKEN, tokenInfo.getToken());
    }

    /** A temporary token from the server, for a user who is not logged in. */
    public Observable<String> getTempToken() {
        return DataManager.getTempToken();
    }
}
