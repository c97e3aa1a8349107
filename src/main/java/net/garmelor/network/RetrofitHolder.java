/*
 * Builds a Retrofit instance for a base URL, using Gson to convert bodies and RxJava2 adapters for
 * the call types. Every outgoing request first passes through the given IBuildPublicParams, and
 * the request it returns is the one that gets sent.
 */
package net.garmelor.network;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHolder {
    /** Adds the parameters that every request carries. */
    public interface IBuildPublicParams {
        Request buildPublicParams(Request request);
    }

    public static Retrofit create(String baseUrl, IBuildPublicParams publicParams) {
        // Each create call builds its own OkHttpClient, so Retrofit instances made here share no
        // client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(publicParams.buildPublicParams(chain.request())))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
