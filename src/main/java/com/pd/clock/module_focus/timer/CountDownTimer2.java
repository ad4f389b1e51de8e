package com.pd.clock.module_focus.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. Callbacks run on the main thread: onTick with the
 * remaining milliseconds right after start or resume and then every countDownInterval, onFinish
 * once the time is up. Time spent paused is not counted.
 */
public abstract class CountDownTimer2 {
    private final long mMillisInFuture;
    private final long mCountdownInterval;

    /**
     * elapsedRealtime at which the countdown ends while running.
     */
    private long mStopTimeInFuture;
    /**
     * Remaining milliseconds, kept while paused.
     */
    private long mMillisLeft;
    private boolean mCancelled = false;
    private boolean mPaused = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                onTick(millisLeft);
                // The last tick waits only for what is left, so onFinish comes on time.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public CountDownTimer2 start() {
        mCancelled = false;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        return this;
    }

    public void pause() {
        if (mCancelled || mPaused) {
            return;
        }
        mPaused = true;
        mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mCancelled || !mPaused) {
            return;
        }
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft;
        mHandler.post(mTick);
    }

    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public boolean cancelled() {
        return mCancelled;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
