/*
 * Supplies skin data as RxJava Observables that do their work on the io scheduler and deliver
 * results on the Android main thread. Two methods emit fixed in-memory lists: six backgrounds, all
 * unselected, and four categories with the first marked selected. The other two wrap SkinService
 * requests made through the shared Retrofit instance from HttpManager.
 */
package com.pd.module_clock.skin.fragments.bg_list;

import com.pd.clock.base.BaseRepository;
import com.pd.clock.http.HttpManager;
import com.pd.clock.http.response.SkinListNewResp;
import com.pd.clock.http.response.SkinListResp;
import com.pd.clock.http.service.SkinService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BGSkinRepository extends BaseRepository {

    private static final String TAG = "BGSkinRepository";

    public Observable<List<BGSkinFragment.BGVO>> getBGListOld() {
        return Observable.<List<BGSkinFragment.BGVO>>create(emitter -> {
            List<BGSkinFragment.BGVO> bgs = new ArrayList<>();
            Collections.addAll(bgs,
                    new BGSkinFragment.BGVO(false, ClockBGEnums.BG0),
                    new BGSkinFragment.BGVO(false, ClockBGEnums.BG1),
                    new BGSkinFragment.BGVO(false, ClockBGEnums.BG2),
                    new BGSkinFragment.BGVO(false, ClockBGEnums.BG3),
                    new BGSkinFragment.BGVO(false, ClockBGEnums.BG4),
                    new BGSkinFragment.BGVO(false, ClockBGEnums.BG5)
            );
            // Emits the list once and never calls onComplete, so a subscriber gets one value while
            // the stream stays open.
            emitter.onNext(bgs);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<BGSkinFragment.CategoryVO>> getCategoryListOld() {
        return Observable.<List<BGSkinFragment.CategoryVO>>create(emitter -> {
            List<BGSkinFragment.CategoryVO> categories = new ArrayList<>();
            // Only the first category starts selected.
            Collections.addAll(categories,
                    new BGSkinFragment.CategoryVO(true, "精选"),
                    new BGSkinFragment.CategoryVO(false, "素雅"),
                    new BGSkinFragment.CategoryVO(false, "星空"),
                    new BGSkinFragment.CategoryVO(false, "文艺")
            );

            emitter.onNext(categories);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit builds a new SkinService proxy on each call. The request itself runs when the
     * returned Observable is subscribed.
     */
    public Observable<SkinListResp> getSkinList() {
        return HttpManager.getInstance().getRetrofit().create(SkinService.class).getImg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same threading as getSkinList, but calls getSkins, whose response type is SkinListNewResp.
     */
    public Observable<SkinListNewResp> getSkinListNew() {
        return HttpManager.getInstance().getRetrofit().create(SkinService.class).getSkins()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
