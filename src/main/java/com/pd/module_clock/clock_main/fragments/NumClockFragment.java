/*
 * Shows a digital clock over a background image, with a date line and a quotation view, and
 * rewrites the time text once a second while the fragment is resumed. The "key_is_preview"
 * argument picks one of two modes. Normal mode shows the quotation and date. Preview mode shows
 * the header and a confirm footer instead, and loads the preview skin. Settings come from
 * SPManager at start, then EventBus handlers keep mIs24 and mHideSecPointer current. The timer's
 * map step reads those fields on every tick, so a change shows on the next second without
 * restarting the timer.
 */
package com.pd.module_clock.clock_main.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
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
import com.pd.module_clock.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc   : text时钟：pro
 * </pre>
 */
public class NumClockFragment extends BaseClockFragment {
    private static final String TAG = "NumClockFragment";
    private TextView mTvText, mTvQuotation, mTvTitle, mTvDate;
    private ImageView mIvBg, mIvBack;
    private RelativeLayout mRlHeader, mRlFooter, mRlDate;
    private Button mBtnConfirm;
    /**
     * Handle of the running one-second timer, captured in onSubscribe so that stopListen can
     * cancel it from onPause.
     */
    private Disposable mTimerDisposable;
    private boolean mIsPreview;// 是否是预览
    /**
     * Together with mHideSecPointer this is read by the timer's map step on an io thread and
     * written by the resume and event paths; each tick's pattern comes from their values at that
     * moment.
     */
    private boolean mIs24;// 是否是24小时制
    private boolean mHideSecPointer;// 是否隐藏秒针

    /**
     * The mode travels in the arguments bundle, so it survives fragment re-creation; initData
     * reads it back under the same key.
     */
    public static NumClockFragment newInstance(boolean isPreview) {
        Bundle args = new Bundle();
        args.putBoolean("key_is_preview", isPreview);
        NumClockFragment fragment = new NumClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_num_clock, container, false);
        initViews(mRoot);
        initData();
        // Registered only after the views exist, because every handler writes to view fields;
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching views that are being torn down; a later
        // onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer runs only between onResume and onPause, so nothing is formatted while the
        // fragment is in the background.
        listen();
        // Re-reads the 12/24-hour preference on every resume, picking up a change saved while
        // paused; listen() subscribes first, so the very first tick may still use the previous
        // value.
        init24();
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
        mTvText = view.findViewById(R.id.tv_fnc_text);
        mIvBg = view.findViewById(R.id.iv_fnc_bg);
        mTvQuotation = view.findViewById(R.id.tv_fnc_quotation);
        mRlHeader = view.findViewById(R.id.rl_hc_container);
        mRlFooter = view.findViewById(R.id.rl_fp_container);
        mIvBack = view.findViewById(R.id.iv_hc_back);
        mTvTitle = view.findViewById(R.id.tv_hc_title);
        mBtnConfirm = view.findViewById(R.id.btn_fp_confirm);
        mRlDate = view.findViewById(R.id.rl_fpc_date);
        mTvDate = view.findViewById(R.id.tv_fpc_date);

