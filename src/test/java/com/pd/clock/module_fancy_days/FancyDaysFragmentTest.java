/*
 * Drives the fancy-days sheet end to end against the app's Room database and a shadowed app
 * widget. It seeds three days and opens the sheet from the main screen. It then adds a day through
 * FancyDaysEditActivity and its date picker, edits one day and deletes another. After each change
 * it pauses and resumes the main activity, then waits until the list and the widget's views show
 * the new order. MainService is built from the service intent the main activity starts and is
 * destroyed at the end.
 */
package com.pd.clock.module_fancy_days;

import android.app.Application;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.pd.clock.Await;
import com.pd.clock.base.BaseApp;
import com.pd.clock.host.AppTestRunner;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.fg_service.MainService;
import com.pd.module_clock.remote_views.RemoteViewDayGreen;
import com.pd.module_clock.remote_views.ShadowWidgetHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class FancyDaysFragmentTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    /** Stores a day off the main thread, as Room requires. */
    private static void addDay(String title, long expireTime) throws Exception {
        FancyDaysEntity d = new FancyDaysEntity();
        d.title = title;
        d.expireTime = expireTime;
        // get() blocks until the insert is done and rethrows any failure, so the row exists once
        // addDay returns.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> BaseApp.Companion.getAppDatabase().fancyDaysDao().insert(d)).get();
        worker.shutdown();
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void daysSheetListsAddsEditsDeletesAndFeedsTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Past, one day gone, is left out of the list. Soon, five days and one hour ahead, sorts
        // before Later, ten days ahead.
        addDay("Past", now - DAY);
        addDay("Later", now + 10 * DAY);
        addDay("Soon", now + 5 * DAY + 3_600_000L);
        // Registers a widget of the green day provider so its views can be read later.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(RemoteViewDayGreen.class, R.layout.rv_day_green);

        ActivityController<ClockMainActivity> main = Robolectric.buildActivity(ClockMainActivity.class).setup();
        // The main activity's started service intent is replayed here with no flags and start id
        // 1.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        View widgetView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        TextView widgetTitle = widgetView.findViewById(R.id.tv_rvdg_title);
        main.get().findViewById(R.id.bm_days).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("days");
        // The list loads off the main thread; a count of two means Past was left out.
        Await.until(() -> sheet.getView() != null && ((RecyclerView) sheet.getView().findViewById(R.id.rv_ffd)).getAdapter().getItemCount() == 2);
        RecyclerView rv = sheet.getView().findViewById(R.id.rv_ffd);
        // findViewHolderForAdapterPosition returns null until a row is laid out, so the test waits
        // for the second row before reading texts.
        Await.until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Soon", text(rv, 0, R.id.tv_ifd_title));
        // Five days and one hour ahead gives five in the days text, so partial days are dropped.
        assertEquals("还有5天", text(rv, 0, R.id.tv_ifd_days));
        assertEquals("Later", text(rv, 1, R.id.tv_ifd_title));

        // add: a day picked four days ahead has four whole days left, so it comes first in the list and on the widget
        sheet.getView().findViewById(R.id.tv_ffd_add).performClick();
        // The add button's activity is only recorded by Robolectric, so the test builds the editor
        // from that intent.
        Intent addIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<FancyDaysEditActivity> add = Robolectric.buildActivity(FancyDaysEditActivity.class, addIntent).setup();
        ((EditText) add.get().findViewById(R.id.et_afde_title)).setText("Trip");
        add.get().findViewById(R.id.tv_afde_date).performClick();
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, 4);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the date changes; picked keeps the current time of day, and date below formats that
        // same instant.
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String date = TimeUtils.date2String(picked.getTime(), "yyyy年MM月dd日");
        assertEquals(date, ((TextView) add.get().findViewById(R.id.tv_afde_date)).getText().toString());
        add.get().findViewById(R.id.btn_afde_save).performClick();
        Await.until(() -> add.get().isFinishing());
        // The sheet's list is expected to change after the main screen resumes; the wait below
        // looks for three rows with Trip first.
        main.pause().resume();
        Await.until(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null
                && "Trip".equals(text(rv, 0, R.id.tv_ifd_title)));
        assertEquals("还有4天", text(rv, 0, R.id.tv_ifd_days));
        Await.until(() -> "Trip".equals(widgetTitle.getText().toString()));
        // The widget shows the bare number of days left.
        assertEquals("4", ((TextView) widgetView.findViewById(R.id.tv_rvdg_day)).getText().toString());
        assertEquals(date, ((TextView) widgetView.findViewById(R.id.tv_rvdg_date)).getText().toString());

        // edit the last one, then delete the first
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent editIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<FancyDaysEditActivity> edit = Robolectric.buildActivity(FancyDaysEditActivity.class, editIntent).setup();
        ((EditText) edit.get().findViewById(R.id.et_afde_title)).setText("Holiday");
        edit.get().findViewById(R.id.btn_afde_save).performClick();
        Await.until(() -> edit.get().isFinishing());

        // At this point position 0 is Trip, with four days left, so Trip is the day deleted.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<FancyDaysEditActivity> del = Robolectric.buildActivity(FancyDaysEditActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        del.get().findViewById(R.id.btn_afde_delete).performClick();
        Await.until(() -> del.get().isFinishing());
        main.pause().resume();
        Await.until(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null
                && "Holiday".equals(text(rv, 1, R.id.tv_ifd_title)));
        // With Trip gone, Soon is nearest again, ahead of the renamed Holiday, and the widget
        // follows it.
        assertEquals("Soon", text(rv, 0, R.id.tv_ifd_title));
        Await.until(() -> "Soon".equals(widgetTitle.getText().toString()));
        // Ends the service built above so it does not run past this test.
        service.destroy();
    }
}
