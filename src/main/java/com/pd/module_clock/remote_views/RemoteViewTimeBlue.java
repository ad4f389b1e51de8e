/*
 * Widget provider that draws the current time as four digit images and as text, plus the Gregorian
 * date with weekday and the lunar month and day. A system onUpdate refreshes the given ids; an
 * ACTION_UPDATE broadcast refreshes every instance of this provider through its ComponentName.
 * Both paths read the clock once, fill a new RemoteViews the same way, and attach a tap that opens
 * ClockMainActivity with the saved clock type. The face changes only when one of these calls
 * arrives, so the time shown is the time of the last update.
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
import com.nlf.calendar.Lunar;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import java.util.Date;

import org.joda.time.DateTime;

public class RemoteViewTimeBlue extends AppWidgetProvider {

    private static final String TAG = "RemoteViewTimeBlue";
    public static final String ACTION_UPDATE = "com.pd.module_clock.timeblue";
    public static final String ACTION_CLICK = "com.pd.module_clock.timeblue.CLICK";

    private RemoteViews mRemoteView;

    /**
     * Built from the same Date as the text fields, so the lunar and solar values describe the same
     * instant.
     */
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
        sDate = TimeUtils.date2String(date1, "yyyy年MM月dd日");
        sTime = TimeUtils.date2String(date1, "HH:mm");
        // Lunar.fromDate converts the Gregorian instant to its lunar calendar date.
        mLunar = Lunar.fromDate(date1);

        // Used only for the weekday name, which Joda-Time formats in the default locale, so its
        // language follows the device.
        DateTime dateTime = DateTime.now();

        Log.d(TAG, "update: " + sTime);
        // A fresh RemoteViews per update; viewClick below writes into it, so it must exist before
        // that call.
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_time_blue);

        mRemoteView.setTextViewText(R.id.tv_rvtb_time, sTime);
        mRemoteView.setTextViewText(R.id.tv_rvtb_date, sDate + " " + dateTime.dayOfWeek().getAsText());
        // Shows the lunar month name, the character "月", then the lunar day name, with no
        // separator.
        mRemoteView.setTextViewText(R.id.tv_rvtb_lunar, mLunar.getMonthInChinese() + "月" + mLunar.getDayInChinese());

        // Digits of "HH:mm": positions 0,1 are hours, 3,4 are minutes
        mRemoteView.setImageViewResource(R.id.iv_rvtb_h0, parse(Character.getNumericValue(sTime.charAt(0))));
        // At 09:47 sTime is "09:47": charAt(0) is 0, charAt(1) is 9, charAt(3) is 4 and charAt(4)
        // is 7. Index 2 is the colon and is skipped.
        mRemoteView.setImageViewResource(R.id.iv_rvtb_h1, parse(Character.getNumericValue(sTime.charAt(1))));
        mRemoteView.setImageViewResource(R.id.iv_rvtb_m0, parse(Character.getNumericValue(sTime.charAt(3))));
        mRemoteView.setImageViewResource(R.id.iv_rvtb_m1, parse(Character.getNumericValue(sTime.charAt(4))));


        viewClick(context);
        // Pushes the views only to the ids passed by the system.
        appWidgetManager.updateAppWidget(appWidgetIds, mRemoteView);
    }

    private void update(Context context) {

        Date date1 = new Date();
        DateTime dateTime = DateTime.now();

        sDate = TimeUtils.date2String(date1, "yyyy年MM月dd日");
        sTime = TimeUtils.date2String(date1, "HH:mm");
        mLunar = Lunar.fromDate(date1);

        Log.d(TAG, "update: " + sTime);
        mRemoteView = new RemoteViews(context.getPackageName(), R.layout.rv_time_blue);
        // A broadcast carries no manager, so it is looked up from the context.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        mRemoteView.setTextViewText(R.id.tv_rvtb_time, sTime);
        mRemoteView.setTextViewText(R.id.tv_rvtb_date, sDate + " " + dateTime.dayOfWeek().getAsText());
        mRemoteView.setTextViewText(R.id.tv_rvtb_lunar, mLunar.getMonthInChinese() + "月" + mLunar.getDayInChinese());

        mRemoteView.setImageViewResource(R.id.iv_rvtb_h0, parse(Character.getNumericValue(sTime.charAt(0))));
        mRemoteView.setImageViewResource(R.id.iv_rvtb_h1, parse(Character.getNumericValue(sTime.charAt(1))));
        mRemoteView.setImageViewResource(R.id.iv_rvtb_m0, parse(Character.getNumericValue(sTime.charAt(3))));
        mRemoteView.setImageViewResource(R.id.iv_rvtb_m1, parse(Character.getNumericValue(sTime.charAt(4))));


        viewClick(context);

        ComponentName provide = new ComponentName(context, RemoteViewTimeBlue.class);
        // Updating by ComponentName reaches every placed instance of this provider.
        appWidgetManager.updateAppWidget(provide, mRemoteView);
    }

    /**
     * Same pending intent as the other widget providers: request code 1, an activity target, and a
     * clock type extra taken when the widget is drawn.
     */
    private void viewClick(Context context) {
        Intent intent = new Intent(context, ClockMainActivity.class);
        intent.putExtra("key_clock_type", SPManager.INSTANCE.getClockType());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteView.setOnClickPendingIntent(R.id.rl_rvtb_container, pendingIntent);
    }

    private void viewClick1(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CLICK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteView.setOnClickPendingIntent(R.id.rl_rvtb_container, pendingIntent);
    }



    /**
     * Maps a digit 0–9 to its image resource. default shares the case 0 branch, so any other
     * value, such as -1 from getNumericValue on a non-digit, shows the zero image.
     */
    private int parse(int i) {
        switch (i) {
            default:
            case 0:
                return R.mipmap.ic_digital_num0;
            case 1:
                return R.mipmap.ic_digital_num1;
            case 2:
                return R.mipmap.ic_digital_num2;
            case 3:
                return R.mipmap.ic_digital_num3;
            case 4:
                return R.mipmap.ic_digital_num4;
            case 5:
                return R.mipmap.ic_digital_num5;
            case 6:
                return R.mipmap.ic_digital_num6;
            case 7:
                return R.mipmap.ic_digital_num7;
            case 8:
                return R.mipmap.ic_digital_num8;
            case 9:
                return R.mipmap.ic_digital_num9;
        }
    }

}