        // Runs after all lookups because the listeners attach to mIvBack and mBtnConfirm.
        initClicks();
    }

    @Override
    protected void initData() {
        // Read here so the first tick already honours the saved setting; onEventShowSecPointer
        // changes it later.
        mHideSecPointer = SPManager.INSTANCE.isHideSecPointer();
        //1、字体切换
        Typeface typeACE = Typeface.createFromAsset(getContext().getAssets(), "fonts/Digital_Dismay.otf");
        mTvText.setTypeface(typeACE);
        //2、上下左右都有阴影
        mTvText.setShadowLayer(10, 10, 10, ColorUtils.getColor(R.color.trans_black_25));
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/SourceHanSerifCN-Medium-6.otf");
        mTvQuotation.setTypeface(typeface);

        mTvTitle.setText(R.string.preview_title);
        // Requires arguments set through newInstance; a fragment built without them has no bundle
        // to read.
        mIsPreview = getArguments().getBoolean("key_is_preview");
        if (!mIsPreview) {// 不是预览
            mRlFooter.setVisibility(View.GONE);
            mRlHeader.setVisibility(View.GONE);
            mTvQuotation.setVisibility(View.VISIBLE);
            mTvDate.setVisibility(View.VISIBLE);
        } else {// 显示预览时的顶部与底部
            mRlFooter.setVisibility(View.VISIBLE);
            mRlHeader.setVisibility(View.VISIBLE);
            mTvQuotation.setVisibility(View.GONE);
            mTvDate.setVisibility(View.GONE);
        }
        // Called after the visibility branch and receives the same mode flag.
        initQuotation(mTvQuotation, mIsPreview);
        initBackground();
        initDateWeek();
    }

    private void initClicks() {
        // The back icon's touch area is enlarged by 50, and both listeners use single debouncing,
        // so a burst of taps finishes the activity or posts the confirm event only once.
        ClickUtils.expandClickArea(mIvBack, 50);
        // 返回
        ClickUtils.applySingleDebouncing(mIvBack, view -> getActivity().finish());
        // 预览确定
        ClickUtils.applySingleDebouncing(mBtnConfirm, view -> {
            EventBus.getDefault().post(PreviewConfirmEvent.newInstance(true));
        });
    }

    /**
     * 是否12 | 24
     */
    private void init24() {
        // The logged value is the one the next tick will format with.
        mIs24 = SPManager.INSTANCE.is24Hour();
        Log.d(TAG, "init24: " + mIs24);
    }

    private void initDateWeek() {
        StringBuilder dateBuilder = new StringBuilder();
        // Built once, when data is initialised, from the current time as month/day followed by a
        // space and the weekday from getWeekZH; nothing in this class refreshes it afterwards.
        dateBuilder.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(TimeUtils.INSTANCE.getWeekZH());
        mTvDate.setText(dateBuilder.toString());
    }

    /**
     * 初始化背景
     */
    private void initBackground() {
        String url;
        // Preview mode shows the skin being previewed; normal mode shows the saved skin.
        if (mIsPreview) {
            url = SPManager.INSTANCE.getPreviewSkin();
        } else {
            url = SPManager.INSTANCE.getSkinUrl();
        }
        Log.d(TAG, "initBackground: " + url);
        // loadBackground ties the Glide request to the application context rather than to this
        // fragment, and a failed load shows the bundled default skin centre-cropped into mIvBg.
        loadBackground(url);
    }

    /**
     * 加载背景
     */
    private void loadBackground(String url) {
        // 获取app实例
        Glide.with(Utils.getApp())
                .load(url)
                //加载失败使用的图片
                .error(R.mipmap.bg_skin_default)
                // 填满图片，并且留白的部分会裁剪
                .centerCrop()
                .into(mIvBg);
    }

    private void listen() {
        // Emits at once, then every 1000 ms. The tick count is ignored and the pattern depends
        // only on the flags. For example, with mHideSecPointer false and mIs24 false the pattern
        // is "hh:mm:ss".
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                // 进行数据转换
                .map(new Function<Long, String>() {
                    /**
                     * 进行数据转换
                     */
                    @Override
                    public String apply(Long aLong) throws Throwable {
                        // 显示秒针与否。不显示ss，则显示mm
                        if (mHideSecPointer) {
                            // The 12-hour patterns use hh, which yields 01 to 12 with no AM/PM
                            // marker.
                            return mIs24 ? "HH:mm" : "hh:mm";
                        } else {
                            // 12小时制 or 24小时制
                            return mIs24 ? "HH:mm:ss" : "hh:mm:ss";
                        }
                    }
                })
                // 在工作线程执行
                .subscribeOn(Schedulers.io())
                // 回调在主线程
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅Observable
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Each listen() call overwrites this with its new subscription, which
                        // stopListen disposes.
                        mTimerDisposable = d;
                    }

                    /**
                     * 发送数据
                     */
                    @Override
                    public void onNext(@NonNull String s) {
                        // 注意这里传的是当前系统的毫秒数
                        SpannableString spanText = new SpannableString(
                                com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), s)
                        );
                        // Traced at 14:05:09 with the 24-hour seconds pattern, the text is
                        // "14:05:09". Characters 0 to 4, "14:05", are drawn 2.55 times larger and
                        // the rest stays at base size.
                        RelativeSizeSpan bigSizeSpan = new RelativeSizeSpan(2.55f);
                        RelativeSizeSpan smallSizeSpan = new RelativeSizeSpan(1f);
                        // 设置更大点
                        spanText.setSpan(bigSizeSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // 设置秒针-小一点. The pattern this text was formatted with decides, as the
                        // switch may have changed since.
                        if (s.endsWith("ss")) {
                            // The guard matters because a five-character "hh:mm" text has no index
                            // 7, and setSpan would throw IndexOutOfBoundsException.
                            spanText.setSpan(smallSizeSpan, 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        mTvText.setText(spanText);
                    }

                    // Errors and completion are ignored; interval never completes by itself, so
                    // the stream ends only through dispose in stopListen.
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 停止监听
     */
    private void stopListen() {
        // The handle is null until the first onResume subscribes, and the isDisposed check makes a
        // repeated pause a no-op.
        if (mTimerDisposable != null) {
            if (!mTimerDisposable.isDisposed()) {
                mTimerDisposable.dispose();
            }
        }
    }


    @Subscribe
    public void onEventChangeBG(ChangeBGEvent event) {
        Log.d(TAG, "onEventChangeBG: " + event.getUrl());
        // The event url is handed to Glide as the load source and replaces the background
        // straight away.
        loadBackground(event.getUrl());
    }


    /**
     * 接收12/24小时制切换事件
     */
    @Subscribe
    public void onEvent24(Hour24Event event) {
        Log.d(TAG, "onEvent24: " + event.isIs24());
        // No redraw happens here; the next tick formats with the new value.
        mIs24 = event.isIs24();
    }

    /**
     * 弹窗显示事件
     */
    @Subscribe
    public void onEventBottomShow(BottomSheetShowEvent event) {
        Log.d(TAG, "onEventBottomShow: " + event);
        // Whatever the mode, the header appears with the back icon hidden and the sheet's title.
        // On dismiss the header is hidden again, even in preview mode where initData had shown it.
        mRlHeader.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mTvTitle.setText(event.getTitle());
    }

    /**
     * 底部弹窗取消事件
     */
    @Subscribe
    public void onEventBottomDismiss(BottomSheetDismissEvent event) {
        Log.d(TAG, "onEventBottomDismiss: " + event);
        mRlHeader.setVisibility(View.GONE);
    }

    /**
     * 切换看一言事件
     */
    @Subscribe
    public void onEventShowQuotation(ShowQuotationEvent event) {
        Log.d(TAG, "onEventShowQuotation: " + event);
        // A show event re-runs initQuotation only when the view is currently GONE, so a repeated
        // show leaves a visible quotation untouched; a hide event just sets GONE.
        if (event.isShow()
                && mTvQuotation.getVisibility() == View.GONE) {
            initQuotation(mTvQuotation, mIsPreview);
        } else if (!event.isShow()) {
            mTvQuotation.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示秒针事件
     */
    @Subscribe
    public void onEventShowSecPointer(ShowSecPointerEvent event) {
        Log.d(TAG, "onEventShowSecPointer: " + event.isShow());
        // Stored inverted to match the preference; the next tick switches between the mm and ss
        // patterns.
        mHideSecPointer = !event.isShow();
    }


}
