/*
 * Runs a full-screen focus session that either counts up from zero or counts down from a set
 * number of minutes, chosen by the forward flag read from the launching intent. A separate
 * one-second ticker keeps the wall clock, date and weekday on screen. The pause and resume buttons
 * stop and restart the active timer while summing the time spent paused. When the countdown
 * finishes or the user cancels, the result record kept in FocusingVM gets its end time, elapsed
 * seconds and paused seconds. That record is then passed to the result screen before the activity
 * closes.
 */
package com.pd.clock.module_focus.focusing;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.module_focus.R;
import com.pd.clock.module_focus.timer.CountDownTimer2;
import com.pd.clock.module_focus.widgets.FocusProgressView;
import com.pd.clock.orm.entity.module_focus.FocusResultEntity;
import com.pd.clock.router.Router;
import com.pd.clock.utils.youmeng.UMUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FocusingActivity extends BaseActivity {

    private static final String TAG = "FocusingActivity";

    /**
     * Session length in minutes, read from the launch extra; only the countdown mode uses it.
     */
    @Autowired(name = "key_focus_config_minutes")
    int minutes;

    /**
     * True selects the count-up timer, false the countdown.
     */
    @Autowired(name = "key_focus_config_forward")
    boolean forward;

    private FocusingVM mViewModel;

    // 开始暂停的时间, 与点击恢复时的时间差为本次暂停的时间
    private long mPauseStartTime = 0;
    // 暂停时间总时间
    private long mTotalPauseDuration = 0;

    private TextView mTvTime;

    private TextView mTvDate;

    private TextView mTvWeek;

    private FocusProgressView mProgressView;

    private AppCompatButton mBtnPause;

    private AppCompatButton mBtnResume;

    private AppCompatButton mBtnCancel;

    private ImageView mIvMusic;

    /**
     * Holds the clock tickers started by initDateTime; it is disposed only in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Handle of the current count-up interval; each resume in forward mode replaces it with a new
     * subscription.
     */
    private Disposable mForwardDisposable;

    /**
     * Seconds counted up so far in forward mode; it lives outside the interval, so it survives a
     * pause and resume.
     */
    private Long mPassedTime = 0L;

    /**
     * Stays null in forward mode, so each use checks it first.
     */
    private CountDownTimer2 mTimer;

    private Handler mHandler;

    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the looper of the calling thread; requireNonNull throws if that thread has
        // none.
        mHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));

        initViews();
        initData();

        // Records one page-entry analytics event per creation.
        umEnter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second clock tickers, the count-up and the countdown so they no longer
        // write to views after the activity is gone.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        if (mForwardDisposable != null) {
            mForwardDisposable.dispose();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the bars are hidden again after coming back from another
        // screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focusing;
    }

    @Override
    protected void initViews() {
        mTvTime = findViewById(R.id.tv_af_time);
        mTvDate = findViewById(R.id.tv_af_date);
        mTvWeek = findViewById(R.id.tv_af_week);

        mProgressView = findViewById(R.id.fpv_af);

        mBtnPause = findViewById(R.id.btn_af_pause);
        mBtnResume = findViewById(R.id.btn_af_resume);
        mBtnCancel = findViewById(R.id.btn_af_cancel);

        mIvMusic = findViewById(R.id.iv_af_music);
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData: minutes: " + minutes + " forward: " + forward);
        // NewInstanceFactory builds a fresh FocusingVM on each call instead of one kept by the
        // activity's ViewModelStore, so the record lives only as long as this field.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(FocusingVM.class);
        // Must exist before initDateTime runs, because that subscriber adds its handle to this
        // container.
        mCompositeDisposable = new CompositeDisposable();

        initDateTime();

        if (forward) {
            initForwardTimer();
        } else {
            initCountDown();
        }

        // The start timestamp is taken after the timer has begun, and stopCountDown measures
        // elapsed seconds from it.
        initEntity();

        initClicks();
    }

    private void initEntity() {
        FocusResultEntity entity = new FocusResultEntity();
        entity.startTs = System.currentTimeMillis();
        mViewModel.setEntity(entity);
    }

    private void initClicks() {
        // Debounced so a quick double tap fires once. Pausing marks when the pause began; the
        // count-up interval is disposed outright, while the countdown is paused in place.
        ClickUtils.applySingleDebouncing(mBtnPause, v -> {
            mPauseStartTime = System.currentTimeMillis();
            if (forward) { // 正计时
                mForwardDisposable.dispose();
            } else { // 倒计时
                if (mTimer != null) {
                    mTimer.pause();
                }
            }

            mBtnResume.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnPause.setVisibility(View.GONE);

            umFunc("ZanTingJiShi", "ZanTingJiShi");
        });

        ClickUtils.applySingleDebouncing(mBtnResume, v -> {
            // Adds a gap only when a pause was marked, then clears the mark so it is not counted
            // twice; e.g. a pause lasting 30 s adds 30000 ms.
            if (mPauseStartTime > 0) {
                long mOnceDuration = System.currentTimeMillis() - mPauseStartTime;
                mTotalPauseDuration += mOnceDuration;
                mPauseStartTime = 0L;
            }

            if (forward) { // 正计时
                // Count-up restarts with a new interval, and mPassedTime carries the earlier
                // seconds forward.
                initForwardTimer();
                initDateTime();
            } else { // 倒计时
                if (mTimer != null) {
                    mTimer.resume();
                }
            }

            mBtnResume.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
            mBtnPause.setVisibility(View.VISIBLE);

            umFunc("HuiFuJiShi", "HuiFuJiShi");
        });

        ClickUtils.applySingleDebouncing(mBtnCancel, v -> {
            // 取消计时器
            if (mTimer != null) {
                mTimer.cancel();
            }
            mBtnResume.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
            mBtnPause.setVisibility(View.VISIBLE);

            umFunc("TingZhiJiShi", "TingZhiJiShi");

            // Records the result and opens the result screen; the finish call below closes this
            // screen without waiting for that navigation.
            stopCountDown();

            finish();
        });

        ClickUtils.applySingleDebouncing(mIvMusic, v -> {
            // The router's return value is cast to DialogFragment and shown under the tag "music".
            DialogFragment musicDialog = (DialogFragment) Router.getInstance().toMusicList(FocusingActivity.this, null);
            musicDialog.show(getSupportFragmentManager(),"music");
        });
    }

    private void stopCountDown() {
        // Closes any open pause first, so a session ended while paused still counts that last gap.
        if (mPauseStartTime > 0) {
            long mOnceDuration = System.currentTimeMillis() - mPauseStartTime;
            mTotalPauseDuration += mOnceDuration;
            mPauseStartTime = 0L;
        }

        // The LiveData already holds the record from initEntity, so the observer gets it once this
        // activity is at least started; if the countdown ends in the background, delivery waits
        // until it returns.
        mViewModel.getEntity().observe(this, resultEntity -> {
            resultEntity.endTs = System.currentTimeMillis();

            // 从开始到结束的总秒数, 暂停总秒数单独记录
            resultEntity.secs = (resultEntity.endTs - resultEntity.startTs) / 1000L;
            // E.g. 600 s from start to end with 120 s paused gives secs 600 and pauseSecs 120, so
            // secs includes the paused time.
            resultEntity.pauseSecs = mTotalPauseDuration / 1000L;

            Router.getInstance().toFocusResult(FocusingActivity.this, resultEntity, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {

                }

                @Override
                public void onArrival(Postcard postcard) {
                    // Closes this screen once the result screen has been reached.
                    finish();
                }

                @Override
                public void onInterrupt(Postcard postcard) {

                }
            });
        });
    }

    private void initCountDown() {

        // The duration is built in long arithmetic through 60L, so large minute values don't
        // overflow int; 25 minutes gives 1,500,000 ms with a tick every 1000 ms.
        mTimer = new CountDownTimer2(minutes * 60L * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passes remaining whole seconds, e.g. 1,499,400 ms left becomes 1499.
                mProgressView.tick(0L, millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                // Draws the end state with nothing left, then records the result and navigates to
                // it.
                mProgressView.end(0L,0L);

                stopCountDown();
            }
        };

        // 启动计时器
        mTimer.start();

        // The progress total is in seconds, e.g. 25 minutes gives 1500.
        mProgressView.start(minutes * 60);
    }

    private void releaseMediaPlayer() {
        // Stops playback only while it is playing, then releases; finally clears the field even if
        // release throws, so later calls skip it.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "releaseMediaPlayer error: " + e.getMessage());
            } finally {
                mMediaPlayer = null;
            }
        }
    }

    private void initForwardTimer() {
        // Emits 0, 1, 2 and so on each second, the first at once, on a background scheduler;
        // observeOn moves delivery to the main thread so views can be touched.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Throwable {
                        Log.d(TAG, "accept: doOnSubscribe ");
                        mProgressView.start(0L);
                        mProgressView.setFullFG(true);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
                        // Kept so the pause button can stop this interval.
                        mForwardDisposable = disposable;
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Long i) {
                        // The interval's i restarts at 0 after each resume and its first value
                        // comes at once, so the running total is kept here and grows from the
                        // second value on.
                        if (i > 0) {
                            mPassedTime += 1L;
                        }
                        mProgressView.tick(i, mPassedTime);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void initDateTime() {
        // Refreshes the 24-hour time, month and day, and weekday every second, delivered on the
        // main thread.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
                        long time = System.currentTimeMillis();
                        String timeText = TimeUtils.millis2String(time, "HH:mm");
                        String dd = TimeUtils.millis2String(time, "MM月dd日");
                        // The weekday comes from the project's own TimeUtils object, not the
                        // TimeUtils class imported above.
                        String week = com.pd.clock.utils.TimeUtils.INSTANCE.getWeekZH();
                        mTvTime.setText(timeText);
                        mTvDate.setText(dd);
                        mTvWeek.setText(week);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Cancels a running countdown so it cannot reach onFinish after leaving; going back
        // records no result in either mode.
        if (mTimer != null && !mTimer.cancelled()) {
            mTimer.cancel();
        }
        super.onBackPressed();
    }

    private void umEnter() {
        // Sends one page-view event keyed for this focus screen.
        Map<String, String> params = new HashMap<>();
        params.put("ZhuanZhuZhongYe", "进入");
        UMUtils.getInstance(this).pagesNum(params);
    }

    private void umFunc(String key, String value) {
        // Wraps one key/value pair as a function-use event; the callers here pass the same text as
        // key and value.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        UMUtils.getInstance(this).funcNum(params);
    }
}
