/*
 * Starts the quotation request, handles results on the main thread and saves each response to a
 * disk cache instead of exposing it, so the cache is the only place the data ends up. A failed
 * request is only logged and leaves any earlier cached response unchanged. Each call to
 * getQuotations sends a new request.
 */
package com.pd.module_clock.clock_main;

import android.util.Log;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.pd.clock.base.BaseViewModel;
import com.pd.clock.http.response.QuotationResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ClockMainVM extends BaseViewModel {
    private static final String TAG = "ClockMainVM";
    private ClockMainRepository mRepository;

    public ClockMainVM() {

        mRepository = new ClockMainRepository();
    }

    public void getQuotations() {
        // The repository has already moved the request onto the IO scheduler; observeOn brings the
        // callbacks back to the main thread.
        mRepository.getQuotations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuotationResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Log.d(TAG, "getQuotations: start fetching");
                    }

                    @Override
                    public void onNext(QuotationResp resp) {
                        Log.d(TAG, "getQuotations: received data: " + resp);

                        // 保存到缓存
                        CacheDiskUtils.getInstance("disk_cache_quotations")
                                .put("key_disk_cache_quotations", resp);

                        Log.d(TAG, "getQuotations: cached successfully");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getQuotations error: " + e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "getQuotations: completed");
                    }
                });
    }
}
