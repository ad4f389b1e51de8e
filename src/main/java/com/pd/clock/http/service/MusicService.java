/*
 * Retrofit interface with two GET calls that fetch music lists as RxJava Observables, each
 * endpoint with its own response type.
 */
package com.pd.clock.http.service;

import com.pd.clock.http.response.MusicListResp;
import com.pd.clock.http.response.OldMusicListResp;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface MusicService {
    @GET("api/clock/getzmlist")
    Observable<MusicListResp> getMusicList();

    @GET("api/clock/getcardlist")
    Observable<OldMusicListResp> getMusicListOld();
}
