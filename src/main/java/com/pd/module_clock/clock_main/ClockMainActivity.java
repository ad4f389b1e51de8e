/*
 * Hosts the full-screen clock: a clock fragment picked by the clock-type value fills the
 * container, and a bottom menu opens one of five dialog sheets. initData builds a fresh ViewModel
 * and orientation listener, installs the clock fragment and starts the quotation fetch; it runs
 * from onCreate and again from onNewIntent when this instance is reused. onResume and onPause pair
 * up the orientation listener and a time-broadcast receiver, and onResume also hides the status
 * bar and starts MainService if it is not running. EventBus events, received between onCreate and
 * onDestroy, swap the clock fragment or dismiss the open sheet, and turning the device sideways
 * routes to the horizontal clock.
 */
package com.pd.module_clock.clock_main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.event.clock.ChangeClockTypeEvent;
import com.pd.clock.event.preview.PreviewConfirmEvent;
import com.pd.clock.router.Router;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.youmeng.UMUtils;
import com.pd.clock.widget.BottomMenuView;
import com.pd.clock.widget.dialog.ADDialog;
import com.pd.clock.widget.dialog.SingleChoiceDialog;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.fragments.ClockFragFactory;
import com.pd.module_clock.clock_main.fragments.ClockType;
import com.pd.module_clock.fg_service.MainService;
import com.pd.module_clock.remote_views.RemoteViewTimeDark;
import com.pd.module_clock.skin.SkinFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClockMainActivity extends BaseActivity{
    private static final String TAG = "ClockMainActivity";

    private ClockMainVM mViewModel;
    private BottomMenuView mBottomMenu;
    //悬浮的bottomSheet
    private Fragment mCurrBottomSheet;
    //Fragment时钟
    private Fragment mCurrentFragment;
    //屏幕方向监听
    private MyOrientationListener mOrientationListener;
    /**
     * Filled by ARouter injection from the extra named key_clock_type; initData passes it to
     * createFragment, and onNewIntent re-injects it from the new intent before calling initData
     * again.
     */
    @Autowired(name = "key_clock_type")
    int mClockType;

    /**
     * Turns each minute tick, clock change or time-zone change into an explicit ACTION_UPDATE
     * broadcast to RemoteViewTimeDark so it can refresh its time; any other action is only logged.
     * Since it is registered only between onResume and onPause, no such updates are sent from here
     * while the activity is paused.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            Log.d(TAG, "onReceive: " + act);
            if (Intent.ACTION_TIME_TICK.equals(act) || Intent.ACTION_TIME_CHANGED.equals(act)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(act)) {

                Intent intent1 = new Intent(context, RemoteViewTimeDark.class);
                intent1.setAction(RemoteViewTimeDark.ACTION_UPDATE);
                context.sendBroadcast(intent1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // Paired with the unregister in onDestroy; the two @Subscribe methods below get events
        // only while registered.
        EventBus.getDefault().register(this);
        umEnter();

        showHalfSplash();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the status bar is hidden again after returning from another
        // screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        startMainService();
        // Enables the listener made by the latest initData. An activity is always paused before
        // onNewIntent, so onPause has already disabled the old listener by the time initData
        // replaces it, and only the new one is enabled here.
        mOrientationListener.register();
        registerTimeReceiver();
    }

    private void startMainService() {
        // Checking first means resuming the activity repeatedly starts the service at most once
        // while it keeps running.
        if (!ServiceUtils.isServiceRunning(MainService.class)) {
            MainService.actionStart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationListener.unRegister();
        unregisterTimeReceiver();
    }

    /**
     * 注册时间广播
     */
    private void registerTimeReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // From API 33 the flagged overload is used, marking the receiver as not reachable by
            // broadcasts from other apps; older versions have no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }

            Log.d(TAG, "Time receiver registered successfully");
        } catch (Exception e) {
            Log.e(TAG, "registerTimeReceiver error: " + e.getMessage());
        }
    }
    /**
     * 解注册时间广播
     */
    private void unregisterTimeReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, for
            // example when registration failed in onResume; the catch keeps onPause from crashing
            // then.
            unregisterReceiver(receiver);
            Log.d(TAG, "Time receiver unregistered successfully");
        } catch (Exception e) {
            Log.e(TAG, "unregisterTimeReceiver error: " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        // The activity instance is reused: the new intent's clock type is injected, a new ViewModel
        // and listener are made, the clock fragment is rebuilt from mClockType, and the quotations
        // are fetched again.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        initData();

        showHalfSplash();
    }

    // State is intentionally not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock_main;
    }

    @Override
    protected void initViews() {
        mBottomMenu = findViewById(R.id.bmv_acm);
        initClicks();
    }

    private void initClicks() {
        // Each menu item opens its own bottom sheet through one of the show methods below.
        mBottomMenu.setItemClickListener(new BottomMenuView.ItemCLickListener() {
            @Override
            public void onClickFocus() {
                showFocus();
            }

            @Override
            public void onClickDay() {
                showFancyDays();
            }

            @Override
            public void onClickSkin() {
                showClockBGChoose();
            }

            @Override
            public void onClickMusic() {
                showMusic();
            }

            @Override
            public void onClickMore() {
                showMore();
            }
        });

    }

    private void showFocus() {
        // mCurrBottomSheet keeps the sheet most recently opened by any show method so
        // onEventPreviewConfirm can dismiss it; each result is cast to DialogFragment, so a
        // returned fragment of another type would throw ClassCastException.
        mCurrBottomSheet = Router.getInstance().getFocusConfigFragment(this, null);
        ((DialogFragment) mCurrBottomSheet).show(getSupportFragmentManager(), "focus");
    }

    private void showFancyDays() {
        mCurrBottomSheet = Router.getInstance().getFancyDaysFragment(this, null);
        ((DialogFragment) mCurrBottomSheet).show(getSupportFragmentManager(), "days");
    }

    private void showClockBGChoose() {
        mCurrBottomSheet = SkinFragment.newInstance();
        ((DialogFragment) mCurrBottomSheet).show(getSupportFragmentManager(), "clockbgchoose");
    }

    private void showMusic() {
        mCurrBottomSheet = Router.getInstance().toMusicList(this, null);
        ((DialogFragment) mCurrBottomSheet).show(getSupportFragmentManager(), "music");
    }

    private void showMore() {
        mCurrBottomSheet = Router.getInstance().getSettingsFragment(this, null);
        ((DialogFragment) mCurrBottomSheet).show(getSupportFragmentManager(), "setting");
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData: " + mClockType);
        // NewInstanceFactory just constructs a ClockMainVM; it is not kept in the activity's
        // ViewModelStore, so each initData call gets a new instance that is not retained across
        // recreation.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(ClockMainVM.class);
        mOrientationListener = new MyOrientationListener(this);

        createFragment(mClockType);

        mViewModel.getQuotations();
    }

    private void initPermissions() {
        if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")
                && !SPManager.INSTANCE.getIsPermissionDialog()) {
            new SingleChoiceDialog.Builder()
                    .setTitle("基本权限说明")
                    .setContent("存储专注记录和缓存白噪音\n需要生成本地数据库\n请授权基本存储等权限")
                    .setPositiveText("授权")
                    .setPositiveEm(true)
                    .setListener(new SingleChoiceDialog.ButtonClickListener() {
                        @Override
                        public void onClick(SingleChoiceDialog dialog) {
                            dialog.dismiss();
                            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                    .callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(List<String> permissionsGranted) {
                                            Log.d(TAG, "onGranted: " + permissionsGranted);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                            Log.d(TAG, "onDenied: " + permissionsDenied + " " + permissionsDeniedForever);

                                        }
                                    })
                                    .request();
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), "perdia");
            SPManager.INSTANCE.setIsPermissionDialog(true);
        }

    }

    private void createFragment(int clockType) {
        // ClockType.convert maps the int to a clock type, and ClockFragFactory builds the matching
        // fragment, which is kept in mCurrentFragment.
        mCurrentFragment = ClockFragFactory.create(ClockType.convert(clockType), false);

        // replace removes whatever clock fragment was in the container, so switching types never
        // stacks fragments.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_acm_container, mCurrentFragment)
                .commitAllowingStateLoss();
        // Runs the queued replace right away, so the new fragment is attached when createFragment
        // returns.
        getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * Maps device rotation in degrees to clock screens: only the bands around 90 and 270 act,
     * while the other bands and the gaps between them do nothing.
     */
    private class MyOrientationListener extends OrientationEventListener {

        public MyOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // For example, 85 degrees falls in 71..109 and opens the horizontal clock with true,
            // 270 falls in 251..289 and opens it with false, and 120 matches no branch. The
            // unknown value -1 reported when the device lies flat is below 20, so it lands in the
            // first branch and does nothing.
            if (orientation > 340 || orientation < 20) {
                //0
            } else if (orientation > 71 && orientation < 109) {
                //90
                Router.getInstance().toHoriClock(ClockMainActivity.this, true, null);
            } else if (orientation > 161 && orientation < 199) {
                //180
            } else if (orientation > 251 && orientation < 289) {
                //270
                Router.getInstance().toHoriClock(ClockMainActivity.this, false, null);
            }
        }

        /**
         * Wrappers over enable and disable, called from onResume and onPause.
         */
        public void register() {
            enable();
        }

        public void unRegister() {
            disable();
        }
    }

    @Subscribe
    public void onEventChangeClock(ChangeClockTypeEvent ev) {
        Log.d(TAG, "onEventChangeClock: "+ev.getClockType());
        // Rebuilds the clock fragment from the type carried by the event, replacing the current
        // one in the container.
        createFragment(ev.getClockType());
        // Shows a centered ad popup that touching outside neither passes through nor closes.
        new ADDialog(this).setPopupGravity(Gravity.CENTER).setOutSideTouchable(false).setOutSideDismiss(false).showPopupWindow();
    }

    @Subscribe
    public void onEventPreviewConfirm(PreviewConfirmEvent ev) {
        Log.d(TAG, "onEventPreviewConfirm: ");
        // Null until some sheet has been opened; the state-loss variant lets the dismiss go
        // through even after the activity's state is saved.
        if (mCurrBottomSheet != null)
            ((DialogFragment) mCurrBottomSheet).dismissAllowingStateLoss();
    }

    private boolean isShowHalfSplash = false;

    /**
     * Sends a one-entry map to UMUtils.pagesNum, once per onCreate.
     */
    private void umEnter() {
        Map<String, String> map = new HashMap<>();
        map.put("ShiZhongYe", "进入");
        UMUtils.getInstance(this).pagesNum(map);
    }

    private void showHalfSplash() {
        // onNewIntent calls setIntent first, so on reuse this reads the extra from the new intent;
        // a missing extra gives false.
        if (getIntent() != null) {
            isShowHalfSplash = getIntent().getBooleanExtra("isShowHalfSplash", false);
        }
        if (isShowHalfSplash) {

            Log.e("aabb", "showHalfInteraction");

        }
    }


}
