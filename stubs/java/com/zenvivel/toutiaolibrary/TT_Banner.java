// Stand-in for the toutiao ad wrapper's com.zenvivel.toutiaolibrary.TT_Banner (no registry serves
// it). It has no ad to serve: once set up, it reports onError after the call returns; it shows no ad.
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import api.ttbanner.Banner_API_TT;

public class TT_Banner {

    public void loadTTBanner(Activity activity, String appId, String posId, int width, int height,
                             int count, boolean closeable, ViewGroup container, int interval,
                             Banner_API_TT.TTBannerListener listener) {
        if (TTSdk.sReady) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no ad"));
        }
    }
}
