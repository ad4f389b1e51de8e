package com.pd.clock.base;

import com.pd.clock.http.HttpManager;

import retrofit2.Retrofit;

public class BaseRepository {
    /**
     * The app-wide Retrofit on HttpConstants.BASE_URL.
     */
    protected Retrofit mRetrofit = HttpManager.getInstance().getRetrofit();
}
