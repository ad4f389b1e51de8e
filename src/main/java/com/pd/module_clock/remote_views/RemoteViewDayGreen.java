/*
 * Home-screen widget provider that shows a countdown entry: days left, title and target date, or
 * placeholder text when no entry is known. The entry arrives as JSON in the KEY_DATA extra of an
 * ACTION_UPDATE broadcast. It is decoded into mEntity and also saved in a preferences file named
 * after TAG, so a later system onUpdate, on a different instance, can decode it again. Both update
 * overloads build the same views and attach a tap that opens ClockMainActivity. The broadcast path
 * refreshes every widget of this provider; onUpdate refreshes only the ids it is given.
 */
package com.pd.module_clock.remote_views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import java.util.Date;

public class RemoteViewDayGreen extends AppWidgetProvider {

    private static final String TAG = "RemoteViewDayGreen";
    public static final String ACTION_UPDATE = "com.pd.module_clock.daygreen";
    public static final String KEY_DATA = "key_data";

    /**
     * Recreated on every update; viewClick writes into it, so it must be built before viewClick is
     * called.
     */
    private RemoteViews mRemoteView;

    /**
     * null selects the placeholder texts "--", "暂无倒数日" and "点击添加".
     */
    private FancyDaysEntity mEntity;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive: " + intent.getAction());
        if (ACTION_UPDATE.equals(intent.getAction())) {
            String data = intent.getStringExtra(KEY_DATA);
            Log.d(TAG, "onReceive: " + data);
            // null and empty both clear the entry, and the empty string is what gets saved. A
            // sender can therefore blank the widget by broadcasting an empty KEY_DATA.
            if (data == null || data.isEmpty())
                mEntity = null;
            else
                mEntity = GsonUtils.fromJson(data, FancyDaysEntity.class);
            // Manifest receivers get a new instance per broadcast, so the data is also kept for a
            // system onUpdate.
            SPUtils.getInstance(TAG).put(KEY_DATA, data == null ? "" : data);
            // This overload targets the provider's ComponentName, so all placed instances get the
            // same content.
            update(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // SPUtils returns an empty string for a missing key. In that case mEntity is left
        // untouched, which on a fresh receiver instance means null and the placeholder view.
        String data = SPUtils.getInstance(TAG).getString(KEY_DATA);
        if (!data.isEmpty())
            mEntity = GsonUtils.fromJson(data, FancyDaysEntity.class);
        this.update(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }


    private String sDate;
    private String sTime;

    private void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.d(TAG, "update: " + mEntity);

        Date date = new Date();
        sDate = TimeUtils.date2String(date, "yyyy年MM月dd日");
        sTime = TimeUtils.date2String(date, "HH:mm");
        Log.d(TAG, "update: " + sTime);
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_day_green);

        if (mEntity != null) {
            // Shows the whole days between now and expireTime, computed by parseLeftDays.
            mRemoteView.setTextViewText(R.id.tv_rvdg_day, String.valueOf(parseLeftDays(mEntity.expireTime)));
            mRemoteView.setTextViewText(R.id.tv_rvdg_title, mEntity.title);
            // Target date uses the same year-month-day pattern as sDate.
            mRemoteView.setTextViewText(R.id.tv_rvdg_date, TimeUtils.millis2String(mEntity.expireTime, "yyyy年MM月dd日"));
        } else {
            mRemoteView.setTextViewText(R.id.tv_rvdg_day, "--");
            mRemoteView.setTextViewText(R.id.tv_rvdg_title, "暂无倒数日");
            mRemoteView.setTextViewText(R.id.tv_rvdg_date, "点击添加");
        }



        viewClick(context);

        appWidgetManager.updateAppWidget(appWidgetIds, mRemoteView);
    }

    private void update(Context context) {

        Log.d(TAG, "update: " + mEntity);

        Date date = new Date();
        sDate = TimeUtils.date2String(date, "yyyy年MM月dd日");
        sTime = TimeUtils.date2String(date, "HH:mm");
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_day_green);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (mEntity != null) {
            mRemoteView.setTextViewText(R.id.tv_rvdg_day, String.valueOf(parseLeftDays(mEntity.expireTime)));
            mRemoteView.setTextViewText(R.id.tv_rvdg_title, mEntity.title);
            mRemoteView.setTextViewText(R.id.tv_rvdg_date, TimeUtils.millis2String(mEntity.expireTime, "yyyy年MM月dd日"));
        } else {
            mRemoteView.setTextViewText(R.id.tv_rvdg_day, "--");
            mRemoteView.setTextViewText(R.id.tv_rvdg_title, "暂无倒数日");
            mRemoteView.setTextViewText(R.id.tv_rvdg_date, "点击添加");
        }
        viewClick(context);

        ComponentName provide = new ComponentName(context, RemoteViewDayGreen.class);
        appWidgetManager.updateAppWidget(provide, mRemoteView);
    }

    /**
     * getTimeSpan divides (expireTime - now) by one day in integer arithmetic, truncating toward
     * zero. A target 36 hours ahead gives 1; one 12 hours ahead or 12 hours past gives 0; one 3
     * days past gives -3.
     */
    private long parseLeftDays(long expireTime) {
        return TimeUtils.getTimeSpan(expireTime, System.currentTimeMillis(), TimeConstants.DAY);
    }


    /**
     * Every provider here uses request code 1 for an activity intent to ClockMainActivity. Extras
     * do not make pending intents differ, so they share one PendingIntent, and FLAG_UPDATE_CURRENT
     * overwrites its clock type with the value read at this update rather than at tap time.
     * Android 12 and later require an explicit mutability flag, hence FLAG_IMMUTABLE there.
     */
    private void viewClick(Context context) {
        Intent intent = new Intent(context, ClockMainActivity.class);
        intent.putExtra("key_clock_type", SPManager.INSTANCE.getClockType());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteView.setOnClickPendingIntent(R.id.rl_rvtb_container, pendingIntent);
    }

}
