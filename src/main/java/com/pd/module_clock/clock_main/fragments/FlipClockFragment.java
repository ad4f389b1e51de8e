/*
 * Shows the time on six flip cards (two each for hour, minute and second), driven by a one-second
 * RxJava interval that runs only between onResume and onPause. The first tick sets every card from
 * the formatted system time. Each later tick animates the seconds units card up by one, and
 * animation callbacks carry into the tens, minutes and hours. A preview flag from the arguments
 * chooses between a header and confirm footer, or a date and quotation, and picks which stored
 * skin URL Glide loads as the background. EventBus subscribers, registered in onCreateView and
 * unregistered in onDestroyView, react to background, bottom sheet, quotation and 12/24 hour
 * events.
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

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.event.clock.ChangeBGEvent;
import com.pd.clock.event.clock.Hour24Event;
import com.pd.clock.event.clock.ShowQuotationEvent;
import com.pd.clock.event.preview.PreviewConfirmEvent;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.TimeUtils;
import com.pd.module_clock.R;
import com.pengyeah.card3d.NumCardView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 翻牌时钟
 */
public class FlipClockFragment extends BaseClockFragment {
    private static final String TAG = "flipClockFragment";

    private ImageView mIvBg, mIvBack;
    private RelativeLayout mRlContainer;
    private RelativeLayout mRlHeader, mRlFooter;
    private TextView mTvQuotation, mTvTitle, mTvDate;
    private RelativeLayout mRlDate;
    private AppCompatButton mBtnConfirm;

    private boolean mIsPreview;
    /**
     * Starts as true but is replaced by the stored preference in init24 and by Hour24Event. It
     * chooses the format in showText and the rollover rule in hourAnimText.
     */
    private boolean mIs24 = true;

    /**
     * H0/H1 hold the hour tens and units digits, M0/M1 the minute digits and S0/S1 the second
     * digits. showText fills them from characters 0, 1, 3, 4, 6 and 7 of the formatted time.
     */
    private NumCardView mCardH0, mCardH1;
    private NumCardView mCardM0, mCardM1;
    private NumCardView mCardS0, mCardS1;

    /**
     * Set by listen's onSubscribe so stopListen can cancel the ticker. Each onResume replaces it
     * with a new subscription.
     */
    private Disposable mTimerDisposable;

