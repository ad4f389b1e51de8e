/*
 * Keeps a foreground service running that refreshes the app's home-screen widgets. Once started,
 * the service posts its ongoing notification and listens for an in-app broadcast. Each start
 * command restarts a 3-second ticker on the io scheduler. Each tick sends an explicit update
 * broadcast to the three time widgets and then refreshes the days widget. That refresh reads the
 * not-yet-expired entries from the DAO and sends the first one as JSON, or an empty string when
 * there is none. The in-app broadcast starts the same refresh at once, and destroying the service
 * stops the ticker, the receiver and the notification.
 */
package com.pd.module_clock.fg_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.pd.clock.base.BaseApp;
import com.pd.clock.orm.dao.FancyDaysDao;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.remote_views.RemoteViewDayGreen;
import com.pd.module_clock.remote_views.RemoteViewTimeBlue;
import com.pd.module_clock.remote_views.RemoteViewTimeDark;
import com.pd.module_clock.remote_views.RemoteViewTimeGrey;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainService extends Service {
    private static final String TAG = "MainService";

    /**
     * Holds the subscription of the current 3-second ticker, set in its onSubscribe; both
     * stopRemoteViewUpdate and onDestroy dispose it through this field.
     */
    private Disposable mDisposable;

    /**
     * On API 26 and above the service must be started with startForegroundService, which obliges
     * it to call startForeground soon afterwards; onCreate does that on its first line.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Id 999 identifies the ongoing notification; it is posted before anything else so the
        // foreground-start requirement is met even if later setup fails.
        startForeground(999, createNoti());
        registerFancyDaysUpdateReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The DAO is fetched again on every start command, and updateFancyDays reads it from this
        // field, so a refresh can only query the database after at least one start command has
        // run.
        daysDao = BaseApp.Companion.getAppDatabase().fancyDaysDao();
        // Every start command, including repeated calls to actionStart, restarts the ticker, and
        // the first tick fires immediately.
        startRemoteViewUpdate();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopRemoteViewUpdate();
        unregisterFancyDaysUpdateReceiver();
        super.onDestroy();
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Non-null only while registered, so unregistering twice does nothing.
     */
    private BroadcastReceiver fancyDaysUpdateReceiver;

    private void registerFancyDaysUpdateReceiver() {
        try {
            // onReceive runs on the main thread, but updateFancyDays does its query on the io
            // scheduler, so the receiver returns at once.
            fancyDaysUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "Received fancy days update notification");
                    updateFancyDays();
                }
            };
            
            IntentFilter filter = new IntentFilter("com.pd.clock.ACTION_UPDATE_FANCY_DAYS_WIDGET");
            // From API 33 on, receivers registered at runtime must state whether they are
            // exported; RECEIVER_NOT_EXPORTED limits this one to broadcasts sent from inside the
            // app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(fancyDaysUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(fancyDaysUpdateReceiver, filter);
            }
            Log.d(TAG, "Fancy days update receiver registered");
        } catch (Exception e) {
            Log.e(TAG, "registerFancyDaysUpdateReceiver error: " + e.getMessage());
        }
    }

    private void unregisterFancyDaysUpdateReceiver() {
        try {
            if (fancyDaysUpdateReceiver != null) {
                unregisterReceiver(fancyDaysUpdateReceiver);
                fancyDaysUpdateReceiver = null;
                Log.d(TAG, "Fancy days update receiver unregistered");
            }
        } catch (Exception e) {
            Log.e(TAG, "unregisterFancyDaysUpdateReceiver error: " + e.getMessage());
        }
    }

    private Notification createNoti() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before the builder below uses its id; IMPORTANCE_LOW posts it
            // without sound.
            NotificationChannel mChannel = new NotificationChannel("notification_channel_id_01",
                    "Foreground Service Notification",
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "notification_channel_id_01");
        notification.setSmallIcon(R.mipmap.ic_app_icon);
        //设置通知的标题
        notification.setContentTitle(AppUtils.getAppName() + "正在运行");
        //设置通知的内容
        notification.setContentText("");
        //设置通知产生的时间，这里一般会显示一个时间
        notification.setWhen(System.currentTimeMillis());
        // VISIBILITY_SECRET keeps the notification off a secure lock screen.
        notification.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        // The clock type is read only once, when the service is created, because this notification
        // is never rebuilt. API 31+ needs an explicit mutability flag, so FLAG_IMMUTABLE is added
        // there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(this, ClockMainActivity.class);
        intent.putExtra("key_clock_type", SPManager.INSTANCE.getClockType());
        //设置指定点击事件直接跳转到指定的Activity
        notification.setContentIntent(PendingIntent.getActivity(this, 1, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | flags : flags));
        return notification.build();
    }

    /**
     * Package-private and assigned in onStartCommand, not in onCreate.
     */
    FancyDaysDao daysDao;

    private void startRemoteViewUpdate() {
        // A later start replaces the running ticker, so only one ever runs.
        stopRemoteViewUpdate();
        // Initial delay 0 and period 3000 ms, so ticks arrive at 0 s, 3 s, 6 s and so on, numbered
        // 0, 1, 2 in onNext.
        Observable.interval(0, 3 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d(TAG, "onNext: " + aLong);
                        //暗夜风
                        Intent intentDark = new Intent(Utils.getApp(), RemoteViewTimeDark.class);
                        intentDark.setAction(RemoteViewTimeDark.ACTION_UPDATE);
                        Utils.getApp().sendBroadcast(intentDark);
                        //蓝色气泡
                        Intent intentBlue = new Intent(Utils.getApp(), RemoteViewTimeBlue.class);
                        intentBlue.setAction(RemoteViewTimeBlue.ACTION_UPDATE);
                        Utils.getApp().sendBroadcast(intentBlue);
                        //灰色简约
                        Intent intentGrey = new Intent(Utils.getApp(), RemoteViewTimeGrey.class);
                        intentGrey.setAction(RemoteViewTimeGrey.ACTION_UPDATE);
                        Utils.getApp().sendBroadcast(intentGrey);
                        
                        // 更新重要日桌面小部件 - 每3秒检查一次
                        updateFancyDays();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the interval; it is only logged, and no new ticker starts
                        // until the next start command.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopRemoteViewUpdate() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void updateFancyDays() {
        // Each call builds a new one-shot chain whose subscription is not kept, so a refresh that
        // has started still runs after the ticker is stopped.
        Observable.create(new ObservableOnSubscribe<List<FancyDaysEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<FancyDaysEntity>> emitter) throws Throwable {
                        // The query is given the current time in milliseconds. An exception thrown
                        // here, for example a null DAO, is routed by Observable.create to onError,
                        // so it also ends in the empty update.
                        final List<FancyDaysEntity> allData = daysDao.queryNotExpired(System.currentTimeMillis());
                        Log.d(TAG, "subscribe: " + allData);
                        // Both a null and an empty result are turned into an error, so the days
                        // widget always receives some update even when there is no data.
                        if (allData != null && allData.size() > 0) {
                            emitter.onNext(allData);
                        } else {
                            emitter.onError(new IllegalStateException("fancy days data is null"));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .map(new Function<List<FancyDaysEntity>, FancyDaysEntity>() {
                    @Override
                    public FancyDaysEntity apply(List<FancyDaysEntity> fancyDaysEntities) throws Throwable {
                        // Only the first row the query returns is shown; the list is never empty
                        // here because the emitter above rejects empty lists.
                        return fancyDaysEntities.get(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<FancyDaysEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // mDisposable keeps the periodic update so that it can still be stopped
                    }

                    @Override
                    public void onNext(FancyDaysEntity fancyDaysEntity) {
                        //更新数据
                        Intent greenIntent = new Intent(Utils.getApp(), RemoteViewDayGreen.class);
                        greenIntent.setAction(RemoteViewDayGreen.ACTION_UPDATE);
                        // The entity is sent as a JSON string under KEY_DATA, so the widget has to
                        // parse it back.
                        greenIntent.putExtra(RemoteViewDayGreen.KEY_DATA, GsonUtils.toJson(fancyDaysEntity));
                        Utils.getApp().sendBroadcast(greenIntent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage() + " - No fancy days data, sending empty update");
                        // 当没有重要日数据时，发送空数据让 widget 显示默认状态
                        Intent greenIntent = new Intent(Utils.getApp(), RemoteViewDayGreen.class);
                        greenIntent.setAction(RemoteViewDayGreen.ACTION_UPDATE);
                        // An empty string under the same key is the signal for no data, which lets
                        // the widget fall back to its default display.
                        greenIntent.putExtra(RemoteViewDayGreen.KEY_DATA, "");
                        Utils.getApp().sendBroadcast(greenIntent);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
