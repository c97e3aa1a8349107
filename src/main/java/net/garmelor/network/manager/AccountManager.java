/*
 * Stores the user's AccountInfo as Gson JSON under one preference key through SPHelp, behind a
 * single shared instance. Clearing writes the default JSON back and blanks the token under
 * TokenManager's key.
 */
package net.garmelor.network.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.garmelor.entity.net.AccountInfo;
import net.garmelor.util.SPHelp;

/** The user's account, cached as JSON in the user preferences. */
public class AccountManager {
    public static final String KEY_ACCOUNT_INFO = "key_account_info";
    /**
     * Written on clear and returned when nothing is cached, so a new or cleared account parses
     * with active set to false.
     */
    public static final String DEFAULT_ACCOUNT_INFO = "{\"active\":false}";
    private static final AccountManager INSTANCE = new AccountManager();
    private final Gson gson = new Gson();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public AccountInfo getAccountInfoFromCache() {
        String json = (String) SPHelp.getUserParam(KEY_ACCOUNT_INFO, DEFAULT_ACCOUNT_INFO);
        AccountInfo accountInfo = new AccountInfo();
        // An empty stored string skips parsing and returns a default-constructed AccountInfo.
        if (!TextUtils.isEmpty(json)) {
            accountInfo = gson.fromJson(json, AccountInfo.class);
        }
        return accountInfo;
    }

    public void cacheAccountInfo(AccountInfo accountInfo) {
        SPHelp.setUserParam(KEY_ACCOUNT_INFO, gson.toJson(accountInfo));
    }

    /** Forgets the account and its token (logout, or the server said the token is invalid). */
    public void clearAccountInfo() {
        SPHelp.setUserParam(KEY_ACCOUNT_INFO, DEFAULT_ACCOUNT_INFO);
        // Clearing the token here keeps a logged-out account from still sending the old token.
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, "");
    }

    /**
     * Parses the cache on every call; no parsed account is kept in memory.
     */
    public boolean checkIsLogin() {
        return getAccountInfoFromCache().isLogin();
    }

    public AccountInfo parserAccountInfo(String json) {
        return gson.fromJson(json, AccountInfo.class);
    }
}
