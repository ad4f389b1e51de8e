/*
 * Bottom sheet with two tabs, a dial list and a background list, hosted in a ViewPager2 whose
 * swiping is turned off so that only the tab labels change pages. onCreateView inflates the
 * layout, finds the views and wires the clicks, builds the pages, then posts a show event on
 * EventBus and records a page visit. onDestroyView posts the matching dismiss event and hides the
 * status bar again. On the "oppo" Umeng channel the background label is hidden and its page is not
 * added, which leaves the pager with a single page.
 */
package com.pd.module_clock.skin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.zenvivel.dtcommon.utils.ChannelMgr;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseBottomSheet;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.utils.youmeng.UMUtils;
import com.pd.module_clock.R;
import com.pd.module_clock.skin.fragments.bg_list.BGSkinFragment;
import com.pd.module_clock.skin.fragments.clock_list.ClockListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SkinFragment extends BaseBottomSheet {

    private static final String TAG = "ClockBGChooseFragment";

    //region ViewVariables
    private ViewPager2 mViewPager;
    /**
     * Each tab is a label plus a decor image; selectTab recolors both labels and toggles both
     * decors together.
     */
    private TextView mTvClock, mTvBg;
    private ImageView mIvClockDecor, mIvBgDecor;

    private View mRoot;

    //endregion

    //region DataVariables
    public static SkinFragment newInstance() {

        Bundle args = new Bundle();
        SkinFragment fragment = new SkinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private VPAdapter mVpAdapter;

    //endregion

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_skin, container, false);
        initViews(mRoot);
        initData();
        // The event carries the sheet title and pairs with the dismiss event posted in
        // onDestroyView.
        EventBus.getDefault().post(new BottomSheetShowEvent("皮肤"));
        umEnter();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new BottomSheetDismissEvent());
        // Runs once the sheet's view is gone, so the activity behind it returns to a hidden status
        // bar.
        ImmersionBar.with(getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();  // 沉浸式隐藏状态栏
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(View v) {
        mViewPager = v.findViewById(R.id.vp_fs);
        mTvClock = v.findViewById(R.id.tv_fs_clock);
        mTvBg = v.findViewById(R.id.tv_fs_bg);
        mIvClockDecor = v.findViewById(R.id.iv_fs_clock_decor);
        mIvBgDecor = v.findViewById(R.id.iv_fs_bg_decor);
        // The same channel check in initData leaves out the background page, keeping the labels
        // and pages in step.
        if (ChannelMgr.getUmengChannel(requireContext()).equals("oppo")) {
            mTvBg.setVisibility(View.GONE);
        }
        // Listeners must be attached here because initData triggers the first tab selection
        // through performClick.
        initClicks();
    }

    private void initClicks() {
        // applySingleDebouncing drops repeated taps that fall inside its debounce window.
        ClickUtils.applySingleDebouncing(mTvClock, v -> selectTab(0));
        ClickUtils.applySingleDebouncing(mTvBg, v -> selectTab(1));
    }

    @Override
    protected void initData() {
        // Goes through the listener from initClicks to run selectTab(0), which sets the dial tab's
        // color and decor before any pages exist.
        mTvClock.performClick();  // 默认选中ClockList Tab
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ClockListFragment.newInstance());
        if (!ChannelMgr.getUmengChannel(requireContext()).equals("oppo")) {
            fragments.add(BGSkinFragment.newInstance());
        }
        // The adapter is bound to this sheet, so the page fragments go with it.
        mVpAdapter = new VPAdapter(this, fragments);
        mViewPager.setAdapter(mVpAdapter);
        // With swiping off, the page changes only through selectTab.
        mViewPager.setUserInputEnabled(false);
    }

    /**
     * 控制Tab点击效果及相应的ViewPager滑动
     *
     * @param pos 被选中的Tab
     */
    private void selectTab(int pos) {
        // Any position other than 1 falls to the dial tab branch.
        if (pos == 1) {
            // 背景Tab
            mTvBg.setTextColor(ColorUtils.getColor(R.color.text_selected));
            mIvBgDecor.setVisibility(View.VISIBLE);

            mTvClock.setTextColor(ColorUtils.getColor(R.color.text_unselected));
            mIvClockDecor.setVisibility(View.INVISIBLE);

            mViewPager.setCurrentItem(1, false);
        } else {
            // 表盘Tab
            mTvClock.setTextColor(ColorUtils.getColor(R.color.text_selected));
            mIvClockDecor.setVisibility(View.VISIBLE);

            mTvBg.setTextColor(ColorUtils.getColor(R.color.text_unselected));
            mIvBgDecor.setVisibility(View.INVISIBLE);

            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Serves prebuilt fragments by position. The count is the list size, one or two depending on
     * the channel.
     */
    private static class VPAdapter extends FragmentStateAdapter {

        private List<Fragment> fragments;

        public VPAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance already held in the list rather than building a new one per
            // call.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * Reports one entry into this page through UMUtils.pagesNum.
     */
    private void umEnter() {
        Map<String, String> map = new HashMap<>();
        map.put("PiFuLieBiaoYe", "进入");
        UMUtils.getInstance(getActivity()).pagesNum(map);
    }
}
