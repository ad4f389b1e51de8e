/*
 * Lets the user create, edit or delete one countdown day, stored through FancyDaysDao.
 * BaseActivity's onCreate injects entityJSON before initViews and initData run. initData then
 * parses that JSON or builds a new entity. The date picker and save both change mEntity in place,
 * and write sends it to the database on the io thread. Both the new-day default and the picker
 * keep expireTime at a day's last millisecond through endOfDay.
 */
package com.pd.clock.module_fancy_days;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.base.BaseApp;
import com.pd.clock.orm.dao.FancyDaysDao;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;
import com.pd.clock.router.Router;
import com.pd.module_clock.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;

/**
 * Edits one countdown day, given as JSON under key_fancy_day_entity (empty for a new day). Save
 * and delete write on the io thread, then tell MainService to refresh the days widget and close.
 */
public class FancyDaysEditActivity extends BaseActivity {
    private static final String TAG = "FancyDaysEditActivity";

    @Autowired(name = Router.Constants.KEY_FANCY_DAY_ENTITY)
    public String entityJSON;

    /**
     * The day being edited. It is parsed from entityJSON or built new in initData, then changed in
     * place by the picker and by save. A uid of 0 marks a day that is not yet stored.
     */
    private FancyDaysEntity mEntity;

    private EditText mEtTitle;
    private TextView mTvDate;
    private Button mBtnSave;
    private Button mBtnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and injects entityJSON. It must therefore run before
        // initViews, whose findViewById calls need the layout, and before initData, which reads
        // the injected field.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate, so the bars are hidden again each time the page
        // comes back to the foreground.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fancy_days_edit;
    }

    @Override
    protected void initViews() {
        mEtTitle = findViewById(R.id.et_afde_title);
        mTvDate = findViewById(R.id.tv_afde_date);
        mBtnSave = findViewById(R.id.btn_afde_save);
        mBtnDelete = findViewById(R.id.btn_afde_delete);

        // Debounced, so a quick double tap opens one picker or runs one write. Without it, a
        // double tap on save could insert the same new day twice before finish runs.
        ClickUtils.applySingleDebouncing(mTvDate, v -> pickDate());
        ClickUtils.applySingleDebouncing(mBtnSave, v -> save());
        ClickUtils.applySingleDebouncing(mBtnDelete, v -> {
            // Delete is hidden for a new day, so mEntity here was parsed from entityJSON. The
            // reference is taken now and is then used by the delete on the io thread.
            FancyDaysEntity entity = mEntity;
            write(() -> dao().delete(entity));
        });
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(entityJSON)) {
            // A new day is set to tomorrow; uid 0 makes save insert it.
            mEntity = new FancyDaysEntity();
            // Example: at 10:15 today, endOfDay gives today at 23:59:59.999, and the add moves
            // that to tomorrow at 23:59:59.999. On a month's last day, the add rolls over into the
            // next month.
            Calendar c = endOfDay(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
            mEntity.expireTime = c.getTimeInMillis();
            mBtnDelete.setVisibility(View.GONE);
        } else {
            // save picks update when the parsed uid is not 0. A day that comes back with uid 0
            // would be inserted as a new row instead.
            mEntity = GsonUtils.fromJson(entityJSON, FancyDaysEntity.class);
            mEtTitle.setText(mEntity.title);
        }
        showDate();
    }

    private void pickDate() {
        Calendar c = endOfDay(mEntity.expireTime);
        // The listener sets only the year, month and day on c, so the 23:59:59.999 time from
        // endOfDay is kept. The picker's month is zero-based like Calendar's, so it passes through
        // unchanged.
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            c.set(year, month, dayOfMonth);
            mEntity.expireTime = c.getTimeInMillis();
            showDate();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        String title = mEtTitle.getText().toString();
        // An empty title stops the save with a toast. A title of only spaces still passes, because
        // TextUtils.isEmpty checks only the length.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(R.string.fd_title_empty);
            return;
        }
        mEntity.title = title;
        FancyDaysEntity entity = mEntity;
        // addTime is set only on insert. An update writes back whatever addTime came in with
        // entityJSON.
        if (entity.uid == 0) {
            entity.addTime = System.currentTimeMillis();
            write(() -> dao().insert(entity));
        } else {
            write(() -> dao().update(entity));
        }
    }

    /**
     * Runs the change on the io thread; on success it asks MainService to refresh the days widget
     * and closes the page.
     */
    private void write(Action action) {
        Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // setPackage limits the broadcast to this app's own receivers. finish runs
                    // only after the write succeeds; a failure is only logged and leaves the page
                    // open with its edits.
                    sendBroadcast(new Intent("com.pd.clock.ACTION_UPDATE_FANCY_DAYS_WIDGET")
                            .setPackage(getPackageName()));
                    finish();
                }, e -> Log.d(TAG, "write: " + e.getLocalizedMessage()));
    }

    private void showDate() {
        // Formats in the default time zone, the same one the Calendar in endOfDay uses, so the
        // date shown is the day whose last millisecond is stored.
        mTvDate.setText(TimeUtils.millis2String(mEntity.expireTime, "yyyy年MM月dd日"));
    }

    /**
     * A day is stored as its date's last millisecond, so the whole days left count up to that date
     * and the day stays listed through it.
     */
    private static Calendar endOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    private static FancyDaysDao dao() {
        // Fetches the DAO from the app-wide database on each call; the activity keeps no reference
        // to it.
        return BaseApp.Companion.getAppDatabase().fancyDaysDao();
    }
}
