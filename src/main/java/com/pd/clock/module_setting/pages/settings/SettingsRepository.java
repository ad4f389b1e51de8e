/*
 * Queries PushEachOtherService with the app's package name, version code and device manufacturer.
 * It returns an Observable that performs the network call on the IO scheduler and delivers results
 * on the Android main thread. mRetrofit comes from BaseRepository, and nothing is sent until a
 * subscriber attaches.
 */
package com.pd.clock.module_setting.pages.settings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.pd.clock.base.BaseRepository;
import com.pd.clock.http.response.PushEachOtherResp;
import com.pd.clock.http.service.PushEachOtherService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SettingsRepository extends BaseRepository {
    private static final String TAG = "SettingsRepository";

    public Observable<PushEachOtherResp> getPushEachOther() {
        Map<String, String> map = new HashMap<>();
        map.put("bname", AppUtils.getAppPackageName());
        // The version code is turned into a string because every query value in the map is a
        // String.
        map.put("edition", String.valueOf(AppUtils.getAppVersionCode()));
        map.put("cname", DeviceUtils.getManufacturer());

        return mRetrofit.create(PushEachOtherService.class)
                .getPushEachOther(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
