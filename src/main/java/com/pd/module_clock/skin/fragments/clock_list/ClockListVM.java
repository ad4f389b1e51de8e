/*
 * Exposes the clock-style list as LiveData. Each getClocks call subscribes to the repository again
 * and stores whatever it emits. The repository already delivers on the main thread, so setValue
 * here runs on the thread LiveData requires.
 */
package com.pd.module_clock.skin.fragments.clock_list;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pd.clock.base.BaseViewModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class ClockListVM extends BaseViewModel {

    private ClockListRepository mRepository;

    private MutableLiveData<List<ClockListFragment.ClockVO>> mClocksData;

    public ClockListVM() {
        mRepository = new ClockListRepository();
        mClocksData = new MutableLiveData<>();
    }

    /**
     * Returns the same mClocksData every time; the value arrives once the repository emits. Errors
     * are ignored, so the LiveData keeps its previous value.
     */
    public LiveData<List<ClockListFragment.ClockVO>> getClocks() {
        mRepository.getClocks().subscribe(new Observer<List<ClockListFragment.ClockVO>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<ClockListFragment.ClockVO> clockVOS) {
                mClocksData.setValue(clockVOS);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return mClocksData;
    }
}
