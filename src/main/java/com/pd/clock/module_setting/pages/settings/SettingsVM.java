/*
 * Exposes the repository's push-each-other response as LiveData. Each call to getPushEachOther
 * subscribes again and starts a new request, but always returns the same MutableLiveData.
 * Observers therefore see every successful response. Errors are only logged, so the LiveData keeps
 * its previous value, or stays empty if none has arrived.
 */
package com.pd.clock.module_setting.pages.settings;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pd.clock.base.BaseViewModel;
import com.pd.clock.http.response.PushEachOtherResp;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SettingsVM extends BaseViewModel {
    private static final String TAG = "SettingsVM";

    private MutableLiveData<PushEachOtherResp> mPushEachOtherData = new MutableLiveData<>();

    private SettingsRepository mRepository = new SettingsRepository();

    public LiveData<PushEachOtherResp> getPushEachOther() {
        mRepository
                .getPushEachOther()
                .subscribe(
                        new Observer<PushEachOtherResp>() {
                            @Override
                            public void onSubscribe(Disposable d) {}

                            @Override
                            public void onNext(PushEachOtherResp res) {
                                // setValue must run on the main thread; this holds because the
                                // repository observes on AndroidSchedulers.mainThread().
                                mPushEachOtherData.setValue(res);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request leaves mPushEachOtherData unchanged; observers
                                // get no error signal.
                                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {}
                        });

        // Returned at once, before the response arrives; the value shows up later through
        // observers.
        return mPushEachOtherData;
    }
}
