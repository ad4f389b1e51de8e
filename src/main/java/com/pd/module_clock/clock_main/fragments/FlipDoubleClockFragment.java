/*
 * Shows a two-card flip clock, one card for the hour and one for the minute, over a background
 * image with a date line and a quotation, either live or as a preview with a header and a confirm
 * footer. onCreateView binds the views, applies the preview flag and stored settings, and
 * registers for EventBus events. onResume registers a minute-tick receiver and resets both cards
 * from the system clock, and onPause drops that receiver. Each tick adds one to the minute card
 * and, when it wraps to 0, adds one to the hour card, so between resyncs the cards count on from
 * their own state rather than rereading the clock.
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
import com.pd.module_clock.R;
import com.pengyeah.card3d.DoubleNumCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlipDoubleClockFragment extends BaseClockFragment {
    private static final String TAG = "FlipDoubleNumClockFragm";

    private ImageView mIvBg;
    private TextView mTvQuotation;
    private DoubleNumCardView mCardHour;
    private DoubleNumCardView mCardMinute;

    private RelativeLayout mRlHeader;
    private RelativeLayout mRlFooter;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private AppCompatButton mBtnConfirm;

    private RelativeLayout mRlDate;
    private TextView mTvDate;

    /**
     * Read from the fragment arguments in initData; it decides which header, footer, date and
     * quotation views show and which stored skin is loaded.
     */
    private boolean mIsPreview;
    /**
     * Picks the hour format in showText and the hour wrap rule in minuteAnimText; it starts true,
     * but initData replaces it with the stored preference and onEvent24 can change it later.
     */
    private boolean mIs24 = true;
    /**
     * Built in initData, registered in onResume and unregistered in onPause; since onCreateView
     * runs before onResume, it is non-null by the time listen uses it.
     */
    private BroadcastReceiver receiver;

    /**
     * The flag is stored in the arguments bundle, so it survives the fragment being recreated;
     * initData reads it back under the same key.
     */
    public static FlipDoubleClockFragment newInstance(boolean isPreview) {
        Bundle args = new Bundle();
        args.putBoolean("key_is_preview", isPreview);
        FlipDoubleClockFragment fragment = new FlipDoubleClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_flip_double_clock, container, false);
        // initViews must run before initData, because initData writes to the views that initViews
        // looks up.
        initViews(mRoot);
        initData();
        // Registration comes after the views exist and is paired with unregister in onDestroyView,
        // so the event handlers below only touch views that are alive.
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
        listen();
        // Ticks that arrive while paused are never received, so every resume resets the cards from
        // the clock before relying on per-minute increments again.
        showText();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListen();
    }

    @Override
    public void initViews(View root) {
        mIvBg = root.findViewById(R.id.iv_ffc_bg);
        mTvQuotation = root.findViewById(R.id.tv_ffc_quotation);
        mCardHour = root.findViewById(R.id.ncv_0);
        mCardMinute = root.findViewById(R.id.ncv_1);

        mRlHeader = root.findViewById(R.id.rl_hc_container);
        mRlFooter = root.findViewById(R.id.rl_fp_container);
        mIvBack = root.findViewById(R.id.iv_hc_back);
        mTvTitle = root.findViewById(R.id.tv_hc_title);
        mBtnConfirm = root.findViewById(R.id.btn_fp_confirm);

        mRlDate = root.findViewById(R.id.rl_ffc_date);
        mTvDate = root.findViewById(R.id.tv_ffc_date);

        // A custom font from the assets folder is applied to the quotation text only.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceHanSerifCN-Medium-6.otf");
        mTvQuotation.setTypeface(typeface);

        initClicks();
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.preview_title);
        // Preview mode shows the header and footer and hides the date and quotation; live mode
        // does the opposite.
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
        initQuotation(mTvQuotation, mIsPreview);
        init24();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listen filter registers only ACTION_TIME_TICK, so each delivered tick
                // advances the minute card by exactly one.
                if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    minuteAnimText();
                }
            }
        };
    }

    private void initClicks() {
        // expandClickArea enlarges the back icon's touch area, and debouncing drops rapid repeat
        // taps, so finish or the confirm event fires once per burst of taps.
        ClickUtils.expandClickArea(mIvBack, 50);
        ClickUtils.applySingleDebouncing(mIvBack, v -> getActivity().finish());
        ClickUtils.applySingleDebouncing(mBtnConfirm, v -> EventBus.getDefault().post(PreviewConfirmEvent.newInstance(true)));
    }

    /**
     * 初始化日期星期
     */
    private void initDateWeek() {
        StringBuilder sb = new StringBuilder();
        // Builds the month-day pattern, a space, then TimeUtils.getWeekZH(); this runs only from
        // initData and is not refreshed on ticks.
        sb.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(com.pd.clock.utils.TimeUtils.INSTANCE.getWeekZH());
        mTvDate.setText(sb.toString());
    }

    private void initBackground() {
        // Preview mode loads the preview skin, and live mode loads the saved skin URL.
        String bgPath = mIsPreview ? SPManager.INSTANCE.getPreviewSkin() : SPManager.INSTANCE.getSkinUrl();
        loadBackground(bgPath);
    }

    /**
     * 使用glide加载
     */
    private void loadBackground(String path) {
        // The load uses the application context, so the request is not bound to this fragment's
        // lifecycle; if it fails, the default skin drawable is shown, cropped to fill.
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
        // ACTION_TIME_TICK is delivered about once a minute and only to receivers registered in
        // code, which is why registration happens here on every resume.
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
        // "HH" gives 00–23 and "hh" gives 01–12, both two digits; at 9:05 PM the text is "21:05"
        // or "09:05", and split plus parseInt give 21 or 9 for the hour card and 5 for the minute
        // card.
        String s = mIs24 ? "HH:mm" : "hh:mm";

        String time = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), s);
        String[] split = time.split(":");
        mCardHour.setCurShowNum(Integer.parseInt(split[0]));
        mCardMinute.setCurShowNum(Integer.parseInt(split[1]));
    }

    /**
     * 分钟时间变化
     */
    private void minuteAnimText() {
        // The minute wraps from 59 to 0 and otherwise adds one; for example, 14 becomes 15.
        int curValue2 = mCardMinute.getCurShowNum();
        if (curValue2 == 59) {
            curValue2 = 0;
        } else {
            curValue2++;
        }

        mCardMinute.pageDownAnim(curValue2, animValue2 -> {
            // A reported 0 means the minute rolled over, so the hour card advances. The 24-hour
            // clock wraps 23 to 0, the 12-hour clock wraps 12 to 1, and otherwise the hour adds
            // one; for example, 11 becomes 12.
            if (animValue2 == 0) {
                int curValue1 = mCardHour.getCurShowNum();
                int setValue1;
                if (mIs24) {
                    if (curValue1 != 23)
                        setValue1 = curValue1 + 1;
                    else
                        setValue1 = 0;
                } else {
                    if (curValue1 != 12)
                        setValue1 = curValue1 + 1;
                    else
                        setValue1 = 1;
                }
                mCardHour.pageDownAnim(setValue1, animValue1 -> {
                });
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

        // Replaces the background with the event's URL in both preview and live mode.
        loadBackground(e.getUrl());
    }

    /**
     * bottom展开
     */
    @Subscribe
    public void onEventBottomShow(BottomSheetShowEvent e) {
        Log.d(TAG, "onEventBottomShow: " + e);

        // While a bottom sheet is open, the header acts as a title bar: the back icon and the date
        // text are hidden and the title comes from the event.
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

        // Only the date TextView is restored. Its container keeps the visibility set in initData,
        // so in preview mode the date stays hidden.
        mRlHeader.setVisibility(View.GONE);
        mTvDate.setVisibility(View.VISIBLE);
    }

    /**
     * 展示或隐藏如意笺
     */
    @Subscribe
    public void onEventShowQuotation(ShowQuotationEvent e) {
        Log.d(TAG, "onEventShowQuotation: " + e);

        // Showing goes through initQuotation only when the text is currently gone, so a repeated
        // show event does nothing; hiding just sets the text gone.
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

        // Redraws the cards from the clock right away so they match the new format; later ticks
        // use the new wrap rule.
        mIs24 = e.isIs24();
        showText();
    }

}
