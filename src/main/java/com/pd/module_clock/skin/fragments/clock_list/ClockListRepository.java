/*
 * Supplies the fixed list of clock styles as an Observable. The list is built on the io scheduler
 * and delivered on the main thread, so subscribers can write it straight into LiveData. Each
 * subscription builds a new list.
 */
package com.pd.module_clock.skin.fragments.clock_list;

import com.pd.clock.base.BaseRepository;
import com.pd.module_clock.clock_main.fragments.ClockType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClockListRepository extends BaseRepository {

    public Observable<List<ClockListFragment.ClockVO>> getClocks() {
        return Observable.create((ObservableEmitter<List<ClockListFragment.ClockVO>> emitter) -> {
            ArrayList<ClockListFragment.ClockVO> list = new ArrayList<>();
            // The order here is the order of the grid tiles. There are seven entries, each
            // unselected.
            Collections.addAll(list,
                    new ClockListFragment.ClockVO(ClockType.POINTER_DARK, false),
                    new ClockListFragment.ClockVO(ClockType.NUMBER_DIGITAL, false),
                    new ClockListFragment.ClockVO(ClockType.FLIP_BLACK, false),
                    new ClockListFragment.ClockVO(ClockType.POINTER_WHITE, false),
                    new ClockListFragment.ClockVO(ClockType.FLIP_DOUBLE, false),
                    new ClockListFragment.ClockVO(ClockType.FLIP_TRANS, false),
                    new ClockListFragment.ClockVO(ClockType.POINTER_WHITE_TEXT, false)
            );
            // The list is emitted once per subscription.
            emitter.onNext(list);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
