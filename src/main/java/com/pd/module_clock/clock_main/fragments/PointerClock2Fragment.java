/*
 * Shows an analog clock page over a background image, either as a preview or as the normal clock
 * screen. newInstance stores the preview flag in the arguments. onCreateView binds views first and
 * then runs initData, which reads that flag and stored settings to pick which bars are shown and
 * which skin to load. Only after that does it register with EventBus, so the subscriber methods
 * below can change the background, second hand, header and quotation at runtime. It unregisters in
 * onDestroyView.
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
import com.pd.clock.event.clock.ShowQuotationEvent;
import com.pd.clock.event.clock.ShowSecPointerEvent;
import com.pd.clock.event.preview.PreviewConfirmEvent;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.TimeUtils;
import com.pd.clock.widget.clock_view.ClockView2;
import com.pd.module_clock.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointerClock2Fragment extends BaseClockFragment {

    private static final String TAG = "PointerClock2Fragment";

    /**
     * Set once in initData from the arguments bundle; later read by initBackground and by the
     * quotation event handler.
     */
    private boolean mIsPreview;

    /**
     * view
     */
    private ImageView mIvBG, mIvBack;
    private TextView mTvQuotation, mTvTitle, mTvDate;
    private ClockView2 mClockView;
    private RelativeLayout mRlHeader, mRlFooter, mRlDate;
    private AppCompatButton mBtnConfirm;

    /**
     * The "key_is_preview" key must match the one initData reads back.
     */
    public static PointerClock2Fragment newInstance(boolean isPreview) {
        Bundle data = new Bundle();
        data.putBoolean("key_is_preview", isPreview);
        PointerClock2Fragment fragment = new PointerClock2Fragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes to the views it binds.
        mRoot = inflater.inflate(R.layout.fragment_pointer_clock2, container, false);
        initViews(mRoot);
        initData();
        // Registered only after views are bound and initialised, so no event handler can reach a
        // null view field; onDestroyView undoes this so events stop touching views that are gone.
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initViews(View view) {
        mIvBG = view.findViewById(R.id.iv_fpc_bg);
        mTvQuotation = view.findViewById(R.id.tv_fpc_quotation);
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
        // The stored setting says whether to hide the second hand, so it is negated before being
        // passed to showSecPointer.
        boolean hideSecPointer = SPManager.INSTANCE.isHideSecPointer();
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
    }

    private void initClicks() {
        // Enlarges the small back icon's touch area by 50 pixels on each side.
        ClickUtils.expandClickArea(mIvBack, 50);

        // Single debouncing drops repeated taps in quick succession, so finish is not requested
        // twice.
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
        // Preview mode shows the candidate skin under review, normal mode the skin already saved.
        String skin = mIsPreview ? SPManager.INSTANCE.getPreviewSkin() : SPManager.INSTANCE.getSkinUrl();
        loadBackground(skin);
    }

    private void loadBackground(String url) {
        Log.d(TAG, "loadBackground: " + url);
        // Uses the application context, so the load is not bound to this fragment's lifecycle; on
        // a failed load the default skin image is shown, centre-cropped to fill the view.
        Glide.with(Utils.getApp())
                .load(url)
                .error(R.mipmap.bg_skin_default)
                .centerCrop()
                .into(mIvBG);

    }

    private void initDateWeek() {
        StringBuilder sb=new StringBuilder();
        // Builds two-digit month and day with Chinese characters, a space, then the weekday from
        // getWeekZH; it is set once and not refreshed while the view lives.
        sb.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(TimeUtils.INSTANCE.getWeekZH());
        mTvDate.setText(sb.toString());
    }

    /**
     * With the default thread mode, EventBus runs each handler on the posting thread, so these
     * view updates rely on events being posted from the main thread.
     */
    @Subscribe
    public void onEventChangeBG(ChangeBGEvent event) {
        Log.d(TAG, "onEventChangeBG: " + event.getUrl());
        loadBackground(event.getUrl());
    }

    @Subscribe
    public void onEventShowSecPointer(ShowSecPointerEvent event) {
        Log.d(TAG, "onEventShowSecPointer: " + event.isShow());
        mClockView.showSecPointer(event.isShow());
    }

    /**
     * While a bottom sheet is open, the header shows the sheet's title in place of the date, and
     * the back icon is hidden.
     */
    @Subscribe
    public void onEventBottomShow(BottomSheetShowEvent event) {
        Log.d(TAG, "onEventBottomShow: " + event);
        mRlHeader.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mTvDate.setVisibility(View.GONE);
        mTvTitle.setText(event.getTitle());
    }

    /**
     * Hides the header and restores the date, but does not make the back icon visible again.
     */
    @Subscribe
    public void onEventBottomDismiss(BottomSheetDismissEvent event) {
        Log.d(TAG, "onEventBottomDismiss: " + event);
        mRlHeader.setVisibility(View.GONE);
        mTvDate.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEventShowQuotation(ShowQuotationEvent event) {
        Log.d(TAG, "onEventShowQuotation: " + event);
        // A show event re-runs initQuotation only if the quotation is hidden, so repeated show
        // events do nothing. A hide event always hides it.
        if (event.isShow() && mTvQuotation.getVisibility() == View.GONE) {
            initQuotation(mTvQuotation, mIsPreview);
        } else if (!event.isShow()) {
            mTvQuotation.setVisibility(View.GONE);
        }
    }
}
