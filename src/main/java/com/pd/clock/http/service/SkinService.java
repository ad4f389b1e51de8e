/*
 * Retrofit interface with two GET calls for skin lists, each endpoint mapped to its own response
 * type as an Observable.
 */
package com.pd.clock.http.service;

import com.pd.clock.http.response.SkinListNewResp;
import com.pd.clock.http.response.SkinListResp;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface SkinService {
    @GET("api/clock/getimgnew")
    Observable<SkinListNewResp> getSkins();

    @GET("api/clock/getimg")
    Observable<SkinListResp> getImg();
}
