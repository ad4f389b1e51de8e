/*
 * A bottom-sheet settings panel with four switches stored in SPManager. Two of them, 24-hour and
 * second hand, also post EventBus events so the clock updates at once. Other rows open a feedback
 * email, an app-store rating, web pages, widget selection and the ICP page. onCreateView inflates
 * the layout, wires the views and labels, announces the sheet and logs the page entry. onResume
 * reloads the switch states from storage. onDestroyView announces dismissal and the quotation
 * visibility, then hides the status bar again. Each switch change and the page entry are reported
 * through UMUtils.
 */
package com.pd.clock.module_setting.pages.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zenvivel.dtcommon.privacy.ICPActivity;
import com.zenvivel.dtcommon.utils.ChannelMgr;
import com.zenvivel.dtcommon.utils.Utils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseBottomSheet;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.event.clock.Hour24Event;
import com.pd.clock.event.clock.ShowQuotationEvent;
import com.pd.clock.event.clock.ShowSecPointerEvent;
import com.pd.clock.module_setting.R;
import com.pd.clock.router.Router;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.youmeng.UMUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends BaseBottomSheet {
    private static final String TAG = "SettingsFragment";

    private View mRoot;

    private TextView mTv24;
    private TextView mTvSentence;
    private TextView mTvSound;
    private TextView mTvSecondPointer;
    private TextView mTvFeedBack;
    private TextView mTvPraise;
    private TextView mTvAbout;
    private TextView mTvAgreement;
    private TextView mTvPolicy;

    private SwitchCompat mSwitch24;
    private SwitchCompat mSwitchSentence;
    private SwitchCompat mSwitchSound;
    private SwitchCompat mSwitchSecondPointer;

    private RelativeLayout mRl24;
    private RelativeLayout mRlSentence;
    private RelativeLayout mRlSound;
    private RelativeLayout mRlSecondPointer;

    private RelativeLayout mRlFeedBack;
    private RelativeLayout mRlPraise;
    private RelativeLayout mRlAbout;

    private RelativeLayout mRlAgreement;
    private RelativeLayout mRlPolicy;
    private ImageView mIvHelp;
    private ImageView mIvRemoteView;
    private TextView icpTxt;

    private SettingsVM mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets ARouter fill route-injected fields before the view is built.
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_settings, container, false);
        initViews(mRoot);
        // initViews runs first because initData's labels are written into views it looks up.
        initData();

        EventBus.getDefault().post(new BottomSheetShowEvent("设置"));
        umEnter();

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().post(new BottomSheetDismissEvent());
        // The quotation switch posts no event when toggled; its final state is announced only
        // here, when the sheet's view is torn down.
        EventBus.getDefault().post(ShowQuotationEvent.newInstance(mSwitchSentence.isChecked()));
        ImmersionBar.with(getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are already attached by now. Whenever a stored value differs from a switch's
        // current state, setChecked fires that listener, which saves the same value again, posts
        // its event and sends an analytics record.
        initSwitchStatus();
    }

    @Override
    protected void initViews(View view) {
        mRl24 = view.findViewById(R.id.siv_fs_24);
        mRlSentence = view.findViewById(R.id.siv_fs_sentence);
        mRlSound = view.findViewById(R.id.siv_fs_sound);
        mRlSecondPointer = view.findViewById(R.id.siv_fs_hide_second_point);
        mRlFeedBack = view.findViewById(R.id.siv_fs_feedback);
        mRlPraise = view.findViewById(R.id.siv_fs_praise);
        mRlAbout = view.findViewById(R.id.siv_fs_about);
        mRlAgreement = view.findViewById(R.id.siv_fs_agreement);
        mRlPolicy = view.findViewById(R.id.siv_fs_policy);

        // Every switch row reuses the ids tv_vss_title and sw_vss, and every plain row reuses
        // tv_vsm_title. Lookups must therefore be scoped to the row, not to the root view.
        mTv24 = mRl24.findViewById(R.id.tv_vss_title);
        mTvSentence = mRlSentence.findViewById(R.id.tv_vss_title);
        mSwitchSentence = mRlSentence.findViewById(R.id.sw_vss);
        mTvAgreement = mRlAgreement.findViewById(R.id.tv_vsm_title);
        mTvPolicy = mRlPolicy.findViewById(R.id.tv_vsm_title);
        mTvSound = mRlSound.findViewById(R.id.tv_vss_title);
        mTvSecondPointer = mRlSecondPointer.findViewById(R.id.tv_vss_title);
        mTvFeedBack = mRlFeedBack.findViewById(R.id.tv_vsm_title);
        mTvPraise = mRlPraise.findViewById(R.id.tv_vsm_title);
        mTvAbout = mRlAbout.findViewById(R.id.tv_vsm_title);

        mSwitch24 = mRl24.findViewById(R.id.sw_vss);

        mSwitchSound = mRlSound.findViewById(R.id.sw_vss);
        mSwitchSecondPointer = mRlSecondPointer.findViewById(R.id.sw_vss);

        mIvHelp = view.findViewById(R.id.iv_fs_help);

        icpTxt = view.findViewById(R.id.icpTxt);

        String umengChannel = ChannelMgr.getUmengChannel(requireContext());
        if (umengChannel.equals("honor")) {
            //荣耀渠道隐藏掉去好评
            mRlPraise.setVisibility(View.GONE);
        } else {
            mRlPraise.setVisibility(View.VISIBLE);
        }
        String icp = "京ICP备00000000号-1A";
        // Wrapping the text in <u> underlines it so it reads as tappable; a tap opens ICPActivity.
        icpTxt.setText(Html.fromHtml("<u>" + icp + "</u>"));

        mIvRemoteView = view.findViewById(R.id.iv_fs_dm);

        initClicks();
    }

    @Override
    protected void initData() {
        // NewInstanceFactory.create just constructs the object without storing it in a
        // ViewModelStore. Each onCreateView therefore gets a fresh SettingsVM that is not kept
        // across configuration changes.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(SettingsVM.class);

        initSettingItems();
    }

    private void initClicks() {

        mSwitch24.setOnCheckedChangeListener((buttonView,
                isChecked) -> {
            // Saves first and then posts the event, so anything reading SPManager when the event
            // arrives sees the new value.
            SPManager.INSTANCE.set24Hour(isChecked);
            EventBus.getDefault().post(Hour24Event.newInstance(isChecked));
            umFunc("24XiaoShiZhi", isChecked ? "开启" : "关闭");
        });

        mSwitchSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only stored, with no event; the new value takes effect wherever the setting is next
            // read.
            SPManager.INSTANCE.setFocusEndSound(isChecked);
            umFunc("TiShiYin", isChecked ? "开启" : "关闭");
        });

        mSwitchSecondPointer.setOnCheckedChangeListener((buttonView,
                isChecked) -> {
            SPManager.INSTANCE.setHideSecPointer(isChecked);
            // The stored flag means hide, but the event carries show, so the value is inverted.
            // Checking the switch stores true and posts false.
            EventBus.getDefault().post(ShowSecPointerEvent.newInstance(!isChecked));
            umFunc("XianShiMiaoZhen", isChecked ? "开启" : "关闭");
        });

        mSwitchSentence.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only stored here; the matching ShowQuotationEvent is sent from onDestroyView.
            SPManager.INSTANCE.setQuotationShow(isChecked);
            umFunc("XianShiYuJu", isChecked ? "开启" : "关闭");
        });

        ClickUtils.applySingleDebouncing(
                mRlFeedBack,
                v -> {
                    Log.d(TAG, "initClicks: clicked feedback");
                    // Opens an email to the support address, with the app name followed by a fixed
                    // suffix as the subject.
                    Utils.INSTANCE
                            .sendEmail(
                                    requireContext(),
                                    "support@mail.example",
                                    getString(R.string.app_name) + ":意见反馈");
                });

        ClickUtils.applySingleDebouncing(
                mRlPraise,
                v -> {
                    Log.d(TAG, "initClicks: clicked praise");
                    // Goes through the static helper with the host activity as context.
                    navToMarketRate(getActivity());
                });

        ClickUtils.applySingleDebouncing(mRlAbout, v -> {
            Log.d(TAG, "initClicks: clicked about");
            Router.getInstance()
                    .toWebView(
                            getActivity(),
                            "https://www.app.example/about",
                            StringUtils.getString(R.string.about),
                            null);
        });

        ClickUtils.applySingleDebouncing(
                mRlAgreement,
                v -> {
                    Log.d(TAG, "initClicks: clicked about");
                    Router.getInstance()
                            .toWebView(
                                    getActivity(),
                                    Utils.INSTANCE.getAgreementUrl(getActivity()),
                                    StringUtils.getString(R.string.agreement),
                                    null);
                });

        ClickUtils.applySingleDebouncing(
                mRlPolicy,
                v -> {
                    Log.d(TAG, "initClicks: clicked about");
                    Router.getInstance()
                            .toWebView(
                                    getActivity(),
                                    Utils.INSTANCE.getPrivacyUrl(getActivity()),
                                    StringUtils.getString(R.string.policy),
                                    null);
                });

        ClickUtils.applySingleDebouncing(
                mIvRemoteView, v -> Router.getInstance().toRemoteViewSelect(getActivity(), null));

        // 帮助扩大区域
        ClickUtils.expandClickArea(mIvHelp, SizeUtils.dp2px(30f));
        ClickUtils.applyGlobalDebouncing(
                mIvHelp,
                v ->
                        Router.getInstance()
                                .toWebView(
                                        getActivity(),
                                        "https://www.app.example/about",
                                        "桌面小组件",
                                        null));

        ClickUtils.applyGlobalDebouncing(
                icpTxt,
                v -> {
                    // Starts ICPActivity directly with an explicit intent rather than through
                    // Router.
                    requireContext()
                            .startActivity(
                                    new Intent(requireContext(), ICPActivity.class));
                });
    }

    /** 赋值/显示item名称 */
    private void initSettingItems() {
        // The labels come from string resources because every row shares the same layout and
        // carries no text of its own.
        mTv24.setText(R.string.hour24);
        mTvSentence.setText(R.string.sentence);
        mTvSound.setText(R.string.notice_end_sound);
        mTvSecondPointer.setText(R.string.hide_sec_pointer);
        mTvFeedBack.setText(R.string.feedback);
        mTvPraise.setText(R.string.praise);
        mTvAbout.setText(R.string.about);
        mTvAgreement.setText(R.string.agreement);
        mTvPolicy.setText(R.string.policy);
    }

    /** 赋值/显示switch状态 */
    private void initSwitchStatus() {
        // Each switch mirrors its SPManager getter; the second-hand switch shows the hide flag,
        // not the show state.
        mSwitch24.setChecked(SPManager.INSTANCE.is24Hour());
        mSwitchSound.setChecked(SPManager.INSTANCE.focusEndSound());
        mSwitchSecondPointer.setChecked(SPManager.INSTANCE.isHideSecPointer());
        mSwitchSentence.setChecked(SPManager.INSTANCE.getQuotationShow());
    }

    public static void navToMarketRate(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // On Xiaomi ROMs the intent is pinned to Xiaomi's store app. Elsewhere the system picks
        // any app that handles market URIs.
        if (RomUtils.isXiaomi()) {
            intent.setPackage("com.xiaomi.market");
        }

        // NEW_TASK lets the launch work even when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void umEnter() {
        Map<String, String> map = new HashMap<>();
        // A single-entry page event recording that the settings page was entered.
        map.put("SheZhiYe", "进入");
        UMUtils.getInstance(getActivity()).pagesNum(map);
    }

    private void umFunc(String key, String status) {
        // One entry per call: the key names the setting and the value is its on or off label.
        Map<String, String> map = new HashMap<>();
        map.put(key, status);

        UMUtils.getInstance(getActivity()).funcNum(map);
    }
}
