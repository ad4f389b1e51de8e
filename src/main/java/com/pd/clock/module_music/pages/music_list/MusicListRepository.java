/*
 * Wraps the music endpoints of MusicService, which is built from the shared Retrofit instance on
 * every call. Each method returns the service's Observable with the request running on the io
 * scheduler and results delivered on the Android main thread. Callers can therefore update
 * LiveData or views directly from their subscriber.
 */
package com.pd.clock.module_music.pages.music_list;

import com.pd.clock.base.BaseRepository;
import com.pd.clock.http.HttpManager;
import com.pd.clock.http.response.MusicListResp;
import com.pd.clock.http.response.OldMusicListResp;
import com.pd.clock.http.service.MusicService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MusicListRepository extends BaseRepository {
    private static final String TAG = "MusicListRepository";

    @Deprecated
    public Observable<OldMusicListResp> getMusicListOld() {
        MusicService musicService = HttpManager.getInstance().getRetrofit().create(MusicService.class);
        return musicService.getMusicListOld()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MusicListResp> getMusicList() {
        MusicService musicService = HttpManager.getInstance().getRetrofit().create(MusicService.class);
        return musicService.getMusicList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
