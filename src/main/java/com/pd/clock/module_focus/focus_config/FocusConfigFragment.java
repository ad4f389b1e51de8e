/*
 * Bottom sheet where the user picks a focus length on a seek bar and uses a switch to choose
 * countdown or count-up before starting. The seek bar listener keeps mProgress and the minute
 * label in step. The switch listener swaps the time panel for the forward icon and resets the bar.
 * The start button passes both values to Router.toFocusing. Creating and destroying the view posts
 * show and dismiss events on the default EventBus.
 */
package com.pd.clock.module_focus.focus_config;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseBottomSheet;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.module_focus.R;
import com.pd.clock.module_focus.widgets.MarkSeekbar;
import com.pd.clock.router.Router;
import com.pd.clock.utils.youmeng.UMUtils;
import com.zhouyou.view.seekbar.SignSeekBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/** 专注设置 */
public class FocusConfigFragment extends BaseBottomSheet {

    private static final String TAG = "FocusConfigFragment";

    // 当前选择的专注时长
    private int mProgress = 25;

    private View mRoot;

    private TextView mTvTime;
    private MarkSeekbar mSeekBar;
    private SwitchCompat mSwitch;
    private Button mBtnStart;
    private ImageView mIvForward;
    private RelativeLayout mRlTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs ARouter field injection for this fragment before any view is built.
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_focus_config, container, false);

        // initViews must run before initData, because initData attaches listeners to the views
        // looked up here.
        initViews(mRoot);
        initData();
        // Announces the sheet to EventBus subscribers; onDestroyView posts the matching dismiss
        // event.
        EventBus.getDefault().post(new BottomSheetShowEvent("专注"));
        umEnter();

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().post(new BottomSheetDismissEvent());

        // Hides the host activity's status bar again once the sheet's view is torn down.
        ImmersionBar.with(getActivity())
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        super.onDestroyView();
    }

    @Override
    protected void initViews(View view) {
        mTvTime = view.findViewById(R.id.tv_ffc_cd_1);
        mSeekBar = view.findViewById(R.id.msb_ffc);
        mSwitch = view.findViewById(R.id.sw_ffc);
        mBtnStart = view.findViewById(R.id.btn_ffc_start);
        mIvForward = view.findViewById(R.id.iv_ffc_forward);
        mRlTime = view.findViewById(R.id.rl_ffc_cd);
    }

    @Override
    protected void initData() {
        // Starts hidden to match countdown mode, the same state the switch listener's unchecked
        // branch sets.
        mIvForward.setVisibility(View.INVISIBLE);

        mSeekBar.setSeekbarListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float v, boolean b) {
                Log.d(TAG, "onProgressChanged: " + progress);
                // The label and mProgress follow every change, so dragging to 40 shows 40 and a
                // later start sends 40.
                mTvTime.setText(String.valueOf(progress));

                mProgress = progress;
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float v) {
                mProgress = progress;
                // Releasing the bar forces countdown mode; if the switch was checked, its
                // listener's unchecked branch then sets the bar to 25.
                mSwitch.setChecked(false);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int i, float v, boolean b) {
            }
        });

        // Single debouncing ignores rapid repeat taps, so one press opens the focusing screen only
        // once.
        ClickUtils.applySingleDebouncing(mBtnStart,  v -> {
            // A checked switch means count-up mode; mProgress is sent as the chosen duration in
            // either mode.
            boolean isTimerMode = mSwitch.isChecked();

            Router.getInstance().toFocusing(getActivity(), mProgress, isTimerMode, null);
        });

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means count-up: the time panel is hidden, the forward icon is shown and
                // the bar is set to zero.
                if (isChecked) {
                    // 正计时
                    mRlTime.setVisibility(View.INVISIBLE);
                    mIvForward.setVisibility(View.VISIBLE);

                    mSeekBar.setProgress(0);
                } else {
                    // 倒计时
                    mRlTime.setVisibility(View.VISIBLE);
                    mIvForward.setVisibility(View.INVISIBLE);

                    // Unchecked restores countdown with the bar back at 25, the same as
                    // mProgress's initial value.
                    mSeekBar.setProgress(25);
                }
            }
        });
    }

    private void umEnter() {
        // Reports one page-entry pair through UMUtils.pagesNum each time the view is created.
        Map<String, String> map = new HashMap<>();
        map.put("ZhuanZhuSheZhiYe", "进入");
        UMUtils.getInstance(getActivity()).pagesNum(map);
    }

    private void umFunc(String k, String v) {
        // Wraps one key/value pair and reports it through UMUtils.funcNum.
        Map<String, String> map = new HashMap<>();
        map.put(k, v);
        UMUtils.getInstance(getActivity()).funcNum(map);
    }

}
