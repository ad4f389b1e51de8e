/*
 * Shows a full-screen preview of one clock type with a chosen skin URL, both read from fields
 * marked for injection from the "key_clock_type" and "key_skin_type" extras, and applies them when
 * a PreviewConfirmEvent arrives. onCreate places the clock fragment for that type into the
 * container and records a page visit. The activity is subscribed to the event bus only between
 * onResume and onPause. On confirmation it saves both values to preferences, posts change events
 * for other subscribers, shows a progress dialog and finishes about one second later.
 */
package com.pd.module_clock.preview;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.event.clock.ChangeBGEvent;
import com.pd.clock.event.clock.ChangeClockTypeEvent;
import com.pd.clock.event.preview.PreviewConfirmEvent;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.youmeng.UMUtils;
import com.pd.clock.widget.dialog.ProgressDialog;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.fragments.ClockFragFactory;
import com.pd.module_clock.clock_main.fragments.ClockType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreviewActivity extends BaseActivity {

    private static final String TAG = "PreviewActivity";

    private PreviewVM mViewModel;

    private FrameLayout mFlContainer;

    /**
     * Raw int from the extra; it goes through ClockType.convert to pick the fragment, but it is
     * saved and broadcast unconverted on confirmation.
     */
    @Autowired(name = "key_clock_type")
    int mClockType;
    /**
     * Only logged, saved and broadcast in this class; the preview fragment is not given the skin.
     */
    @Autowired(name = "key_skin_type")
    String mSkinUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        umEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bars are hidden again after returning from another screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Paired with the unregister in onPause, so confirm events reach this activity only while
        // it is in the foreground. EventBus throws if the same subscriber is registered twice, and
        // the pairing prevents that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initViews() {
        mFlContainer = findViewById(R.id.fl_ap_container);
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData: clockType: " + mClockType + " skinType: " + mSkinUrl);
        // A NewInstanceFactory-created model is not stored in this activity's ViewModelStore, so
        // each onCreate gets a new instance, including after rotation.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(PreviewVM.class);

        // replace removes any fragment already in fl_ap_container. commit is asynchronous, so the
        // fragment is attached after onCreate returns.
        Fragment frag = ClockFragFactory.create(ClockType.convert(mClockType), true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_ap_container, frag)
                .commit();
    }

    @Subscribe
    public void onEventPreviewConfirm(PreviewConfirmEvent e) {
        // Values are persisted before the events are posted, so a subscriber that reads
        // preferences sees the new clock type and skin.
        SPManager.INSTANCE.setClockType(mClockType);
        SPManager.INSTANCE.setSkinUrl(mSkinUrl);

        EventBus.getDefault().post(ChangeClockTypeEvent.newInstance(mClockType));
        EventBus.getDefault().post(ChangeBGEvent.newInstance(mSkinUrl));
        umFunc("ShiYongXinPiFu", mSkinUrl +" clockType: " + mClockType);
        // Progress stays fixed at 50. Cancelling only dismisses the dialog; the timer below still
        // finishes the activity.
        ProgressDialog dialog = ProgressDialog.newInstance("正在应用新皮肤",
                new ProgressDialog.CancelListener() {
                    @Override
                    public void onCancel(ProgressDialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setProgress(50);
        dialog.show(getSupportFragmentManager(), "progress");

        // Close the preview shortly after the new skin has been applied
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long unused) {
                        Log.d(TAG, "accept: ");
                        // Runs on the main thread because of observeOn, which finishing the
                        // activity requires.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path dismisses the dialog itself before finishing.
                        Log.d(TAG, "accept: " + e.getLocalizedMessage());
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Counts one entry to this page through UMUtils.pagesNum, using a single-entry map.
     */
    private void umEnter() {
        Map<String,String> m = new HashMap<>();
        m.put("YuLanYe", "进入");
        UMUtils.getInstance(this).pagesNum(m);
    }

    /**
     * Sends one key/value pair through UMUtils.funcNum. On confirmation the value is the skin URL
     * followed by " clockType: " and the type number.
     */
    private void umFunc(String funType, String funName) {
        Map<String,String> m = new HashMap<>();
        m.put(funType, funName);
        UMUtils.getInstance(this).funcNum(m);
    }
}
