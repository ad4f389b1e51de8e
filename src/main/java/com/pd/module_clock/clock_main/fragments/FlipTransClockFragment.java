/*
 * Shows a four-card flip clock, one card per digit of the hour and minute, over a background image
 * with a date line and a quotation, either live or as a preview with a header and a confirm
 * footer. onCreateView binds the views, applies the preview flag and stored settings, and
 * registers for EventBus events. onResume registers a minute-tick receiver and sets all four
 * digits from the system clock, and onPause drops it. Each tick bumps the last minute digit and
 * carries into the other digits through chained page-up animations, so between resyncs the cards
 * count forward from their own state.
 */
package com.pd.module_clock.clock_main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pengyeah.card3d.TransNumCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlipTransClockFragment extends BaseClockFragment {
    private static final String TAG = "TransFlipClockFragment";

    private ImageView mIvBg;
    private TextView mTvQuotation;
    /**
     * mCardH0 and mCardH1 hold the hour tens and units digits, and mCardM0 and mCardM1 hold the
     * minute tens and units digits; the carry logic reads their shown values, not the clock.
     */
    private TransNumCardView mCardH0;
    private TransNumCardView mCardH1;
    private TransNumCardView mCardM0;
    private TransNumCardView mCardM1;

    private RelativeLayout mRlHeader;
    private RelativeLayout mRlFooter;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private AppCompatButton mBtnConfirm;

    private RelativeLayout mRlDate;
    private TextView mTvDate;

    /**
     * Set from the arguments in initData; it selects the visible chrome and which stored skin
     * initBackground loads.
     */
    private boolean mIsPreview;
    /**
     * Drives the "HH" or "hh" format in showText and the hour rollover branch in hourAnimText;
     * initData overwrites the default from the stored preference, and onEvent24 can change it
     * later.
     */
    private boolean mIs24 = true;
    /**
     * Created in initData before any onResume, so listen never registers null and stopListen's
     * check only covers a pause with no view created.
     */
    private BroadcastReceiver receiver;

    /**
     * Passes the preview flag through the arguments bundle so it is still there after recreation;
     * initData reads the same key.
     */
    public static FlipTransClockFragment newInstance(boolean isPreview) {
        Bundle args = new Bundle();
        args.putBoolean("key_is_preview", isPreview);
        FlipTransClockFragment fragment = new FlipTransClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_trans_flip_clock, container, false);
        // initData writes to the views, so initViews has to look them up first.
        initViews(mRoot);
        initData();
        // Registered once the views exist and unregistered in onDestroyView, so the subscribers
        // only run while the views they change exist.
        EventBus.getDefault().register(this);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the tick receiver while paused, so no card animation is started while the
        // screen is not resumed.
        stopListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        listen();
        // Ticks missed while paused are not replayed, so the four digits are reset from the clock
        // here before counting resumes.
        showText();
    }

    @Override
    public void initViews(View root) {
        // The two timestamp logs bracket the view lookup and font loading, for timing this step.
        Log.d(TAG, "initViews: before: " + System.currentTimeMillis());

        mIvBg = root.findViewById(R.id.iv_ffc_bg);
        mTvQuotation = root.findViewById(R.id.tv_ffc_quotation);
        mCardH0 = root.findViewById(R.id.ncv_0);
        mCardH1 = root.findViewById(R.id.ncv_1);
        mCardM0 = root.findViewById(R.id.ncv_2);
        mCardM1 = root.findViewById(R.id.ncv_3);

        mRlHeader = root.findViewById(R.id.rl_hc_container);
        mRlFooter = root.findViewById(R.id.rl_fp_container);
        mIvBack = root.findViewById(R.id.iv_hc_back);
        mTvTitle = root.findViewById(R.id.tv_hc_title);
        mBtnConfirm = root.findViewById(R.id.btn_fp_confirm);

        mRlDate = root.findViewById(R.id.rl_ffc_date);
        mTvDate = root.findViewById(R.id.tv_ffc_date);

        // Loads a custom asset font for the quotation text only.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceHanSerifCN-Medium-6.otf");
        mTvQuotation.setTypeface(typeface);

        initClicks();

        Log.d(TAG, "initViews: after: " + System.currentTimeMillis());
    }

    private void initClicks() {
        ClickUtils.expandClickArea(mIvBack, 50);
        ClickUtils.applySingleDebouncing(mIvBack, v -> getActivity().finish());
        // Back closes the activity, and confirm posts a PreviewConfirmEvent; debouncing keeps a
        // quick double tap from firing either twice.
        ClickUtils.applySingleDebouncing(mBtnConfirm, v -> EventBus.getDefault().post(PreviewConfirmEvent.newInstance(true)));
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.preview_title);
        mIsPreview = getArguments().getBoolean("key_is_preview");
        // In live mode, the date and quotation show and the preview header and footer hide;
        // preview mode reverses all four.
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
        initQuotation(mTvQuotation, mIsPreview);
        init24();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the minute tick action starts the digit carry chain.
                if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    minuteAnimText();
                }
            }
        };
    }

    /**
     * 初始化日期星期
     */
    private void initDateWeek() {
        StringBuilder sb = new StringBuilder();
        // The date text is the month-day pattern, a space and TimeUtils.getWeekZH(), set once from
        // initData.
        sb.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(TimeUtils.INSTANCE.getWeekZH());
        mTvDate.setText(sb.toString());
    }

    private void initBackground() {
        // Chooses the preview skin in preview mode, otherwise the saved skin URL.
        String bgPath = mIsPreview ? SPManager.INSTANCE.getPreviewSkin() : SPManager.INSTANCE.getSkinUrl();
        loadBackground(bgPath);
    }

    /**
     * 使用glide加载
     */
    private void loadBackground(String path) {
        // Uses the application context for the load, with the default skin drawable shown when
        // loading fails.
        Glide.with(Utils.getApp())
                .load(path)
                .error(R.mipmap.bg_skin_default)
                .centerCrop()
                .into(mIvBg);
    }

    /**
     * 开启时间监听
     */
    private void listen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Time ticks reach only receivers registered in code, so the receiver is attached again on
        // each resume.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * 停止时间监听
     */
    private void stopListen() {
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    /**
     * 初始化24小时制
     */
    private void init24() {
        mIs24 = SPManager.INSTANCE.is24Hour();
        Log.d(TAG, "init24: " + mIs24);
    }

    /**
     * 初始化卡片时间
     */
    private void showText() {
        // The formatted text is always five characters, with the colon at index 2, so the hour
        // digits come from indices 0 and 1 and the minute digits from 3 and 4; "21:05" sets 2, 1,
        // 0, 5, and in 12-hour mode "09:05" sets 0, 9, 0, 5.
        String s = mIs24 ? "HH:mm" : "hh:mm";

        String time = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), s);
        char[] chars = time.toCharArray();
        mCardH0.setCurShowNum(Integer.parseInt(String.valueOf(chars[0])));
        mCardH1.setCurShowNum(Integer.parseInt(String.valueOf(chars[1])));
        mCardM0.setCurShowNum(Integer.parseInt(String.valueOf(chars[3])));
        mCardM1.setCurShowNum(Integer.parseInt(String.valueOf(chars[4])));
    }

    /**
     * 分钟时间变化
     */
    private void minuteAnimText() {
        // The minute units digit wraps from 9 to 0 and otherwise adds one.
        int curValue1 = mCardM1.getCurShowNum();
        if (curValue1 == 9) {
            curValue1 = 0;
        } else {
            curValue1++;
        }
        mCardM1.pageUpAnim(curValue1, animValue1 -> {
            // The carry runs only after the units animation reports 0. A tens digit of 0–4 adds
            // one (29 becomes 30); a tens digit of 5 flips to 0, and when that animation ends,
            // hourAnimText carries into the hour (59 becomes 00).
            if (animValue1 == 0 && mCardM0.getCurShowNum() < 5) {
                mCardM0.pageUpAnim(mCardM0.getCurShowNum() + 1, v -> {
                });
            } else if (animValue1 == 0 && mCardM0.getCurShowNum() == 5) {
                mCardM0.pageUpAnim(0, v -> {
                    Log.d(TAG, "minuteAnimText: 需要进位到时");
                    hourAnimText();
                });
            }
        });
    }

    /**
     * 小时时间变化
     */
    private void hourAnimText() {
        // The hour units digit wraps from 9 to 0 and otherwise adds one.
        int curValue3 = mCardH1.getCurShowNum();
        if (curValue3 == 9) {
            curValue3 = 0;
        } else {
            curValue3++;
        }

        mCardH1.pageUpAnim(curValue3, animValue3 -> {
            // Units wrapping to 0 with tens below 2 raises the tens (09 to 10, 19 to 20). In
            // 24-hour mode, 23 first shows as 24, then units flip to 0 and tens to 0, giving 00.
            // In 12-hour mode, 12 first shows as 13, then units flip to 1 and tens to 0, giving
            // 01. Any other case only changes the units, as in 10 to 11.
            if (animValue3 == 0 && mCardH0.getCurShowNum() < 2) {
                mCardH0.pageUpAnim(mCardH0.getCurShowNum() + 1, v -> {
                });
            } else if (mIs24 && animValue3 == 4 && mCardH0.getCurShowNum() == 2) {
                mCardH1.pageUpAnim(0, v -> mCardH0.pageUpAnim(0, v1 -> {
                }));
            } else if (!mIs24 && animValue3 == 3 && mCardH0.getCurShowNum() == 1) {
                mCardH1.pageUpAnim(1, v -> mCardH0.pageUpAnim(0, v1 -> {
                }));
            }
        });
    }

    // ******************************* event ***************************************

    /**
     * 切换背景
     */
    @Subscribe
    public void onEventChangeBG(ChangeBGEvent e) {
        Log.d(TAG, "onEventChangeBG: " + e.getUrl());

        // Swaps the background to the event's URL regardless of mode.
        loadBackground(e.getUrl());
    }

    /**
     * bottom展开
     */
    @Subscribe
    public void onEventBottomShow(BottomSheetShowEvent e) {
        Log.d(TAG, "onEventBottomShow: " + e);

        // While a bottom sheet is open, the header shows its title from the event and hides the
        // back icon and the date text.
        mRlHeader.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mTvDate.setVisibility(View.GONE);

        mTvTitle.setText(e.getTitle());
    }

    /**
     * bottom收起
     */
    @Subscribe
    public void onEventBottomDismiss(BottomSheetDismissEvent e) {
        Log.d(TAG, "onEventBottomDismiss: " + e);

        // Restores only the date TextView; the date container keeps its initData visibility, so
        // preview mode still hides it.
        mRlHeader.setVisibility(View.GONE);
        mTvDate.setVisibility(View.VISIBLE);
    }

    /**
     * 展示或隐藏如意笺
     */
    @Subscribe
    public void onEventShowQuotation(ShowQuotationEvent e) {
        Log.d(TAG, "onEventShowQuotation: " + e);

        // A show event calls initQuotation only if the quotation is gone, which makes repeated
        // shows harmless; a hide event sets it gone.
        if (e.isShow() && mTvQuotation.getVisibility() == View.GONE) {
            initQuotation(mTvQuotation, mIsPreview);
        } else if (!e.isShow()) {
            mTvQuotation.setVisibility(View.GONE);
        }
    }

    /**
     * 24小时制
     */
    @Subscribe
    public void onEvent24(Hour24Event e) {
        Log.d(TAG, "onEvent24: " + e.isIs24());

        // Resets all four digits from the clock in the new format; the hour carry then follows the
        // new 24-hour or 12-hour branch.
        mIs24 = e.isIs24();
        showText();
    }

}