    /**
     * The flag goes into the fragment arguments under "key_is_preview", and initData reads it back
     * with the same key.
     */
    public static FlipClockFragment newInstance(boolean isPreview) {
        Bundle args = new Bundle();
        args.putBoolean("key_is_preview", isPreview);
        FlipClockFragment fragment = new FlipClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_flip_clock, container, false);
        // Views and initial state are set up before registering, so subscriber methods always find
        // their view fields assigned.
        initViews(mRoot);
        initData();
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView. EventBus refuses to register the same
        // subscriber twice, so a recreated view needs this unregister first.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ticker runs only while the fragment is resumed. onResume starts a fresh interval
        // whose first tick resynchronises all cards with the clock.
        stopListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        listen();
    }

    @Override
    public void initViews(View rootView) {
        Log.d(TAG, "initViews: before: " + System.currentTimeMillis());
        mIvBg = rootView.findViewById(R.id.iv_ffc_bg);
        mRlContainer = rootView.findViewById(R.id.rl_ffc_container);
        mTvQuotation = rootView.findViewById(R.id.tv_ffc_quotation);
        mCardH0 = rootView.findViewById(R.id.ncv_0);
        mCardH1 = rootView.findViewById(R.id.ncv_1);
        mCardM0 = rootView.findViewById(R.id.ncv_2);
        mCardM1 = rootView.findViewById(R.id.ncv_3);
        mCardS0 = rootView.findViewById(R.id.ncv_4);
        mCardS1 = rootView.findViewById(R.id.ncv_5);
        mRlHeader = rootView.findViewById(R.id.rl_hc_container);
        mRlFooter = rootView.findViewById(R.id.rl_fp_container);
        mIvBack = rootView.findViewById(R.id.iv_hc_back);
        mTvTitle = rootView.findViewById(R.id.tv_hc_title);
        mBtnConfirm = rootView.findViewById(R.id.btn_fp_confirm);
        mRlDate = rootView.findViewById(R.id.rl_ffc_date);
        mTvDate = rootView.findViewById(R.id.tv_ffc_date);

        // The font is loaded from assets each time views are created, and only the quotation text
        // uses it.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceHanSerifCN-Medium-6.otf");
        mTvQuotation.setTypeface(typeface);

        initClicks();
        Log.d(TAG, "initViews: after: " + System.currentTimeMillis());
    }

    private void initClicks() {
        // Enlarges the back icon's touch area. Debouncing drops rapid repeated taps, so finish is
        // not called several times.
        ClickUtils.expandClickArea(mIvBack, 50);
        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            getActivity().finish();
        });
        ClickUtils.applySingleDebouncing(mBtnConfirm, v -> {
            // Confirming a preview is only announced over EventBus; other subscribers act on it.
            EventBus.getDefault().post(PreviewConfirmEvent.newInstance(true));
        });
    }

    @Override
    protected void initData() {
        // The title is set even when the header is hidden, so it is ready once the header appears.
        // onEventBottomShow overwrites it with the event's title.
        mTvTitle.setText(R.string.preview_title);
        mIsPreview = getArguments().getBoolean("key_is_preview");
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
        initBackground();
        initDateWeek();
        // initQuotation can hide the quotation again when the stored setting is off, overriding
        // the VISIBLE set in the branch above.
        initQuotation(mTvQuotation, mIsPreview);
        // mIs24 must be loaded before the first tick, which comes from listen in onResume after
        // this view setup.
        init24();
    }

    private void init24() {
        mIs24 = SPManager.INSTANCE.is24Hour();
        Log.d(TAG, "init24: " + mIs24);
    }

    private void initDateWeek() {
        StringBuilder sb = new StringBuilder();
        // Builds month and day in the "MM月dd日" pattern plus the weekday from TimeUtils. It is
        // computed once per view creation.
        String res = sb.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(TimeUtils.INSTANCE.getWeekZH())
                .toString();
        mTvDate.setText(res);
    }

    private void initBackground() {
        if (mIsPreview) {
            loadBackground(SPManager.INSTANCE.getPreviewSkin());
        } else {
            loadBackground(SPManager.INSTANCE.getSkinUrl());
        }
    }

    private void loadBackground(String url) {
        // Uses the application context rather than the fragment. A failed load, such as a bad or
        // null URL, shows the default skin image, cropped to fill the view.
        Glide.with(Utils.getApp())
                .load(url)
                .error(R.mipmap.bg_skin_default)
                .centerCrop()
                .into(mIvBg);
    }

    private void listen() {
        // Emits 0, 1, 2 and so on, starting immediately and then every 1000 ms. Work is subscribed
        // on the io scheduler and delivered on the main thread, so card updates touch views on the
        // UI thread.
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
                        // Only the first tick reads the real time. For example, resuming at
                        // 12:34:58 shows 1,2,3,4,5,8, then tick 1 animates S1 to 9. Later digits
                        // come from the cards themselves, not from the clock.
                        if (aLong == 0) {
                            showText();
                        } else {
                            secAnimText();
                        }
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

    private void showText() {
        // HH gives 00 to 23 and hh gives 01 to 12. Characters 2 and 5 are the colons, which is why
        // they are skipped.
        String text = mIs24 ? "HH:mm:ss" : "hh:mm:ss";
        String nowTime = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), text);
        char[] chars = nowTime.toCharArray();
        mCardH0.setCurShowNum(Integer.parseInt(String.valueOf(chars[0])));
        mCardH1.setCurShowNum(Integer.parseInt(String.valueOf(chars[1])));
        mCardM0.setCurShowNum(Integer.parseInt(String.valueOf(chars[3])));
        mCardM1.setCurShowNum(Integer.parseInt(String.valueOf(chars[4])));
        mCardS0.setCurShowNum(Integer.parseInt(String.valueOf(chars[6])));
        mCardS1.setCurShowNum(Integer.parseInt(String.valueOf(chars[7])));
    }

    private void secAnimText() {
        // The next digit is taken from what the units card currently shows and wraps 9 to 0. The
        // callback receives the shown digit, and only a 0 carries into the tens card. Tracing
        // 12:34:59: S1 flips 9 to 0, S0 is 5 so it flips to 0, and its callback calls
        // minuteAnimText.
        int curNum = mCardS1.getCurShowNum();
        int nextNum;
        if (curNum == 9) {
            nextNum = 0;
        } else {
            nextNum = curNum + 1;
        }
        mCardS1.pageUpAnim(nextNum, (shownNum) -> {
            if (shownNum == 0 && mCardS0.getCurShowNum() < 5) {
                mCardS0.pageUpAnim(mCardS0.getCurShowNum() + 1, (v) -> {

                });
            } else if (shownNum == 0 && mCardS0.getCurShowNum() == 5) {
                mCardS0.pageUpAnim(0, (v) -> {
                    Log.d(TAG, "animText: 需要进位到分");
                    minuteAnimText();
                });
            }
        });
    }

    private void minuteAnimText() {
        // Same carry scheme as the seconds: M1 wraps 9 to 0 and bumps M0. When M0 is already 5, M0
        // goes back to 0 and the hour advances, e.g. 10:59 becomes 11:00.
        int curNum = mCardM1.getCurShowNum();
        int nextNum;
        if (curNum == 9) {
            nextNum = 0;
        } else {
            nextNum = curNum + 1;
        }
        mCardM1.pageUpAnim(nextNum, (shownNum) -> {
            if (shownNum == 0 && mCardM0.getCurShowNum() < 5) {
                mCardM0.pageUpAnim(mCardM0.getCurShowNum() + 1, (v) -> {

                });
            } else if (shownNum == 0 && mCardM0.getCurShowNum() == 5) {
                mCardM0.pageUpAnim(0, (v) -> {
                    Log.d(TAG, "minuteAnimText: 需要进位到时");
                    hourAnimText();
                });
            }
        });
    }

    private void hourAnimText() {
        // H1 wrapping to 0 bumps H0 while it is below 2, e.g. 09 to 10 or 19 to 20. In 24-hour
        // mode, reaching 24 flips H1 and then H0 back to 00. In 12-hour mode, reaching 13 flips H1
        // to 1 and H0 to 0, giving 01.
        int curNum = mCardH1.getCurShowNum();
        int nextNum;
        if (curNum == 9) {
            nextNum = 0;
        } else {
            nextNum = curNum + 1;
        }
        mCardH1.pageUpAnim(nextNum, (shownNum) -> {
            if (shownNum == 0 && mCardH0.getCurShowNum() < 2) {
                mCardH0.pageUpAnim(mCardH0.getCurShowNum() + 1, (v) -> {

                });
            } else if (mIs24 && shownNum == 4 && mCardH0.getCurShowNum() == 2) {
                mCardH1.pageUpAnim(0, (v) -> {
                    mCardH0.pageUpAnim(0, (v1) -> {

                    });
                });
            } else if (!mIs24 && shownNum == 3 && mCardH0.getCurShowNum() == 1) {
                mCardH1.pageUpAnim(1, (v) -> {
                    mCardH0.pageUpAnim(0, (v1) -> {

                    });
                });
            }
        });
    }

    @Subscribe
    public void onEventChangeBG(ChangeBGEvent event) {
        Log.d(TAG, "onEventChangeBG: " + event.getUrl());
        loadBackground(event.getUrl());
    }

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
        Log.d(TAG, "onEventShowQuotation: " + event);
        // The quotation is re-initialised only if it is currently hidden. initQuotation still
        // checks the stored setting and the preview flag, so in a preview it stays hidden.
        if (event.isShow() && mTvQuotation.getVisibility() == View.GONE) {
            initQuotation(mTvQuotation, mIsPreview);
        } else if (!event.isShow()) {
            mTvQuotation.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent24(Hour24Event event) {
        Log.d(TAG, "onEvent24: " + event.isIs24());
        // All cards are reset at once in the new format. For example, 15:20:07 becomes 03:20:07
        // when switching to 12-hour mode.
        mIs24 = event.isIs24();
        showText();
    }

}
