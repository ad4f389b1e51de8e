/*
 * Drives the main clock screen under Robolectric. The tests cover the face it hosts for an
 * intent's clock type, and how that face fills its date, quotation, skin and ticking time. They
 * also cover the header and sheets behind the bottom menu, the relay of system time broadcasts to
 * the dark widget, and the hand-off to a landscape clock on a sideways tilt. Several tests replace
 * RxJava's computation scheduler with a TestScheduler, so ticks run only when the test advances
 * it. tearDown clears those hooks after every test.
 */
package com.pd.module_clock.clock_main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.clock.event.clock.ShowSecPointerEvent;
import com.pd.clock.sp.SPManager;
import com.pd.clock.widget.clock_view.ClockView1;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.fragments.FlipClockFragment;
import com.pd.module_clock.clock_main.fragments.NumClockFragment;
import com.pd.module_clock.hori_clock.HoriClockActivity;
import com.pd.module_clock.remote_views.RemoteViewTimeDark;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ClockMainActivityTest {

    @After
    public void tearDown() {
        // Removes the scheduler and error handlers any test installed; a TestScheduler left in
        // place would hold every later timer until triggered.
        RxJavaPlugins.reset();
    }

    /**
     * The clock type travels as the key_clock_type extra, which is how every test here chooses a
     * face.
     */
    private static Intent typed(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ClockMainActivity.class).putExtra("key_clock_type", type);
    }

    /**
     * Creates, starts and resumes the screen for that type in one step.
     */
    private ClockMainActivity start(int type) {
        return Robolectric.buildActivity(ClockMainActivity.class, typed(type)).setup().get();
    }

    @Test
    public void showsFaceOfTypeWithSkinDateQuotationAndTicks() throws Exception {
        Backend.start();
        // The stored preferences fix the case: a non-default skin URL, the quotation shown and the
        // second hand visible.
        SPManager.INSTANCE.setSkinUrl("http://api.service.example/img/skin_red.png");
        SPManager.INSTANCE.setQuotationShow(true);
        SPManager.INSTANCE.setHideSecPointer(false);
        // Removing the cached quotations first means the later wait for that key proves the screen
        // wrote them again.
        CacheDiskUtils cache = CacheDiskUtils.getInstance("disk_cache_quotations");
        cache.remove("key_disk_cache_quotations");
        ActivityController<ClockMainActivity> controller = Robolectric.buildActivity(ClockMainActivity.class, typed(7)).setup();
        ClockMainActivity activity = controller.get();
        // Type 7 must put a NumClockFragment into the main container.
        Fragment face = activity.getSupportFragmentManager().findFragmentById(R.id.fl_acm_container);
        assertTrue(face instanceof NumClockFragment);
        View root = face.requireView();
        TextView time = root.findViewById(R.id.tv_fnc_text);
        TextView quotation = root.findViewById(R.id.tv_fnc_quotation);
        ImageView bg = root.findViewById(R.id.iv_fnc_bg);
        // The expected date is the current month and day in the MM月dd日 pattern, a space, then the
        // weekday from the app's own TimeUtils.
        assertEquals(com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "MM月dd日 ")
                        + com.pd.clock.utils.TimeUtils.INSTANCE.getWeekZH(),
                ((TextView) root.findViewById(R.id.tv_fpc_date)).getText().toString());
        assertEquals(View.VISIBLE, quotation.getVisibility());
        assertTrue(quotation.getText().length() > 0);
        // Await.until polls: first for any time text, then for a change from that first value,
        // which shows the time keeps ticking rather than being drawn once.
        Await.until(() -> time.getText().length() > 0);
        String first = time.getText().toString();
        Await.until(() -> !first.equals(time.getText().toString()));
        Await.until(() -> cache.getSerializable("key_disk_cache_quotations") != null);
        // The skin counts as loaded only when the drawable exists and was not created from the
        // default skin resource.
        Await.until(() -> bg.getDrawable() != null && shadowOf(bg.getDrawable()).getCreatedFromResId() != R.mipmap.bg_skin_default);

        // singleTask: a second start with another type reaches the running screen, which shows that face.
        controller.newIntent(typed(3));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_acm_container) instanceof FlipClockFragment);

        // The dark dial's background fills the dial from its first measure.
        ClockView1 dial = new ClockView1(activity);
        // The dial is measured and laid out at exactly 800 by 800 before it is drawn onto a bitmap
        // of the same size.
        dial.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, 800, 800);
        Bitmap drawn = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(drawn));
        // The shadow bitmap's description records draw calls; the background must be drawn 800
        // square and offset by half that size, -400, on each axis.
        assertTrue(shadowOf(drawn).getDescription().contains("bg_clockview1 at (-400.0,-400.0) with height=800.0 and width=800.0"));

        // A tick formatted without seconds, still queued when the seconds are switched on, shows as
        // it is; a throw there would reach the main thread's crash handler through RxJava.
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler RxJava hands out is now this one, so the face's ticks run
        // only on triggerActions or advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver land in this list instead of the default handler, so a
        // throw shows up as a non-empty list.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Seconds are hidden before the new screen starts, so its ticks are formatted five
        // characters long.
        SPManager.INSTANCE.setHideSecPointer(true);
        TextView digits = start(7).getSupportFragmentManager().findFragmentById(R.id.fl_acm_container).requireView().findViewById(R.id.tv_fnc_text);
        // Each poll fires any due actions and then drains the main looper, so whatever a tick
        // posted there is applied before the length is checked.
        Await.until(() -> {
            clock.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            return digits.getText().length() == 5;
        });
        // The order matters: advancing one second queues a tick formatted without seconds, and the
        // event that switches seconds on is posted before the looper delivers that tick.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        EventBus.getDefault().post(ShowSecPointerEvent.newInstance(true));
        shadowOf(Looper.getMainLooper()).idle();
        // The queued tick still shows five characters, and no error reached the handler.
        assertEquals(5, digits.getText().length());
        assertEquals("[]", crashes.toString());
        // Restores the preference so later tests see the second hand again.
        SPManager.INSTANCE.setHideSecPointer(false);
    }

    @Test
    public void bottomMenuItemsOpenTheirSheetsAndHeaderShowsTitle() throws Exception {
        Backend.start();
        ClockMainActivity activity = start(2);
        View face = activity.getSupportFragmentManager().findFragmentById(R.id.fl_acm_container).requireView();
        // The three arrays are matched by index: the menu item, the tag of the sheet it opens and
        // the header title it shows, so they must stay in the same order.
        int[] items = {R.id.bm_focus, R.id.bm_days, R.id.bm_skin, R.id.bm_music, R.id.bm_more};
        String[] tags = {"focus", "days", "clockbgchoose", "music", "setting"};
        String[] titles = {"专注", activity.getString(R.string.fd_title), "皮肤", "背景音", "设置"};
        for (int i = 0; i < items.length; i++) {
            // After each click the looper is idled, so the sheet's dialog is showing and the
            // face's header is visible with that item's title.
            activity.findViewById(items[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(sheet.getDialog().isShowing());
            assertEquals(View.VISIBLE, face.findViewById(R.id.rl_hc_container).getVisibility());
            assertEquals(titles[i], ((TextView) face.findViewById(R.id.tv_hc_title)).getText().toString());
            // Dismissing must hide the header again, so each pass starts from a hidden header.
            sheet.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, face.findViewById(R.id.rl_hc_container).getVisibility());
        }
    }

    @Test
    public void timeBroadcastsRefreshDarkWidgetBetweenResumeAndPause() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ClockMainActivity> c = Robolectric.buildActivity(ClockMainActivity.class).setup();
        // Three system time actions are sent while the screen is resumed; each must produce one
        // relay to the dark widget, three in all.
        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            app.sendBroadcast(new Intent(action));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, relays(app));
        // After pause a further TIME_TICK adds no relay, so the count stays at three.
        c.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, relays(app));
    }

    /**
     * Counts broadcasts that carry the timedark action and are addressed to RemoteViewTimeDark.
     */
    private static long relays(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.pd.module_clock.timedark".equals(i.getAction())
                && RemoteViewTimeDark.class.getName().equals(i.getComponent().getClassName())).count();
    }

    @Test
    public void turningToLandscapeOpensHoriClockAndPortraitClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The TestScheduler holds the landscape clock's timed work until the test calls
        // advanceTimeBy.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adding a shadow accelerometer gives the screen a sensor to listen to and gives the test
        // a way to push readings to it.
        shadowOf(sensors).addSensor(accelerometer);
        start(2);
        // Gravity of -9.8 on x with y and z at zero is a sideways tilt; the screen must respond by
        // starting HoriClockActivity.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HoriClockActivity.class.getName(), intent.getComponent().getClassName());
        HoriClockActivity hori = Robolectric.buildActivity(HoriClockActivity.class, intent).setup().get();
        // This tilt opens the landscape clock with its container rotated 180 degrees.
        assertEquals(180f, hori.findViewById(R.id.rl_ahc_container).getRotation(), 0f);
        // Two seconds on the TestScheduler plus an idle let the time and date appear; the date
        // must contain 星期.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) hori.findViewById(R.id.tv_ahc_time)).getText().length() > 0);
        assertTrue(((TextView) hori.findViewById(R.id.tv_ahc_date)).getText().toString().contains("星期"));
        // Lying flat, where no orientation is known, keeps the landscape clock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        assertFalse(hori.isFinishing());
        // Gravity along positive y, an upright portrait reading, finishes the landscape clock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        assertTrue(hori.isFinishing());

        // Paused within two seconds of its start, it leaves the orientation listener off.
        HoriClockActivity brief = Robolectric.buildActivity(HoriClockActivity.class, intent).setup().pause().get();
        // Moving past those two seconds after the pause must not turn the listener on, so a
        // portrait reading leaves this instance running.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        assertFalse(brief.isFinishing());
    }
}
