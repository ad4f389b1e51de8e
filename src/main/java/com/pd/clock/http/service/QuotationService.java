/*
 * Retrofit interface with one GET call that emits QuotationResp through an RxJava Observable.
 */
package com.pd.clock.http.service;

import com.pd.clock.http.response.QuotationResp;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface QuotationService {
    @GET("api/clock/getcontent")
    Observable<QuotationResp> getQuotations();
}
