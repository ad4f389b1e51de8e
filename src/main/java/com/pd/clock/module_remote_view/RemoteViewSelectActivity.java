/*
 * Pairs each widget item in the layout with a provider class by array position and, on a debounced
 * tap, asks the home screen to pin that widget. No callback or extras are passed, so this screen
 * never learns whether the user accepted.
 */
package com.pd.clock.module_remote_view;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ClickUtils;
import com.pd.clock.base.BaseActivity;
import com.pd.module_clock.R;
import com.pd.module_clock.remote_views.RemoteViewDayGreen;
import com.pd.module_clock.remote_views.RemoteViewTimeBlue;
import com.pd.module_clock.remote_views.RemoteViewTimeDark;
import com.pd.module_clock.remote_views.RemoteViewTimeGrey;

/**
 * Lists the four home-screen widgets. Choosing one asks the launcher to pin it.
 */
public class RemoteViewSelectActivity extends BaseActivity {
    /**
     * ITEM_IDS and PROVIDERS are parallel arrays: entry i of one goes with entry i of the other,
     * so both must keep the same order and length.
     */
    private static final int[] ITEM_IDS = {
            R.id.tv_arvs_dark, R.id.tv_arvs_blue, R.id.tv_arvs_grey, R.id.tv_arvs_day};
    private static final Class<?>[] PROVIDERS = {
            RemoteViewTimeDark.class, RemoteViewTimeBlue.class, RemoteViewTimeGrey.class, RemoteViewDayGreen.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_view_select;
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // The lambda cannot capture the changing loop index, so each item captures its own
            // provider class here.
            Class<?> cls = PROVIDERS[i];
            View item = findViewById(ITEM_IDS[i]);
            ClickUtils.applySingleDebouncing(item, v -> requestPin(cls));
        }
    }

    @Override
    protected void initData() {
    }

    private void requestPin(Class<?> cls) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Pinning needs API 26 and a launcher that supports it; otherwise the tap does nothing and
        // shows no message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported()) {
            manager.requestPinAppWidget(new ComponentName(this, cls), null, null);
        }
    }
}
