/*
 * Fetches an ad configuration over HTTP during background job work and stores one of its values as
 * the fetch-ad time. Callers hand work to enqueueWork. The framework later runs onHandleWork off
 * the main thread, and that calls requestApi, which waits there for the request to finish. On
 * success the data's clock value goes into SPManager through setFetchADTime; on failure only a log
 * line is written, so the stored value stays as it was.
 */
package com.pd.clock.service.fetch_ad_service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.pd.clock.service.fetch_ad_service.bo.FetchADBO;
import com.pd.clock.sp.SPManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class FetchADJobService extends JobIntentService {
    /**
     * The same id is used for every enqueue, because JobIntentService expects one fixed job id per
     * service class.
     */
    public static final int JOB_ID = 1;
    private static final String TAG = "FetchADJobService";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchADJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d(TAG, "onHandleWork: ");
        // The Intent's contents are not read, so every job runs the same request.
        requestApi();
    }

    /**
     * Builds a new Retrofit client for each request. The network call runs on the io scheduler and
     * the job's thread waits for its result and writes the preference, so the work ends with it.
     */
    private void requestApi() {
        new Retrofit.Builder().baseUrl("http://config.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(FetchADConfigService.class)
                .getADConfig()
                .subscribeOn(Schedulers.io())
                .blockingSubscribe(new Observer<FetchADBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FetchADBO fetchADBO) {
                        // 获取时间成功，保存时间
                        SPManager.INSTANCE.setFetchADTime(fetchADBO.getData().getClock());
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure ends here, so getFetchADTime keeps
                        // returning the last saved value, or 180 if none was ever saved.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Retrofit resolves the relative path against the builder's base URL, and the Gson converter
     * maps the JSON body onto FetchADBO.
     */
    private interface FetchADConfigService {
        @GET("json/conf.json")
        Observable<FetchADBO> getADConfig();
    }

}
