/*
 * Shows a page combining an analog clock view with four digit views for hours and minutes, over a
 * background image, in preview or normal mode. The flow matches the second-hand, skin, date and
 * quotation handling of the other pointer clock fragment. It adds a one-second RxJava timer that
 * rewrites the digits. The timer starts in onResume and is disposed in onPause, so it only ticks
 * while the page is resumed. A 12/24-hour flag is read from settings in initData and can be
 * changed later by Hour24Event. Each tick reads the flag, so a change appears on the next tick.
 */
package com.pd.module_clock.clock_main.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.event.clock.ChangeBGEvent;
import com.pd.clock.event.clock.Hour24Event;
import com.pd.clock.event.clock.ShowQuotationEvent;
import com.pd.clock.event.clock.ShowSecPointerEvent;
import com.pd.clock.event.preview.PreviewConfirmEvent;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.TimeUtils;
import com.pd.clock.widget.clock_view.ClockView;
import com.pd.module_clock.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointerClockFragment extends BaseClockFragment {

    private static final String TAG = "PointerClockFragment";

    /**
     * mIs24 starts true until init24 loads the stored setting; it is read on every timer tick, not
     * only at start-up.
     */
    private boolean mIsPreview, mIs24 = true;

    /**
     * view
     */
    private ImageView mIvBG, mIvBack;
    private TextView mTvQuotation, mTvTitle, mTvDate;
    private ClockView mClockView;
    private RelativeLayout mRlHeader, mRlFooter, mRlDate;
    private AppCompatButton mBtnConfirm;

    /**
     * 数字时钟
     */
    private TextView mTvH0, mTvH1, mTvM0, mTvM1;

    /**
     * Holds the subscription from the latest listen call so stopListen can cancel it; each
     * onResume replaces it with a new one.
     */
    private Disposable mTimeDisposable;

    /**
     * The "key_is_preview" key must match the one initData reads back.
     */
    public static PointerClockFragment newInstance(boolean isPreview) {
        Bundle data = new Bundle();
        data.putBoolean("key_is_preview", isPreview);
        PointerClockFragment fragment = new PointerClockFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes to the views it binds.
        mRoot = inflater.inflate(R.layout.fragment_pointer_clock, container, false);
        initViews(mRoot);
        initData();
        // Registered after views are bound and initialised, so no event handler can reach a null
        // view field; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the digit timer each time the page resumes; onPause disposes it, so resume and
        // pause stay paired and no timer keeps running while paused.
        listen();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListen();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initViews(View view) {
        mIvBG = view.findViewById(R.id.iv_fpc_bg);
        mTvQuotation = view.findViewById(R.id.tv_fpc_quotation);
        mTvH0 = view.findViewById(R.id.tv_time_h0);
        mTvH1 = view.findViewById(R.id.tv_time_h1);
        mTvM0 = view.findViewById(R.id.tv_time_m0);
        mTvM1 = view.findViewById(R.id.tv_time_m1);
        mClockView = view.findViewById(R.id.cv);
        mRlHeader = view.findViewById(R.id.rl_hc_container);
        mRlFooter = view.findViewById(R.id.rl_fp_container);
        mIvBack = view.findViewById(R.id.iv_hc_back);
        mTvTitle = view.findViewById(R.id.tv_hc_title);
        mBtnConfirm = view.findViewById(R.id.btn_fp_confirm);
        mRlDate = view.findViewById(R.id.rl_fpc_date);
        mTvDate = view.findViewById(R.id.tv_fpc_date);
        //手动设置字体
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceHanSerifCN-Medium-6.otf");//字体
        mTvQuotation.setTypeface(typeface);

        initClicks();
    }

    @Override
    protected void initData() {
        boolean hideSecPointer = SPManager.INSTANCE.isHideSecPointer();
        // The stored setting says whether to hide the second hand, so it is negated before being
        // passed to showSecPointer.
        mClockView.showSecPointer(!hideSecPointer);

        mTvTitle.setText(R.string.preview_title);
        // Requires the fragment to have been built with arguments, as newInstance does, since the
        // flag is read from that bundle.
        mIsPreview = getArguments().getBoolean("key_is_preview");

        // Normal mode shows the date and quotation and hides the preview header and confirm
        // footer; preview mode does the opposite.
        if (!mIsPreview) {
            mRlFooter.setVisibility(View.GONE);
            mRlHeader.setVisibility(View.GONE);
            mRlDate.setVisibility(View.VISIBLE);
            mTvQuotation.setVisibility(View.VISIBLE);
        } else {
            mRlFooter.setVisibility(View.VISIBLE);
            mRlHeader.setVisibility(View.VISIBLE);
            mRlDate.setVisibility(View.GONE);
            mTvQuotation.setVisibility(View.GONE);
        }

        initQuotation(mTvQuotation, mIsPreview);

        //背景
        initBackground();

        initDateWeek();

        init24();
    }

    private void init24() {
        mIs24 = SPManager.INSTANCE.is24Hour();
        Log.d(TAG, "init24: " + mIs24);
    }

    private void initClicks() {
        // Enlarges the back icon's touch area by 50 pixels on each side, and debouncing below
        // drops rapid repeat taps.
        ClickUtils.expandClickArea(mIvBack, 50);

        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            getActivity().finish();
        });

        // Confirms the previewed skin by posting a PreviewConfirmEvent with true; this fragment
        // does not handle it.
        ClickUtils.applySingleDebouncing(mBtnConfirm, v -> {
            EventBus.getDefault().post(PreviewConfirmEvent.newInstance(true));
        });
    }

    /**
     * 初始化背景
     */
    private void initBackground() {
        // Preview mode loads the candidate skin under review, normal mode the skin already saved.
        String skin = mIsPreview ? SPManager.INSTANCE.getPreviewSkin() : SPManager.INSTANCE.getSkinUrl();
        loadBackground(skin);
    }

    private void loadBackground(String url) {
        Log.d(TAG, "loadBackground: " + url);
        // Uses the application context, so the load is not bound to this fragment's lifecycle; a
        // failed load falls back to the default skin image.
        Glide.with(Utils.getApp())
                .load(url)
                .error(R.mipmap.bg_skin_default)
                .centerCrop()
                .into(mIvBG);

    }

    private void initDateWeek() {
        StringBuilder sb = new StringBuilder();
        // Two-digit month and day with Chinese characters, a space, then the weekday from
        // getWeekZH; set once per view creation, so it is not updated past midnight.
        sb.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(TimeUtils.INSTANCE.getWeekZH());
        mTvDate.setText(sb.toString());
    }

    private void listen() {
        // With no initial delay, the first tick fires at once, so the digits are filled as soon as
        // the page resumes and then every second. observeOn moves each tick to the main thread,
        // where setText must run.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Captured here so stopListen can dispose this subscription later.
                        mTimeDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        //更新界面 时间
                        String formatPattern = mIs24 ? "HHmm" : "hhmm";
                        // Both patterns always give four characters, so indexes 0 to 3 are in
                        // range: at 14:05, "HHmm" gives "1405" and "hhmm" gives "0205", and the
                        // characters go to the hour-tens, hour-units, minute-tens and minute-units
                        // views in that order.
                        char[] time = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), formatPattern).toCharArray();
                        mTvH0.setText(Character.toString(time[0]));
                        mTvH1.setText(String.valueOf(time[1]));
                        mTvM0.setText(String.valueOf(time[2]));
                        mTvM1.setText(String.valueOf(time[3]));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopListen() {
        // Skips the dispose call when listen has never subscribed or the subscription is already
        // disposed.
        if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
            mTimeDisposable.dispose();
        }
    }

    @Subscribe
    public void onEventChangeBG(ChangeBGEvent event) {
        Log.d(TAG, "onEventChangeBG: " + event.getUrl());
        loadBackground(event.getUrl());
    }

    @Subscribe
    public void onEventShowSecPointer(ShowSecPointerEvent event) {
        // With the default thread mode, handlers run on the posting thread, so these view updates
        // rely on main-thread posting.
        Log.d(TAG, "onEventShowSecPointer: " + event.isShow());
        mClockView.showSecPointer(event.isShow());
    }

    /**
     * While a bottom sheet is open, the header shows its title in place of the date and the back
     * icon is hidden; the dismiss handler does not show the back icon again.
     */
    @Subscribe
    public void onEventBottomShow(BottomSheetShowEvent event) {
        Log.d(TAG, "onEventBottomShow: " + event);
        mRlHeader.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mTvDate.setVisibility(View.GONE);
        mTvTitle.setText(event.getTitle());
    }

    @Subscribe
    public void onEventBottomDismiss(BottomSheetDismissEvent event) {
        Log.d(TAG, "onEventBottomDismiss: " + event);
        mRlHeader.setVisibility(View.GONE);
        mTvDate.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEventShowQuotation(ShowQuotationEvent event) {
        Log.d(TAG, "onEventShowQuotation: " + event.isShow());
        // A show event re-runs initQuotation only when the quotation is hidden, so repeated show
        // events do nothing; a hide event always hides it.
        if (event.isShow() && mTvQuotation.getVisibility() == View.GONE) {
            initQuotation(mTvQuotation, mIsPreview);
        } else if (!event.isShow()) {
            mTvQuotation.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent24(Hour24Event event) {
        Log.d(TAG, "onEvent24: " + event.isIs24());
        mIs24 = event.isIs24();
    }
}
