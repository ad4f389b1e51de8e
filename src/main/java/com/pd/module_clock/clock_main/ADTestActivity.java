/*
 * Test screen that loads a Toutiao banner into the rl_dss_banner container, but only when the ad
 * switch reports open. onCreate runs initViews before initData, so mRlBanner is found before
 * initBanner hands it to the banner loader. The banner listener only logs load, error, render,
 * show and click events. actionStart opens the screen with a plain explicit intent.
 */
package com.pd.module_clock.clock_main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import api.ttbanner.Banner_API_TT;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.zenvivel.toutiaolibrary.TT_Banner;
import com.dtbus.ggs.KGSManager;
import com.pd.clock.base.BaseActivity;
import com.pd.module_clock.R;

public class ADTestActivity extends BaseActivity {
    private static final String TAG = "ADTestActivity";


    private RelativeLayout mRlBanner;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ADTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the skin-switch dialog layout, which is where the rl_dss_banner container used
        // below comes from.
        return R.layout.dialog_switch_skin;
    }

    @Override
    protected void initViews() {
        mRlBanner = findViewById(R.id.rl_dss_banner);
    }

    @Override
    protected void initData() {
        initBanner();
    }

    private void initBanner() {
        // Same switch lookup as the app lifecycle observer; when it reports closed, no banner
        // request is made.
        boolean adOpen = KGSManager.Companion.getKGStatus(KGSManager.Companion.getGDT(), Utils.getApp());
        Log.d(TAG, "initNativeAD: banner广告开关: " + adOpen);
        if (!adOpen) {
            return;
        }
        // The banner is rendered into mRlBanner; the 640 and 320 arguments give the same 2:1 ratio
        // used for the width below.
        new TT_Banner().loadTTBanner(ADTestActivity.this,
                "YOUR_TOUTIAO_APP_ID",
                "YOUR_BANNER_AD_ID",
                640, 320, 1, true, mRlBanner, 1,
                new Banner_API_TT.TTBannerListener() {
                    @Override
                    public void onLoad(int i) {
                        Log.d(TAG, "onLoad: " + i);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "onError: " + i + " msg: " + s);
                    }

                    @Override
                    public void onRenderSuccess() {
                        Log.d(TAG, "onRenderSuccess: ");
                    }

                    @Override
                    public void onRenderFail(String message, int code) {
                        Log.d(TAG, "onRenderFail: " + message + " code: " + code);
                    }

                    @Override
                    public void onObShow(int i) {
                        Log.d(TAG, "onObShow: ");
                    }

                    @Override
                    public void onObClicked(int i) {
                        Log.d(TAG, "onObClicked: ");
                    }
                });
        // Integer math multiplies before dividing to keep precision; for example, a screen width
        // of 1080 px gives 1080 * 320 = 345600, and 345600 / 640 = 540.
        int width = ScreenUtils.getAppScreenWidth() * 320 / 640;
    }
}
