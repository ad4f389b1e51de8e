/*
 * Builds one Retrofit on the first getInstance call and hands that same instance out afterwards.
 * BaseRepository reads it into each repository's mRetrofit.
 */
package com.pd.clock.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit on BASE_URL. Services return RxJava 3 Observables of Gson-filled
 * responses.
 */
public class HttpManager {
    private static volatile HttpManager INSTANCE;

    private final Retrofit mRetrofit;

    public static HttpManager getInstance() {
        // Double-checked locking. Because INSTANCE is volatile, the unlocked check sees only a
        // fully built manager. The second check inside the lock stops two threads that both saw
        // null from building two managers.
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }

        return INSTANCE;
    }

    private HttpManager() {
        mRetrofit = new Retrofit.Builder().baseUrl(HttpConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
