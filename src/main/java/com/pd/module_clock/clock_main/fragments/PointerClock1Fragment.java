/*
 * Shows an analog clock view over a background image, with a date line and a quotation view. The
 * "key_is_preview" argument picks normal or preview mode, as in the digital clock fragment. There
 * is no timer here. This fragment only passes the second-hand flag to ClockView1, first from
 * SPManager and later from ShowSecPointerEvent. EventBus handlers registered in onCreateView and
 * removed in onDestroyView swap the background and toggle the quotation. They also switch the
 * header and date while a bottom sheet is open.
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
import com.pd.clock.event.clock.ShowQuotationEvent;
import com.pd.clock.event.clock.ShowSecPointerEvent;
import com.pd.clock.event.preview.PreviewConfirmEvent;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.TimeUtils;
import com.pd.clock.widget.clock_view.ClockView1;
import com.pd.module_clock.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc   : 指针时钟1
 * </pre>
 */
public class PointerClock1Fragment extends BaseClockFragment {
    private static final String TAG = "Clock1Fragment";
    private ImageView mIvBG, mIvBack;
    private ClockView1 mClockView;
    private RelativeLayout mRlFooter;
    private RelativeLayout mRlDate, mRlHeader;
    private AppCompatButton mBtnConfirm;
    private TextView mTvQuotation, mTvDate, mTvTitle;
    /**
     * Set once in initData from the arguments; it selects the stored skin and is passed to
     * initQuotation.
     */
    private boolean mIsPreview;




    /**
     * The mode travels in the arguments bundle under the key initData reads back, so it survives
     * re-creation.
     */
    public static PointerClock1Fragment newInstance(boolean isPreview) {
        Bundle args = new Bundle();
        args.putBoolean("key_is_preview", isPreview);
        PointerClock1Fragment fragment = new PointerClock1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_pointer_clock1, container, false);
        initViews(mRoot);
        initData();
        // Registered only after the views are bound, since every handler writes to them;
        // unregistered in onDestroyView.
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

        // The quotation typeface is set during view lookup here, not in initData as the digital
        // clock does.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/SourceHanSerifCN-Medium-6.otf");
        mTvQuotation.setTypeface(typeface);

        initClicks();
    }

    @Override
    protected void initData() {
        // 设置秒针显示
        boolean hideSecPointer = SPManager.INSTANCE.isHideSecPointer();
        // The preference stores "hide" while the view takes "show", hence the negation.
        mClockView.showSecPointer(!hideSecPointer);
        mTvTitle.setText(R.string.preview_title);
        // Requires arguments set through newInstance.
        mIsPreview = getArguments().getBoolean("key_is_preview");
        if (!mIsPreview) {// 不是预览
            mRlFooter.setVisibility(View.GONE);
            mRlHeader.setVisibility(View.GONE);
            // Visibility is switched on the mRlDate container here, while the bottom-sheet
            // handlers toggle mTvDate inside it.
            mRlDate.setVisibility(View.VISIBLE);
            mTvQuotation.setVisibility(View.VISIBLE);
        } else {// 显示预览时的顶部与底部
            mRlFooter.setVisibility(View.VISIBLE);
            mRlHeader.setVisibility(View.VISIBLE);
            mRlDate.setVisibility(View.GONE);
            mTvQuotation.setVisibility(View.GONE);
        }
        initQuotation(mTvQuotation, mIsPreview);
        initBackground();
        initDateWeek();
    }

    private void initClicks() {
        // The back icon's touch area is enlarged by 50, and single debouncing lets a burst of taps
        // act only once.
        ClickUtils.expandClickArea(mIvBack, 50);
        // 返回
        ClickUtils.applySingleDebouncing(mIvBack, view -> getActivity().finish());
        // 预览确定
        ClickUtils.applySingleDebouncing(mBtnConfirm, view -> {
            EventBus.getDefault().post(PreviewConfirmEvent.newInstance(true));
        });
    }

    private void initBackground() {
        String url;
        // Preview mode shows the skin being previewed; normal mode shows the saved skin.
        if (mIsPreview) {
            url = SPManager.INSTANCE.getPreviewSkin();
        } else {
            url = SPManager.INSTANCE.getSkinUrl();
        }
        loadBackground(url);
    }

    private void loadBackground(String url) {
        Log.d(TAG, "loadBackground: " + url);
        // The request is tied to the application context, and asBitmap decodes the source as a
        // still image, so an animated source shows one frame. A failed load shows the default
        // skin.
        Glide.with(Utils.getApp())
                .asBitmap()
                .load(url)
                .error(R.mipmap.bg_skin_default)
                .centerCrop()
                .into(mIvBG);
    }

    private void initDateWeek() {
        StringBuilder builder = new StringBuilder();
        // Built once from the current time as month/day, a space and the weekday from getWeekZH;
        // not refreshed later.
        builder.append(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日"))
                .append(" ")
                .append(TimeUtils.INSTANCE.getWeekZH());
        mTvDate.setText(builder.toString());
    }

    /**
     * 接收背景更换
     */
    @Subscribe
    public void onEventChangeBG(ChangeBGEvent event) {
        Log.d(TAG, "onEventChangeBG: " + event.getUrl());
        // The event url is used directly as the Glide load source.
        loadBackground(event.getUrl());
    }

    /**
     * 是否显示秒针事件
     */
    @Subscribe
    public void onEventShowSecPointer(ShowSecPointerEvent event) {
        Log.d(TAG, "onEventShowSecPointer: " + event.isShow());
        // Applies straight to the clock view; this fragment keeps no copy of the flag.
        mClockView.showSecPointer(event.isShow());
    }

    /**
     * 底弹面板显示事件
     */
    @Subscribe
    public void onEventBottomShow(BottomSheetShowEvent event) {
        Log.d(TAG, "onEventBottomShow: " + event);
        // The date text is hidden while the sheet is open. Dismiss shows it again and hides the
        // header, whatever the mode.
        mRlHeader.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mTvDate.setVisibility(View.GONE);
        mTvTitle.setText(event.getTitle());
    }

    /**
     * 底弹面板取消事件
     */
    @Subscribe
    public void onEventBottomDismiss(BottomSheetDismissEvent event) {
        Log.d(TAG, "onEventBottomDismiss: " + event);
        mRlHeader.setVisibility(View.GONE);
        mTvDate.setVisibility(View.VISIBLE);
    }

    /**
     * 切换看一言事件
     */
    @Subscribe
    public void onEventShowQuotation(ShowQuotationEvent event) {
        Log.d(TAG, "onEventShowQuotation: " + event);
        if (event.isShow()
                && mTvQuotation.getVisibility() == View.GONE) {
            // A show event re-runs initQuotation only when the view is currently GONE, so a
            // repeated show changes nothing; a hide event just sets GONE.
            initQuotation(mTvQuotation, mIsPreview);
        } else if (!event.isShow()) {
            mTvQuotation.setVisibility(View.GONE);
        }
    }

}
