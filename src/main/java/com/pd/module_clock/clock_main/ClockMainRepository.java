/*
 * Builds QuotationService from the shared Retrofit instance and returns its quotation request set
 * to run on the IO scheduler; nothing is sent until the caller subscribes.
 */
package com.pd.module_clock.clock_main;

import com.pd.clock.base.BaseRepository;
import com.pd.clock.http.HttpManager;
import com.pd.clock.http.response.QuotationResp;
import com.pd.clock.http.service.QuotationService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ClockMainRepository extends BaseRepository {

    private static final String TAG = "ClockMainRepository";

    public Observable<QuotationResp> getQuotations() {
        return HttpManager.getInstance().getRetrofit()
                .create(QuotationService.class)
                .getQuotations()
                .subscribeOn(Schedulers.io());
    }
}
