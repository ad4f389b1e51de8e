/*
 * App widget provider that draws a clock into a RemoteViews layout showing the day, month, hour,
 * minute and weekday, and makes the widget open the clock's main activity when tapped. The
 * system's onUpdate path pushes the views to the widget ids it passes in. A broadcast carrying
 * ACTION_UPDATE instead redraws every instance of this provider through its ComponentName. Both
 * update overloads build a fresh RemoteViews into mRemoteView before viewClick attaches the click
 * intent to it, so viewClick must run after the views are built and before they are submitted.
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

import com.blankj.utilcode.util.TimeUtils;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import java.util.Date;

import org.joda.time.DateTime;

public class RemoteViewTimeGrey extends AppWidgetProvider {

    private static final String TAG = "RemoteViewTimeGrey";
    private String sDate;
    private String sTime;
    /**
     * Custom action: a broadcast with it redraws all instances of this widget. Other actions are
     * handled only by the base class.
     */
    public static final String ACTION_UPDATE = "com.pd.module_clock.timegrey";
    /**
     * Rebuilt on every update and shared with viewClick, which adds the click handler to the same
     * object.
     */
    private RemoteViews mRemoteView;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions, such as the system update to
        // onUpdate, so only ACTION_UPDATE reaches the check below.
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive: " + intent.getAction());
        if (ACTION_UPDATE.equals(intent.getAction())) update(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        update(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    private void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 获取时间
        final Date date = new Date();
        this.sDate = TimeUtils.date2String(date, "yyyy年MM月dd日");
        this.sTime = TimeUtils.date2String(date, "HH:mm");

        // 创建RemoteViews
        DateTime now = DateTime.now();
        Log.d(TAG, "update: " + sTime);
        // Joda's getAsText gives the bare number for numeric fields, so minute 5 becomes "5" and
        // is padded to "05". The hour is not padded, so 9:05 shows "9" and "05".
        String minute = now.minuteOfHour().getAsText();
        if (minute.length() == 1) minute = "0" + minute;
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_time_grey);
        mRemoteView.setTextViewText(R.id.tv_rvtg_date, now.dayOfMonth().getAsString());
        // monthOfYear is 1-based, so March gives "3 月".
        mRemoteView.setTextViewText(R.id.tv_rvtg_month, now.monthOfYear().get() + " 月");
        mRemoteView.setTextViewText(R.id.tv_rvtg_hour, now.hourOfDay().getAsText());
        mRemoteView.setTextViewText(R.id.tv_rvtg_minute, minute);
        // Weekday name as text in the default locale.
        mRemoteView.setTextViewText(R.id.tv_rvtg_week, now.dayOfWeek().getAsText());
        viewClick(context);
        // Only the ids the system passed in are refreshed on this path.
        appWidgetManager.updateAppWidget(appWidgetIds, mRemoteView);
    }

    /**
     * 显示日期、时间
     *
     * @param context Context
     */
    private void update(Context context) {
        // 获取时间
        final Date date = new Date();
        this.sDate = TimeUtils.date2String(date, "yyyy年MM月dd日");
        this.sTime = TimeUtils.date2String(date, "HH:mm");

        // 创建RemoteViews
        DateTime now = DateTime.now();
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_time_grey);
        // This path gets no manager or ids from its caller. The submit below therefore targets
        // every widget of this provider by ComponentName.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        String minute = now.minuteOfHour().getAsText();
        if (minute.length() == 1) minute = "0" + minute;
        mRemoteView.setTextViewText(R.id.tv_rvtg_date, now.dayOfMonth().getAsString());
        mRemoteView.setTextViewText(R.id.tv_rvtg_month, now.monthOfYear().get() + " 月");
        mRemoteView.setTextViewText(R.id.tv_rvtg_hour, now.hourOfDay().getAsText());
        mRemoteView.setTextViewText(R.id.tv_rvtg_minute, minute);
        mRemoteView.setTextViewText(R.id.tv_rvtg_week, now.dayOfWeek().getAsText());
        viewClick(context);
        // 向 AppWidgetManager 提交 RemoteViews
        appWidgetManager.updateAppWidget(new ComponentName(context, RemoteViewTimeGrey.class), mRemoteView);
    }

    private void viewClick(Context context) {
        // 点击小组件唤起应用
        Intent intentLaunchMainActivity = new Intent(context, ClockMainActivity.class);
        // The clock type is read at each redraw, so a tap launches the activity with the value
        // saved at the last update, not at tap time.
        intentLaunchMainActivity.putExtra("key_clock_type", SPManager.INSTANCE.getClockType());
        // Request code 1 is fixed, so every update refers to the same PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of the existing one on every version; Android 12
        // and later add FLAG_IMMUTABLE.
        PendingIntent pi = PendingIntent.getActivity(context, 1, intentLaunchMainActivity,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        // The click handler sits on the root container, so a tap anywhere on the widget opens the
        // activity.
        mRemoteView.setOnClickPendingIntent(R.id.rl_rvtb_container, pi);
    }
}
