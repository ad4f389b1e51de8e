/*
 * Renders each home-screen widget provider through Robolectric's widget shadow, with
 * ShadowWidgetHost installed, and checks its text and its tap. addAndTap is the shared path: it
 * creates the widget and compares its time text with the clock. It then taps the container to open
 * the main screen with the stored clock type, stores another type, sends the provider's update
 * action and taps again. The day widget also receives a day as JSON, and a newly created widget of
 * that provider must show the same day.
 */
package com.pd.module_clock.remote_views;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.nlf.calendar.Lunar;
import com.pd.clock.host.AppTestRunner;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class RemoteViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow's createWidget and getViewFor give inflated views that the test can read and
     * click.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Adds the widget, checks the text of id against the time it was drawn, then taps it; after
     * another clock type is stored and the widget redrawn by its action, the tap carries that type.
     */
    private View addAndTap(Class<? extends AppWidgetProvider> provider, int layout, String pattern, int id, String action) {
        // The time is formatted both before and after drawing, and either value passes, so a
        // minute changing during the draw does not fail the check; an empty pattern skips the
        // check.
        String before = TimeUtils.date2String(new Date(), pattern);
        View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
        String shown = text(widget, id);
        assertTrue(shown, pattern.isEmpty() || shown.equals(before) || shown.equals(TimeUtils.date2String(new Date(), pattern)));
        // Each provider's layout is tapped through rl_rvtb_container.
        widget.findViewById(R.id.rl_rvtb_container).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockMainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SPManager.INSTANCE.getClockType(), tap.getIntExtra("key_clock_type", 0));

        // Switching between 3 and 6 keeps the new type different from the stored one.
        int newType = SPManager.INSTANCE.getClockType() == 3 ? 6 : 3;
        SPManager.INSTANCE.setClockType(newType);
        // An explicit broadcast to the provider with its update action redraws the widget, and the
        // same view then carries the new type in its tap.
        app.sendBroadcast(new Intent(app, provider).setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
        widget.findViewById(R.id.rl_rvtb_container).performClick();
        assertEquals(newType, shadowOf(app).getNextStartedActivity().getIntExtra("key_clock_type", 0));
        return widget;
    }

    @Test
    public void widgetsRenderTimeDateLunarOrDayAndOpenTheClock() {
        // The lunar month and day in Chinese, joined by 月, as the dark and blue widgets show them.
        Lunar lunar = Lunar.fromDate(new Date());
        String lunarDay = lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();

        View dark = addAndTap(RemoteViewTimeDark.class, R.layout.rv_time_dark, "HH:mm", R.id.tv_rvd_time, RemoteViewTimeDark.ACTION_UPDATE);
        // The dark widget's date field starts with the lunar date and the weekday, and its field
        // named lunar holds the day of month in pattern d.
        assertTrue(text(dark, R.id.tv_rvd_date).startsWith(lunarDay + "  星期"));
        assertEquals(TimeUtils.date2String(new Date(), "d"), text(dark, R.id.tv_rvd_lunar_date));
        View blue = addAndTap(RemoteViewTimeBlue.class, R.layout.rv_time_blue, "HH:mm", R.id.tv_rvtb_time, RemoteViewTimeBlue.ACTION_UPDATE);
        assertTrue(text(blue, R.id.tv_rvtb_date).startsWith(TimeUtils.date2String(new Date(), "yyyy年MM月dd日 ")));
        assertEquals(lunarDay, text(blue, R.id.tv_rvtb_lunar));
        // The grey widget's minute field is checked against mm, and its month field reads the
        // month in pattern M, a space, then 月.
        View grey = addAndTap(RemoteViewTimeGrey.class, R.layout.rv_time_grey, "mm", R.id.tv_rvtg_minute, RemoteViewTimeGrey.ACTION_UPDATE);
        assertEquals(TimeUtils.date2String(new Date(), "M") + " 月", text(grey, R.id.tv_rvtg_month));

        // The day widget has no time text, so its pattern is empty; with no day stored it shows --
        // and 暂无倒数日.
        View day = addAndTap(RemoteViewDayGreen.class, R.layout.rv_day_green, "", R.id.tv_rvdg_day, RemoteViewDayGreen.ACTION_UPDATE);
        assertEquals("--", text(day, R.id.tv_rvdg_day));
        assertEquals("暂无倒数日", text(day, R.id.tv_rvdg_title));
        // Three days plus one minute ahead: the widget must show 3 whole days and the expiry date
        // in the yyyy年MM月dd日 pattern.
        long expireTime = System.currentTimeMillis() + 3 * 86_400_000L + 60_000L;
        app.sendBroadcast(new Intent(app, RemoteViewDayGreen.class).setAction("com.pd.module_clock.daygreen")
                .putExtra("key_data", "{\"uid\":1,\"title\":\"Trip\",\"expireTime\":" + expireTime + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", text(day, R.id.tv_rvdg_title));
        assertEquals("3", text(day, R.id.tv_rvdg_day));
        assertEquals(TimeUtils.millis2String(expireTime, "yyyy年MM月dd日"), text(day, R.id.tv_rvdg_date));
        // A widget drawn by the system's update, as after a reboot, keeps the day.
        assertEquals("Trip", text(widgets.getViewFor(widgets.createWidget(RemoteViewDayGreen.class, R.layout.rv_day_green)), R.id.tv_rvdg_title));
    }
}
