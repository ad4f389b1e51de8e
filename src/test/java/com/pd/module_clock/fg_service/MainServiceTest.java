/*
 * Exercises the foreground service that the main screen starts on resume. The tests cover its
 * notification, the refresh broadcasts it keeps sending to the time and day widgets, and the day
 * it picks for the days widget. They also check that a second start leaves one ticker, and that
 * destroying the service stops it. startFromMainScreen takes the recorded start intent and replays
 * create and startCommand as the system would. sent filters the application's recorded broadcasts
 * by action.
 */
package com.pd.module_clock.fg_service;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.pd.clock.Await;
import com.pd.clock.base.BaseApp;
import com.pd.clock.host.AppTestRunner;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The service started by the main screen's resume, created and started as the system would. */
    private ServiceController<MainService> startFromMainScreen() {
        Robolectric.buildActivity(ClockMainActivity.class).setup();
        // Robolectric only records the start request, so the intent is taken from the shadow
        // application and handed to buildService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) means no flags and start id 1.
        return Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
    }

    private List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // The result keeps the order in which the broadcasts were recorded, so get(0) is the first
        // one sent.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void foregroundServiceRefreshesTheWidgetsEveryThreeSecondsWithTheSoonestDay() throws Exception {
        // The inserts run on one worker thread, and get() blocks until they finish, so the days
        // exist before the service starts.
        Executors.newSingleThreadExecutor().submit(() -> {
            long now = System.currentTimeMillis();
            for (String title : new String[]{"later", "past", "soon"}) {
                FancyDaysEntity d = new FancyDaysEntity();
                d.title = title;
                // later expires 9 days ahead, past 1 day ago and soon 2 days ahead; the widget
                // must be given soon, the nearest day still to come.
                d.expireTime = now + ("later".equals(title) ? 9 : "past".equals(title) ? -1 : 2) * 86_400_000L;
                BaseApp.Companion.getAppDatabase().fancyDaysDao().insert(d);
            }
            return null;
        }).get();
        ServiceController<MainService> service = startFromMainScreen();

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification uses id 999, and tapping it opens the main screen with the
        // stored clock type.
        assertEquals(999, shadowOf(service.get()).getLastForegroundNotificationId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClockMainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SPManager.INSTANCE.getClockType(), tap.getIntExtra("key_clock_type", 0));

        // The first round sends one broadcast to each of the four widgets, and the days widget's
        // JSON data carries the title soon.
        Await.until(() -> sent("com.pd.module_clock.daygreen").size() == 1);
        assertEquals(1, sent("com.pd.module_clock.timedark").size());
        assertEquals(1, sent("com.pd.module_clock.timeblue").size());
        assertEquals(1, sent("com.pd.module_clock.timegrey").size());
        assertTrue(sent("com.pd.module_clock.daygreen").get(0).getStringExtra("key_data").contains("\"title\":\"soon\""));
        // A second broadcast to each widget shows the refresh repeats.
        Await.until(() -> sent("com.pd.module_clock.timegrey").size() == 2 && sent("com.pd.module_clock.daygreen").size() == 2);
        assertEquals(2, sent("com.pd.module_clock.timedark").size());
        // The day broadcast is addressed to RemoteViewDayGreen; the regex strips everything up to
        // the last dot of the class name.
        assertEquals("RemoteViewDayGreen", sent("com.pd.module_clock.daygreen").get(1).getComponent().getShortClassName()
                .replaceAll(".*\\.", ""));
        // Destroyed so its ticker stops sending into later tests.
        service.destroy();
    }

    @Test
    public void aSecondStartLeavesOneTickerThatStopsWithTheService() {
        TestScheduler clock = new TestScheduler();
        // Computation ticks wait for advanceTimeBy, while IO work runs at once on the calling
        // thread through trampoline.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The service is created once and started twice, with start ids 1 and 2, without the main
        // screen.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).startCommand(0, 2);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        // The count must be two; a second ticker left running by the second start would raise it.
        assertEquals(2, sent("com.pd.module_clock.timedark").size());
        service.destroy();
        // After destroy, a further three seconds add no broadcast.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(2, sent("com.pd.module_clock.timedark").size());
    }

    @Test
    public void withNoDayStoredTheDaysWidgetGetsEmptyData() throws Exception {
        ServiceController<MainService> service = startFromMainScreen();
        Await.until(() -> sent("com.pd.module_clock.daygreen").size() == 1);
        // With no day stored, the days widget's key_data extra is an empty string.
        assertEquals("", sent("com.pd.module_clock.daygreen").get(0).getStringExtra("key_data"));
        service.destroy();
    }
}
