/*
 * Widget provider for a dark clock face. It shows the time, the Gregorian day and month numbers,
 * and a line with the lunar month and day followed by the weekday in Chinese. A system onUpdate
 * refreshes the given ids; an ACTION_UPDATE broadcast refreshes every instance of this provider.
 * Both paths compute the values from one Date, build a new RemoteViews and attach a tap that opens
 * ClockMainActivity with the stored clock type.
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

import com.nlf.calendar.Lunar;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.TimeUtils;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import java.util.Date;

public class RemoteViewTimeDark extends AppWidgetProvider {

    private static final String TAG = "RemoteViewDefault";
    public static final String ACTION_UPDATE = "com.pd.module_clock.timedark";

    private RemoteViews mRemoteView;

    private Lunar mLunar;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive: " + intent.getAction());
        if (ACTION_UPDATE.equals(intent.getAction())) {
            update(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        this.update(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }


    private String sDate;
    private String sTime;

    private void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Date date1 = new Date();
        // Every displayed value comes from this one Lunar object. getSolar gives back the
        // Gregorian date of the same instant.
        mLunar = Lunar.fromDate(date1);
        sDate = TimeUtils.INSTANCE.getWeekZH();
        // Fully qualified because the simple name TimeUtils refers to the project's own class
        // imported above.
        sTime = com.blankj.utilcode.util.TimeUtils.date2String(date1, "HH:mm");

        Log.d(TAG, "update: ");
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_time_dark);

        // Joins the lunar month name, "月" and the lunar day name. The builder then adds two
        // spaces, "星期" and the weekday character from the same Lunar.
        String lunarDate = mLunar.getMonthInChinese() + "月" + mLunar.getDayInChinese();
        StringBuilder date = new StringBuilder();
        date.append(lunarDate).append("  ")
                .append("星期").append(mLunar.getWeekInChinese());

        mRemoteView.setTextViewText(R.id.tv_rvd_date, date.toString());
        // Despite the view id, this is the Gregorian day of the month.
        mRemoteView.setTextViewText(R.id.tv_rvd_lunar_date, String.valueOf(mLunar.getSolar().getDay()));
        // Gregorian month number followed by " 月".
        mRemoteView.setTextViewText(R.id.tv_rvd_lunar_month, Math.abs(mLunar.getSolar().getMonth()) + " 月");
        mRemoteView.setTextViewText(R.id.tv_rvd_time, sTime);



        viewClick(context);
        appWidgetManager.updateAppWidget(appWidgetIds, mRemoteView);
    }

    private void update(Context context) {

        Date date1 = new Date();
        mLunar = Lunar.fromDate(date1);
        sDate = TimeUtils.INSTANCE.getWeekZH();
        sTime = com.blankj.utilcode.util.TimeUtils.date2String(date1, "HH:mm");


        String lunarDate = mLunar.getMonthInChinese() + "月" + mLunar.getDayInChinese();
        StringBuilder date = new StringBuilder();
        date.append(lunarDate).append("  ")
                .append("星期").append(mLunar.getWeekInChinese());

        // Here the views are built after the text is computed; they must still exist before
        // viewClick runs.
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_time_dark);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        mRemoteView.setTextViewText(R.id.tv_rvd_date, date.toString());
        mRemoteView.setTextViewText(R.id.tv_rvd_lunar_date, String.valueOf(mLunar.getSolar().getDay()));
        mRemoteView.setTextViewText(R.id.tv_rvd_lunar_month, Math.abs(mLunar.getSolar().getMonth()) + " 月");
        mRemoteView.setTextViewText(R.id.tv_rvd_time, sTime);




        viewClick(context);

        ComponentName provide = new ComponentName(context, RemoteViewTimeDark.class);
        // Updating by ComponentName reaches every placed instance of this provider.
        appWidgetManager.updateAppWidget(provide, mRemoteView);
    }

    /**
     * Shares request code 1 and the ClockMainActivity target with the other providers, so a tap
     * opens the activity with the clock type from the most recent widget update.
     */
    private void viewClick(Context context) {
        Intent intent = new Intent(context, ClockMainActivity.class);
        intent.putExtra("key_clock_type", SPManager.INSTANCE.getClockType());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteView.setOnClickPendingIntent(R.id.rl_rvtb_container, pendingIntent);
    }


}
