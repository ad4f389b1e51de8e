// Stand-in for the ad switch library's com.zenvivel.switchmodel.SMHolder (no registry serves it).
// It has no ad to serve: the splash reports onFailed after the call returns, once init() has run.
package com.zenvivel.switchmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvivel.switchmodel.splash.SplashViewBuilder;

public class SMHolder {
    private static final SMHolder INSTANCE = new SMHolder();
    private static boolean sReady;

    private final Hot mHot = new Hot();
    private final Splash mSplash = new Splash();

    public static SMHolder getInstance() {
        return INSTANCE;
    }

    /** Set-up entry, called by com.pd.clock.utils.Utils.init3rdSdk after consent. */
    public static void init(Context context) {
        sReady = true;
    }

    public Hot getHot() {
        return mHot;
    }

    public Splash getSplash() {
        return mSplash;
    }

    public static class Hot {
        private int mHotIntervalTime = 5;

        public int getHotIntervalTime(Context context, String type) {
            return mHotIntervalTime;
        }
    }

    public static class Splash {
        public void createSplashView(SplashViewBuilder builder) {
            if (sReady && builder.getCallBack() != null) {
                new Handler(Looper.getMainLooper()).post(() -> builder.getCallBack().onFailed());
            }
        }
    }
}
