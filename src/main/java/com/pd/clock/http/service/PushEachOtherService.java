/*
 * Retrofit interface that posts the given map as form-encoded fields and emits the parsed
 * PushEachOtherResp through an RxJava Observable.
 */
package com.pd.clock.http.service;

import com.pd.clock.http.response.PushEachOtherResp;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushEachOtherService {
    @FormUrlEncoded
    @POST("api/Recommendation/getinfo")
    Observable<PushEachOtherResp> getPushEachOther(@FieldMap Map<String, String> params);
}
