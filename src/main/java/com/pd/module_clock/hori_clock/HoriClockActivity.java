/*
 * Shows a full-screen landscape clock that rewrites the time and date every second while the
 * screen is resumed. When the isRotate flag is set, the container is turned upside down. An
 * orientation listener is switched on 2 seconds after each resume. Once on, it finishes the
 * activity when the device is held near 0° or 180°, which is portrait or upside-down portrait.
 * Pausing cancels the timer, the pending switch-on and the listener. Each creation also records an
 * entry event in analytics.
 */
package com.pd.module_clock.hori_clock;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseLandscapeActivity;
import com.pd.clock.utils.youmeng.UMUtils;
import com.pd.module_clock.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/***
 * 横屏钟表
 */
public class HoriClockActivity extends BaseLandscapeActivity {
    private static final String TAG = "HoriClockActivity";
    private TextView mTvTime;
    private TextView mTvDate;
    private Disposable mTimerDisposable;
    private RelativeLayout mRlContainer;

    @Autowired(name = "key_is_rotate")
    boolean isRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        initViews();
        initData();
        // Runs once per creation, so returning to the screen from the background does not count as
        // a new entry.
        umEnter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has already disabled the listener by this point; only the reference is dropped
        // here.
        mOrientationListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the bars is reapplied on every resume.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // The clock runs only between resume and pause, so it does not update while the screen is
        // hidden.
        listen();
        regOrientationListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopListen();
        unRegOrientationListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hori_clock;
    }

    @Override
    protected void initViews() {
        mTvTime = findViewById(R.id.tv_ahc_time);
        mTvDate = findViewById(R.id.tv_ahc_date);
        mRlContainer = findViewById(R.id.rl_ahc_container);
    }

    @Override
    protected void initData() {
        if (isRotate) {
            mRlContainer.setRotation(180);
        }
        mOrientationListener = new MyOrientationListener(this);
    }

    private void listen() {
        // Ticks start at 0 ms and repeat every 1000 ms. They are observed on the main thread
        // because onNext writes to the TextViews.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The time is taken fresh from the system clock rather than from the tick
                        // count, so a late tick still shows the correct time, e.g. "14:05:09".
                        mTvTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm:ss"));
                        StringBuilder builder = new StringBuilder();
                        // The date reads as month and day followed by the Chinese weekday, e.g.
                        // "03月07日 星期四".
                        builder.append(TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                                .append(" ")
                                .append(com.pd.clock.utils.TimeUtils.INSTANCE.getWeekZH());
                        mTvDate.setText(builder.toString());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopListen() {
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
    }

    private MyOrientationListener mOrientationListener;

    private Disposable mRegDisposable;

    private void regOrientationListener() {
        // The listener is switched on only 2000 ms after each resume, so no tilt in the first 2
        // seconds can close the screen.
        mRegDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // Runs on the main thread, where enabling the sensor listener also
                        // happens.
                        mOrientationListener.register();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    private void unRegOrientationListener() {
        // The delayed enable is cancelled too, so it cannot run after the pause.
        mRegDisposable.dispose();
        mOrientationListener.unRegister();
    }

    /**
     * Inner class so it can reach the activity's views and call finish.
     */
    private class MyOrientationListener extends OrientationEventListener {

        public MyOrientationListener(Context context) {
            super(context);
        }

        /**
         * Angles run 0 to 359. ORIENTATION_UNKNOWN (-1), reported when the device lies flat, is
         * ignored.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            // Angles above 340 or below 20 mean portrait, e.g. 350 and 10 both match. -1 is also
            // below 20, which is why it is excluded explicitly.
            if (orientation > 340 || (orientation < 20 && orientation != ORIENTATION_UNKNOWN)) {
                Log.d(TAG, "onOrientationChanged: angle: 0");
                // Both views are hidden before finishing, so the clock text vanishes at once while
                // the activity closes.
                mTvDate.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                finish();
            } else if (!(orientation > 71 && orientation < 109) && orientation > 161 && orientation < 199) {
                Log.d(TAG, "onOrientationChanged: 180");
                mTvDate.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                finish();
            }
        }

        public void register() {
            // enable starts delivery of sensor readings to onOrientationChanged; disable below
            // stops it.
            enable();
        }

        public void unRegister() {
            disable();
        }
    }

    /**
     * 统计进入横屏时钟
     */
    private void umEnter(){
        // The event is recorded under the key HengPingYe with the value 进入.
        Map<String, String> map = new HashMap<>();
        map.put("HengPingYe", "进入");
        UMUtils.getInstance(this).pagesNum(map);
    }
}
