/*
 * Loads the track list through MusicListRepository and wraps each entry in a MusicBO that starts
 * unselected. It publishes the list into a single MutableLiveData that every getMusicList call
 * returns. Each call subscribes to a fresh request; a failure is only logged, so the LiveData
 * keeps whatever value it already held. It also builds a SongInfo for a track id, off the main
 * thread.
 */
package com.pd.clock.module_music.pages.music_list;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.SongInfo;
import com.pd.clock.base.BaseViewModel;
import com.pd.clock.http.response.MusicListResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MusicListVM extends BaseViewModel {
    private static final String TAG = "MusicListVM";

    private MutableLiveData<List<MusicBO>> mMusicListData;
    private MusicListRepository mRepository;

    public MusicListVM() {
        mMusicListData = new MutableLiveData<>();
        mRepository = new MusicListRepository();
    }

    public LiveData<List<MusicBO>> getMusicList() {
        mRepository.getMusicList()
                .map(new Function<MusicListResp, List<MusicListResp.DataBean.ListBean>>() {
                    @Override
                    public List<MusicListResp.DataBean.ListBean> apply(MusicListResp resp) throws Throwable {
                        // If the response's list is null, this map's null result ends the stream
                        // in onError, because RxJava 3 rejects null values.
                        return resp.getData().getList();
                    }
                })
                .map(new Function<List<MusicListResp.DataBean.ListBean>, List<MusicBO>>() {
                    @Override
                    public List<MusicBO> apply(List<MusicListResp.DataBean.ListBean> dataBeans) throws Throwable {
                        // Presized to the response count, since each bean yields exactly one
                        // MusicBO in the same order.
                        List<MusicBO> result = new ArrayList<>(dataBeans.size());
                        for (MusicListResp.DataBean.ListBean dataBean : dataBeans) {
                            MusicBO musicBO = new MusicBO();
                            musicBO.selected = false;
                            musicBO.data = dataBean;
                            result.add(musicBO);
                        }
                        return result;
                    }
                })
                .subscribe(new Observer<List<MusicBO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MusicBO> musicList) {
                        // setValue is allowed here because the repository delivers on the main
                        // thread.
                        mMusicListData.setValue(musicList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return mMusicListData;
    }

    /**
     * Pairs a response item with a selection flag that the fragment changes directly and the
     * adapter reads when binding.
     */
    public static class MusicBO {
        public boolean selected;
        public MusicListResp.DataBean.ListBean data;

        @Override
        public String toString() {
            return "MusicBO{" +
                    "selected=" + selected +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Returns a cold Observable: nothing runs until it is subscribed. The SongInfo is built on the
     * io scheduler and delivered on the main thread.
     */
    public Observable<SongInfo> generateSongInfo(String trackId, String cover) {
        return Observable.create(new ObservableOnSubscribe<SongInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SongInfo> emitter) throws Throwable {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(trackId);
                // The song URL is built from the track id on the music host
                songInfo.setSongUrl("http://resources.music-host.example/bgmusic/" + trackId + ".m4a");
                songInfo.setSongCover(cover);
                // Only one value is emitted and onComplete is never called; the fragment's
                // subscriber acts on that single onNext or on an error thrown while building it.
                emitter.onNext(songInfo);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
