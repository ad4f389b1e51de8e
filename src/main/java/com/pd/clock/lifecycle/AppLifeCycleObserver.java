/*
 * Records when the observed owner last went to the background. On return to the foreground, it
 * opens the fetch-ad screen if the ad switch is on and the time away was long enough. onCreate and
 * onStop both write mLastBackgroundTS, and onStart reads it. onStart compares the gap against the
 * configured seconds from SPManager and a fixed 500 ms floor. After a 100 ms timer it routes to
 * the fetch-ad page, unless the provider reports that page already in the stack. The other
 * callbacks only log.
 */
package com.pd.clock.lifecycle;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.dtbus.ggs.KGSManager;
import com.pd.clock.router.Router;
import com.pd.clock.router.provider.IFetchADProvider;
import com.pd.clock.sp.SPManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @apiNote 生命周期相关
 */
public class AppLifeCycleObserver implements DefaultLifecycleObserver {
    private static final String TAG = "AppLifeCycleObserver";

    public interface ForegroundListener {

    }

    /**
     * Wall-clock millis of the latest onCreate or onStop; onStart measures the time away from this
     * value.
     */
    private long mLastBackgroundTS;
    /**
     * Floor in millis, so a stop and start within half a second never triggers the ad, even when
     * the configured time is 0.
     */
    private static final long DEFAULT_TIME_GAP = 500L;

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onCreate: ");
        mLastBackgroundTS = System.currentTimeMillis();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onStart: " + owner.getClass().getSimpleName());
        boolean adOpen = KGSManager.Companion.getKGStatus(KGSManager.Companion.getGDT(), Utils.getApp());
        Log.d(TAG, "onStart: " + owner.getClass().getSimpleName() + " adOpen: " + adOpen);
        if (!adOpen) {
            return;
        }
        long timeGap = System.currentTimeMillis() - mLastBackgroundTS;
        long configTime = SPManager.INSTANCE.getFetchADTime();
        Log.d(TAG, "onStart: 后台停留时长: " + timeGap + " configTime: " + configTime);
        // The configured time is in seconds. For example, with configTime 5, timeGap must exceed
        // 5000 ms; with configTime 0, only the 500 ms floor applies.
        if (timeGap > configTime * 1000L && timeGap > DEFAULT_TIME_GAP) {
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            IFetchADProvider provider = Router.getInstance().provideFetchAD();
                            Log.d(TAG, "accept: isFetchAdActivityInStack: " + provider.isFetchAdActivityInStack());
                            // Skips routing when the fetch-ad activity already exists, so
                            // returning to the app does not stack a second copy.
                            if (!provider.isFetchAdActivityInStack()) {
                                Router.getInstance().toFetchAD(Utils.getApp(), null);
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onStop: " + owner.getClass().getSimpleName());
        mLastBackgroundTS = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "onDestroy: ");
    }
}
