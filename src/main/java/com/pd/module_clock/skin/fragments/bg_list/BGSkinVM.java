/*
 * Holds the skin-list screen state: it loads skin lists from BGSkinRepository through RxJava,
 * keeps only the inner list of each response, and publishes the results into LiveData on the main
 * thread. Each newly loaded list is also copied into wrapper objects with a selection flag, and
 * the first wrapper starts selected. The category methods then use that wrapper list to drive a
 * separate "current category" LiveData. Call getSkinsNew first: selectDefaultCategory and
 * selectCategory read the wrapper list it fills.
 */
package com.pd.module_clock.skin.fragments.bg_list;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pd.clock.base.BaseViewModel;
import com.pd.clock.http.response.SkinListNewResp;
import com.pd.clock.http.response.SkinListResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BGSkinVM extends BaseViewModel {

    private static final String TAG = "BGSkinVM";

    /**
     * Each LiveData is created once in the constructor and then reused, so every load replaces the
     * value that existing observers see.
     */
    private MutableLiveData<List<BGSkinFragment.BGVO>> mBGData;
    private MutableLiveData<List<BGSkinFragment.CategoryVO>> mCategoryData;
    private MutableLiveData<List<SkinListResp.DataBean.ListBean>> mSkinData;
    /**
     * Parallels mSkinData, with each item paired with an isSelected flag that wrap sets.
     */
    private MutableLiveData<List<SkinListWrapper>> mWrapperData;

    private MutableLiveData<List<SkinListNewResp.DataBean.ListBean>> mSkinNewData;
    /**
     * Filled by getSkinsNew via wrapNew; selectCategory rewrites its isSelected flags and re-posts
     * it.
     */
    private MutableLiveData<List<SkinListNewWrapper>> mNewWrapperData;

    /**
     * Holds the one wrapper last picked by selectDefaultCategory or selectCategory; it keeps its
     * old value when neither finds an item.
     */
    private MutableLiveData<SkinListNewWrapper> mCurrCategoryData;

    private BGSkinRepository mRepository;

    public BGSkinVM() {
        mBGData = new MutableLiveData<>();
        mCategoryData = new MutableLiveData<>();
        mSkinData = new MutableLiveData<>();
        mWrapperData = new MutableLiveData<>();

        mSkinNewData = new MutableLiveData<>();
        mNewWrapperData = new MutableLiveData<>();

        mCurrCategoryData = new MutableLiveData<>();

        mRepository = new BGSkinRepository();
    }

    @Deprecated
    public LiveData<List<BGSkinFragment.BGVO>> getBGList() {
        mRepository.getBGListOld().subscribe(new Observer<List<BGSkinFragment.BGVO>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<BGSkinFragment.BGVO> bgvos) {
                mBGData.setValue(bgvos);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return mBGData;
    }

    @Deprecated
    public LiveData<List<BGSkinFragment.CategoryVO>> getCategories() {
        mRepository.getCategoryListOld().subscribe(new Observer<List<BGSkinFragment.CategoryVO>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<BGSkinFragment.CategoryVO> categoryVOS) {
                mCategoryData.setValue(categoryVOS);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return mCategoryData;
    }

    /**
     * Each call subscribes again, so it reloads the list, but it always returns the same mSkinData
     * instance.
     */
    public LiveData<List<SkinListResp.DataBean.ListBean>> getSkins() {
        mRepository.getSkinList()
                .map(new Function<SkinListResp, List<SkinListResp.DataBean.ListBean>>() {
                    @Override
                    public List<SkinListResp.DataBean.ListBean> apply(@NonNull SkinListResp skinListResp) throws Throwable {
                        // Reduces the response to its inner list before the thread switch, so
                        // observers only ever receive the list.
                        return skinListResp.getData().getList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SkinListResp.DataBean.ListBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<SkinListResp.DataBean.ListBean> list) {
                        mSkinData.setValue(list);
                        // Both LiveData get the same fetched items; the wrapper list is a fresh
                        // list with index 0 preselected.
                        mWrapperData.setValue(wrap(list));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed load only logs the message; both LiveData keep their previous
                        // values.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return mSkinData;
    }

    /**
     * Same flow as getSkins, but for the new response type. Its result also feeds mNewWrapperData,
     * which the category methods depend on.
     */
    public LiveData<List<SkinListNewResp.DataBean.ListBean>> getSkinsNew() {
        mRepository.getSkinListNew()
                .map(new Function<SkinListNewResp, List<SkinListNewResp.DataBean.ListBean>>() {
                    @Override
                    public List<SkinListNewResp.DataBean.ListBean> apply(@NonNull SkinListNewResp listNewResp) throws Throwable {
                        return listNewResp.getData().getList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SkinListNewResp.DataBean.ListBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<SkinListNewResp.DataBean.ListBean> list) {
                        mSkinNewData.setValue(list);
                        mNewWrapperData.setValue(wrapNew(list));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mSkinNewData;
    }

    public LiveData<List<SkinListNewWrapper>> subscribeCategory() {
        return mNewWrapperData;
    }

    public LiveData<SkinListNewWrapper> subscribeCurrCategory() {
        return mCurrCategoryData;
    }

    public void selectDefaultCategory() {
        List<SkinListNewWrapper> list = mNewWrapperData.getValue();
        // Does nothing until a non-empty wrapper list has been loaded. It leaves the isSelected
        // flags alone; right after wrapNew, index 0 is already the selected one, so the two agree.
        if (list != null && list.size() > 0) {
            mCurrCategoryData.setValue(list.get(0));
        }
    }

    /**
     * Expects mNewWrapperData to already hold a list. Example: with four categories and
     * newPosition 2, the flags become false, false, true, false, and item 2 becomes the current
     * category. If newPosition is outside 0..size-1, every flag is cleared and the current
     * category stays unchanged.
     */
    public void selectCategory(int newPosition) {
        List<SkinListNewWrapper> list = mNewWrapperData.getValue();
        for (int i = 0; i < list.size(); i++) {
            if (newPosition == i) {
                list.get(i).isSelected = true;
                mCurrCategoryData.setValue(list.get(i));
            } else {
                list.get(i).isSelected = false;
            }
        }
        // The same list object is posted again; setValue still notifies observers, so views bound
        // to subscribeCategory redraw with the new flags.
        mNewWrapperData.setValue(list);
    }

    /**
     * Example: three beans give wrappers flagged true, false, false. An empty input gives an empty
     * list with nothing selected.
     */
    private List<SkinListWrapper> wrap(List<SkinListResp.DataBean.ListBean> beanList) {
        List<SkinListWrapper> result = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            SkinListWrapper wrapper = new SkinListWrapper();
            wrapper.data = beanList.get(i);
            if (i == 0) {
                wrapper.isSelected = true;
            } else {
                wrapper.isSelected = false;
            }
            result.add(wrapper);
        }
        return result;
    }

    private List<SkinListNewWrapper> wrapNew(List<SkinListNewResp.DataBean.ListBean> beanList) {
        List<SkinListNewWrapper> result = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            SkinListNewWrapper wrapper = new SkinListNewWrapper();
            wrapper.data = beanList.get(i);
            if (i == 0) {
                wrapper.isSelected = true;
            } else {
                wrapper.isSelected = false;
            }
            result.add(wrapper);
        }
        return result;
    }

    /**
     * Pairs one response item with a selection flag so the list and its selected state travel
     * together.
     */
    public static class SkinListWrapper {
        public SkinListResp.DataBean.ListBean data;
        public boolean isSelected;

        @Override
        public String toString() {
            return "SkinListWrapper{" +
                    "data=" + data +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * Same pairing for the new response type; selectCategory changes isSelected in place on these
     * instances.
     */
    public static class SkinListNewWrapper {
        public SkinListNewResp.DataBean.ListBean data;
        public boolean isSelected;

        @Override
        public String toString() {
            return "SkinListNewWrapper{" +
                    "data=" + data +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
