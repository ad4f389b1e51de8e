/*
 * Shows the countdown days as a bottom sheet list and opens the edit page for new or existing
 * days. onCreateView builds the views and the adapter, then posts BottomSheetShowEvent. onResume
 * reloads the list from FancyDaysDao on the io thread, and onDestroyView posts
 * BottomSheetDismissEvent. A day is passed to the edit page as Gson JSON, which that page reads
 * back through its injected entityJSON.
 */
package com.pd.clock.module_fancy_days;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseApp;
import com.pd.clock.base.BaseBottomSheet;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;
import com.pd.clock.router.Router;
import com.pd.module_clock.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Countdown days sheet: lists the days not yet past, soonest first, with the days left. The add
 * entry and a tap on a day open the edit page.
 */
public class FancyDaysFragment extends BaseBottomSheet {
    private static final String TAG = "FancyDaysFragment";

    private View mRoot;
    private TextView mTvAdd;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_fancy_days, container, false);
        // initViews must run first, because initData uses mRecyclerView and mTvAdd, which it
        // finds.
        initViews(mRoot);
        initData();
        // Posted once for each view creation and paired with the dismiss event in onDestroyView.
        // Together the two events bracket the sheet's view lifetime.
        EventBus.getDefault().post(new BottomSheetShowEvent(getString(R.string.fd_title)));
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Hides the status bar again as the sheet goes away. The activity is still attached during
        // onDestroyView, so getActivity is available here.
        ImmersionBar.with(getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        EventBus.getDefault().post(new BottomSheetDismissEvent());
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made on the edit page show on return.
        loadDays();
    }

    @Override
    protected void initViews(View view) {
        mTvAdd = view.findViewById(R.id.tv_ffd_add);
        mRecyclerView = view.findViewById(R.id.rv_ffd);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RvAdapter();
        // position indexes the adapter's current list, set by the last loadDays. The add entry
        // sends an empty string instead, which the edit page's initData treats as a new day.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                Router.getInstance().toFancyDaysEdit(getActivity(),
                        GsonUtils.toJson(mAdapter.getData().get(position)), null));
        mRecyclerView.setAdapter(mAdapter);

        ClickUtils.applySingleDebouncing(mTvAdd,
                v -> Router.getInstance().toFancyDaysEdit(getActivity(), "", null));
    }

    /**
     * setList replaces the whole list, so a deleted day disappears on return. An error is only
     * logged, which leaves the previous list on screen.
     */
    private void loadDays() {
        // The query orders by expireTime, so the soonest day comes first.
        Observable.fromCallable(() -> BaseApp.Companion.getAppDatabase().fancyDaysDao()
                        .queryNotExpired(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(days -> mAdapter.setList(days),
                        e -> Log.d(TAG, "loadDays: " + e.getLocalizedMessage()));
    }

    /**
     * One row per day: title, date and the days left, counted as the days widget counts them.
     */
    private class RvAdapter extends BaseQuickAdapter<FancyDaysEntity, BaseViewHolder> {
        public RvAdapter() {
            super(R.layout.item_fancy_days);
        }

        @Override
        protected void convert(BaseViewHolder holder, FancyDaysEntity d) {
            // getTimeSpan divides the gap by one day and truncates the result. Example: at 10:00
            // today, a day expiring tomorrow at 23:59:59.999 is about 38 hours away and shows 1. A
            // day expiring today shows 0.
            long left = TimeUtils.getTimeSpan(d.expireTime, System.currentTimeMillis(), TimeConstants.DAY);
            holder.setText(R.id.tv_ifd_title, d.title);
            holder.setText(R.id.tv_ifd_date, TimeUtils.millis2String(d.expireTime, "yyyy年MM月dd日"));
            holder.setText(R.id.tv_ifd_days, getString(R.string.fd_days_left, left));
        }
    }
}
