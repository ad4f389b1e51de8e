// Stand-in for the toutiao ad wrapper's com.zenvivel.toutiaolibrary.TT_FullVideo (no registry
// serves it). It has no ad to serve: once set up, it reports onError after the call returns, so
// nothing is ever cached and show() shows nothing.
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TT_FullVideo {

    public void LoadTTFullVideo(Activity activity, String appId, String posId, int orientation,
                                boolean muted, int count,
                                api.ttfullvideo.FullVideo_API_TT.TTFullVideoListener listener) {
        if (TTSdk.sReady) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no ad"));
        }
    }

    public void LoadTTFullVideo(Activity activity, String posId, int orientation,
                                api.fullvideo.FullVideo_API_TT.TTFullVideoListener listener) {
        if (TTSdk.sReady) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no ad"));
        }
    }

    public void show(Activity activity) {
    }
}
