package net.garmelor.network;

import net.garmelor.network.manager.TokenManager;

import java.util.Objects;

import okhttp3.Request;

public class Dao {
    private static MainApiService mainApiService;
    private static String serviceBaseUrl;

    /** The API of the server at NetworkConfig's base URL. */
    public static synchronized MainApiService getMainApiService() {
        String baseUrl = NetworkConfig.getBaseUrl();
        if (mainApiService == null || !Objects.equals(baseUrl, serviceBaseUrl)) {
            mainApiService = RetrofitHolder.create(baseUrl, Dao::addPublicParams).create(MainApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return mainApiService;
    }

    /** Every request carries the user's token (empty when not logged in). */
    public static Request addPublicParams(Request request) {
        return request.newBuilder().header("token", TokenManager.getInstance().getTokenFromCacheString()).build();
    }
}
