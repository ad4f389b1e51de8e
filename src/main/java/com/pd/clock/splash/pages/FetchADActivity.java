package com.pd.clock.splash.pages;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenvivel.switchmodel.SMHolder;
import com.zenvivel.switchmodel.splash.SMSplashCallBack;
import com.zenvivel.switchmodel.splash.SplashViewBuilder;
import com.pd.module_clock.R;

/**
 * Ad page opened when the app comes back from the background. It shows the splash ad and closes as
 * soon as the ad reports back. FetchAdProvider looks for it in the activity stack while it is open.
 */
public class FetchADActivity extends FragmentActivity {
    private FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_ad);
        mContainer = findViewById(R.id.fl_afa_container);

        SplashViewBuilder builder = new SplashViewBuilder(this)
                .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
                .setTtMoreNativePosID("YOUR_TT_MORE_NATIVE_POS_ID")
                .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
                .setCountDownDuration(3)
                .setIsShowVip(false)
                .setCallBack(new SMSplashCallBack() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        finish();
                    }

                    @Override
                    public void onClick() {
                        finish();
                    }

                    @Override
                    public void onVipClick() {
                    }
                })
                .setViewGroup(mContainer);
        SMHolder.getInstance().getSplash().createSplashView(builder);
    }
}
