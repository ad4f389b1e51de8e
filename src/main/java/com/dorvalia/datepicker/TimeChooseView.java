/*
 * Hosts seven wheel pickers (year, month, day, hour, minute, second and one free-text list) in a
 * FrameLayout and reports what the user picks through two callback interfaces. Each date or time
 * wheel is backed by a list of labels with unit suffixes, a CalendarTextAdapter over that list, a
 * selected-index field and a current-string field. The constructor fills the six date and time
 * lists and picks their defaults. Only after that does setListener attach the wheel listeners. A
 * change listener keeps the current string in step with the wheel, and a scroll-finished listener
 * restyles the text and reports all six strings together. The text wheel stays empty until
 * setStrArray is called, and setShowType chooses which group of wheels is made visible.
 */
package com.dorvalia.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvalia.datepicker.util.WheelUtil;
import com.dorvalia.datepicker.wheel.OnWheelChangedListener;
import com.dorvalia.datepicker.wheel.OnWheelScrollListener;
import com.dorvalia.datepicker.wheel.WheelView;
import com.dorvalia.datepicker.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each value reported to DateChooseInterface is the label string as stored, unit suffix included,
 * so callers must strip WheelUtil's unit strings before parsing.
 */
public class TimeChooseView extends FrameLayout {
    private DateChooseInterface dateChooseInterface;//回调接口
    private StrChooseInterface strChooseInterface;//回调接口

    private WheelView wheelDate;
    private WheelView wheelHour;
    private WheelView wheelMinute;
    private WheelView wheelSecond;
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wStr;

    /**
     * These lists are handed to the adapters, so they must not be replaced. setDate clears and
     * refills arry_date in place, then passes it back to mDateAdapter through setList.
     */
    private ArrayList<String> arry_date = new ArrayList<>();
    private ArrayList<String> arry_hour = new ArrayList<>();
    private ArrayList<String> arry_minute = new ArrayList<>();
    private ArrayList<String> arry_sec = new ArrayList<>();
    private ArrayList<String> arry_year = new ArrayList<>();
    private ArrayList<String> arry_month = new ArrayList<>();

    private CalendarTextAdapter mDateAdapter;
    private CalendarTextAdapter mHourAdapter;
    private CalendarTextAdapter mMinuteAdapter;
    private CalendarTextAdapter mSecAdapter;
    private CalendarTextAdapter mYearAdapter;
    private CalendarTextAdapter mMonthAdapter;

    /**
     * Each current string is seeded by its init method and then updated by the wheel's change
     * listener. The scroll-finished listeners read these fields, not the wheels.
     */
    private String mDateStr;
    private String mHourStr;
    private String mMinuteStr;
    private String mSecStr;
    private String mYearStr;
    private String mMonthStr;

    private Context context;

    //显示的样式
    private int showType;

    /**
     * Index of the default item in each list. The init methods use it for setCurrentItem and for
     * the adapter's highlighted position.
     */
    private int nowDateId = 0;
    private int nowHourId = 0;
    private int nowMinuteId = 0;
    private int nowSecId = 0;
    private int nowYearId = 0;
    private int nowMonthId = 0;

    private CalendarTextAdapter mStrAdapter;
    private ArrayList<String> array_str = new ArrayList<String>();
    private String mStr;
    private int nowStrId = 0;

    //选中颜色
    private int lightMode = 1;

    /**
     * Stores the value only. Items already styled keep their look until their wheel changes or
     * stops scrolling again.
     */
    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    public void setDateChooseInterface(DateChooseInterface dateChooseInterface) {
        this.dateChooseInterface = dateChooseInterface;
    }

    public void setStrChooseInterface(StrChooseInterface strChooseInterface) {
        this.strChooseInterface = strChooseInterface;
    }

    /**
     * context is stored before init because init and every init step use it to inflate views and
     * build adapters.
     */
    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    public TimeChooseView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    //设置显示类

    public void setShowType(int type) {
        this.showType = type;
        if (type == BasicConstant.Define.DATE_PICK_YEAR_DATE) {
            wheelYear.setVisibility(View.VISIBLE);
            wheelMonth.setVisibility(View.VISIBLE);
            wheelDate.setVisibility(View.VISIBLE);
        } else if (type == BasicConstant.Define.DATE_PICK_TIME) {
            wheelHour.setVisibility(View.VISIBLE);
            wheelMinute.setVisibility(View.VISIBLE);
            wheelSecond.setVisibility(View.VISIBLE);
        } else if (type == BasicConstant.Define.DATE_PICK_STRING) {
            wStr.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view as root means the inflated wheels become children of this
        // FrameLayout.
        View view = inflater.inflate(R.layout.view_date_time_choose, this, true);

        wheelYear = view.findViewById(R.id.wheel1);
        wheelMonth = view.findViewById(R.id.wheel2);
        wheelDate = view.findViewById(R.id.wheel3);
        wheelHour = view.findViewById(R.id.wheel4);
        wheelMinute = view.findViewById(R.id.wheel5);
        wheelSecond = view.findViewById(R.id.wheel6);
        wStr = view.findViewById(R.id.wheelStr);
        // Order matters: initYear and initMonth set mYearStr and mMonthStr, which the month and
        // year scroll listeners later parse. initDate reads the calendar directly. If any step
        // throws, the remaining steps are skipped and the exception is swallowed.
        try {
            initYear();
            initMonth();
            initDate();
            initHour();
            initMinute();
            initSec();
        } catch (Exception e) {
        }
        //选中颜色
        mYearAdapter.setTextColor(context.getResources().getColor(R.color.wheel_dark));
        // Listeners are attached last, so the setCurrentItem and scroll calls made during init
        // reach no listener and fire no callback.
        setListener();
    }

    private void setListener() {
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The item is looked up from the wheel's current position rather than newValue.
                // The stored string is then refreshed so later scroll-end callbacks report it.
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mYearAdapter, lightMode);
                mYearStr = "" + arry_year.get(wheel.getCurrentItem());
            }
        });
        // A year change rebuilds the day list when February is chosen, so its length follows the
        // new year.
        wheelYear.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mYearAdapter, lightMode);
                // Month labels look like "2" plus monthUnit, so stripping the unit and parsing
                // gives the month number. Only February's length depends on the year.
                if (Integer.parseInt(mMonthStr.replace(WheelUtil.monthUnit, "")) == 2) {
                    setDate(Integer.parseInt(mYearStr.replace(WheelUtil.yearUnit, "")), 2);
                }

                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mHourStr, mMinuteStr, mSecStr);
                }
            }
        });

        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mMonthAdapter, lightMode);
                // Just records the month; the day list is rebuilt only when scrolling ends, in the
                // listener below.
                mMonthStr = arry_month.get(wheel.getCurrentItem());
            }
        });

        wheelMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mMonthAdapter, lightMode);
                // Rebuilds the day list for the chosen year and month before the callback, so it
                // reports mDateStr from the new list. Parsing works only if stripping the unit
                // suffix leaves plain digits, e.g. "2024" plus yearUnit gives 2024.
                setDate(Integer.parseInt(mYearStr.replace(WheelUtil.yearUnit, "")), Integer.parseInt(mMonthStr.replace(WheelUtil.monthUnit, "")));
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mHourStr, mMinuteStr, mSecStr);
                }
            }
        });

        // Each of the remaining wheels follows the same pair: a change listener that restyles and
        // stores the picked label, and a scroll-end listener that restyles and reports all six
        // strings.
        wheelDate.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mDateAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mDateAdapter, lightMode);
                // arry_date may have been rebuilt by setDate since this wheel was set up, so the
                // label is read from the current list at the wheel's index.
                mDateStr = arry_date.get(wheel.getCurrentItem());
            }
        });
        wheelDate.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDateAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mDateAdapter, lightMode);
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mHourStr, mMinuteStr, mSecStr);
                }
            }
        });
        wheelHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mHourAdapter, lightMode);
                mHourStr = "" + arry_hour.get(wheel.getCurrentItem());
            }
        });
        wheelHour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mHourAdapter, lightMode);
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mHourStr, mMinuteStr, mSecStr);
                }
            }
        });
        wheelMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mMinuteAdapter, lightMode);
                mMinuteStr = "" + arry_minute.get(wheel.getCurrentItem());
            }
        });
        wheelMinute.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mMinuteAdapter, lightMode);
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mHourStr, mMinuteStr, mSecStr);
                }
            }
        });
        wheelSecond.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mSecAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mSecAdapter, lightMode);
                mSecStr = "" + arry_sec.get(wheel.getCurrentItem());

            }
        });
        wheelSecond.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mSecAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mSecAdapter, lightMode);
                if (dateChooseInterface != null) {
                    dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr, mHourStr, mMinuteStr, mSecStr);
                }
            }
        });
        wStr.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mStrAdapter.getItemText(wheel.getCurrentItem());
                WheelUtil.setTextViewStyle(context, currentText, mStrAdapter, lightMode);
                mStr = "" + array_str.get(wheel.getCurrentItem());

            }
        });
        // The text wheel reports through the separate StrChooseInterface and passes only mStr,
        // which was set by the change listener above.
        wStr.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mStrAdapter.getItemText(wheel.getCurrentItem());
                if (strChooseInterface != null) {
                    strChooseInterface.getStr(mStr);
                }
            }
        });
    }


    private void initYear() {
        // Builds 100 consecutive years starting at the current one. The i == 0 entry is always the
        // current year, so nowYearId ends at 0. If the current year is Y, the list runs from Y to
        // Y+99.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        arry_year.clear();
        for (int i = 0; i <= 99; i++) {
            int year = currentYear + i;
            arry_year.add(year + WheelUtil.yearUnit);
            if (currentYear == year) {
                nowYearId = arry_year.size() - 1;
            }
        }

        mYearAdapter = new CalendarTextAdapter(context, arry_year, nowYearId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wheelYear.setVisibleItems(5);
        wheelYear.setViewAdapter(mYearAdapter);
        wheelYear.setCurrentItem(nowYearId);
        wheelYear.scroll(nowYearId, 0);
        mYearStr = arry_year.get(nowYearId);
    }

    private void initMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 makes it match the 1-to-12 labels. In March,
        // MONTH is 2, the value is 3 and nowMonthId becomes index 2.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // arry_month is not cleared first, so this must run only once per view. It runs only from
        // init.
        for (int i = 1; i <= 12; i++) {
            arry_month.add(i + WheelUtil.monthUnit);
            if (currentMonth == i) {
                nowMonthId = arry_month.size() - 1;
            }
        }
        mMonthAdapter = new CalendarTextAdapter(context, arry_month, nowMonthId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wheelMonth.setVisibleItems(5);
        wheelMonth.setViewAdapter(mMonthAdapter);
        wheelMonth.setCurrentItem(nowMonthId);
        wheelMonth.scroll(nowMonthId, 0);
        mMonthStr = arry_month.get(nowMonthId);
    }

    private void initDate() {
        Calendar cal = Calendar.getInstance();
        // The day list starts from today's year and month. mDateAdapter is still null at this
        // point, so setDate only fills arry_date and nowDateId, and the wheel is wired up below.
        setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);

        mDateAdapter = new CalendarTextAdapter(context, arry_date, nowDateId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wheelDate.setVisibleItems(5);
        wheelDate.setViewAdapter(mDateAdapter);
        wheelDate.setCurrentItem(nowDateId);
        wheelDate.scroll(nowDateId, 0);
        mDateStr = arry_date.get(nowDateId);
        WheelUtil.setTextViewStyle(context, mDateStr, mDateAdapter, lightMode);
    }

    private void initHour() {
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        arry_hour.clear();
        // With showType 1 there are 24 hours and today's hour is preselected. Otherwise there is a
        // single "0" hour item, so the hour wheel cannot move away from 0.
        if (showType == 1) {
            for (int i = 0; i <= 23; i++) {
                arry_hour.add(i + WheelUtil.hourUnit);
                if (currentHour == i) {
                    nowHourId = arry_hour.size() - 1;
                }
            }
        } else {
            arry_hour.add("0" + WheelUtil.hourUnit);
            nowHourId = 0;
        }
        mHourAdapter = new CalendarTextAdapter(context, arry_hour, nowHourId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wheelHour.setVisibleItems(5);
        wheelHour.setViewAdapter(mHourAdapter);
        wheelHour.setCurrentItem(nowHourId);

        mHourStr = "" + arry_hour.get(nowHourId);
        WheelUtil.setTextViewStyle(context, mHourStr, mHourAdapter, lightMode);

    }

    private void initMinute() {
        Calendar cal = Calendar.getInstance();
        // The default minute comes from a constant, not the clock, and integer division drops any
        // remainder. For example, 300 gives 5, so index 5 ("5" plus minUnit) is selected. A
        // quotient outside 0 to 90 leaves nowMinuteId unchanged.
        int currentMinute = BasicConstant.DEFAULT_COUNT_DOWN_TIME / 60;
        arry_minute.clear();
        // 91 items, 0 through 90 inclusive.
        for (int i = 0; i <= 90; i++) {
            arry_minute.add(i + WheelUtil.minUnit);
            if (currentMinute == i) {
                nowMinuteId = arry_minute.size() - 1;
            }
        }
        mMinuteAdapter = new CalendarTextAdapter(context, arry_minute, nowMinuteId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wheelMinute.setVisibleItems(5);
        wheelMinute.setViewAdapter(mMinuteAdapter);
        wheelMinute.setCurrentItem(nowMinuteId);
        wheelMinute.scroll(nowMinuteId, 0);

        mMinuteStr = "" + arry_minute.get(nowMinuteId);
        WheelUtil.setTextViewStyle(context, mMinuteStr, mMinuteAdapter, lightMode);
    }

    private void initSec() {
        Calendar cal = Calendar.getInstance();
        arry_sec.clear();
        // 60 items, 0 through 59. Only i == 0 sets the index, so the second wheel always starts at
        // its first item.
        for (int i = 0; i <= 59; i++) {
            arry_sec.add(i + WheelUtil.secUnit);
            if (i == 0) {
                nowSecId = arry_sec.size() - 1;
            }
        }
        mSecAdapter = new CalendarTextAdapter(context, arry_sec, nowSecId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        wheelSecond.setVisibleItems(5);
        wheelSecond.setViewAdapter(mSecAdapter);
        wheelSecond.setCurrentItem(nowSecId);
        wheelSecond.scroll(nowSecId, 0);

        mSecStr = "" + arry_sec.get(nowSecId);
        WheelUtil.setTextViewStyle(context, mSecStr, mSecAdapter, lightMode);

    }

    /**
     * minuteId is an index into arry_minute (0 to 90), not a minute count with a unit. The
     * scroll(0, 0) call follows the same pattern setDate uses after changing the current item.
     */
    public void setMinuteId(int minuteId) {
        wheelMinute.setCurrentItem(minuteId);
        wheelMinute.scroll(0, 0);
    }

    public void setSecondId(int secondId) {
        wheelSecond.setCurrentItem(secondId);
        wheelSecond.scroll(0, 0);
    }

    private void setMonth(int n) {
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH);
    }

    /**
     * A null list leaves array_str emptied and the wheel untouched. Otherwise nowId must be a
     * valid index into mlist, because initStr reads that element. An empty list therefore throws
     * IndexOutOfBoundsException.
     */
    public void setStrArray(List<String> mlist, int nowId) {
        array_str.clear();
        if (mlist != null) {
            array_str.addAll(mlist);
            nowStrId = nowId;
            initStr();
        }
    }

    private void initStr() {
        // A new adapter is built on every call, and it keeps the same array_str instance, which
        // setStrArray refills in place.
        mStrAdapter = new CalendarTextAdapter(context, array_str, nowStrId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
        // Shows three rows, where the date and time wheels show five.
        wStr.setVisibleItems(3);
        wStr.setViewAdapter(mStrAdapter);
        wStr.setCurrentItem(nowStrId);
        wStr.scroll(nowStrId, 0);
        mStr = array_str.get(nowStrId);
    }

    /**
     * 设置日期
     *
     * @param year
     * @param month
     */
    private void setDate(int year, int month) {
        // month is 1-based, as passed by initDate and the listeners. Case 0 is grouped with the
        // 31-day months. A value outside 0 to 12 matches no case and leaves arry_date empty.
        arry_date.clear();
        Calendar cal = Calendar.getInstance();
        // Only consulted in the February case, to choose between 29 and 28 days.
        boolean isRunNian = isRunNian(year);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        switch (month) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = 1; i <= 31; i++) {
                    arry_date.add(i + WheelUtil.dayUnit);
                    // Preselects today's day number, not the day chosen before. If today's day is
                    // past the end of this month, the month's last day is chosen below. For
                    // example, on the 31st, month 4 gives 30 items and selects the 30th.
                    if (i == currentDay) {
                        nowDateId = arry_date.size() - 1;
                    }
                }
                break;
            case 2:
                if (isRunNian) {
                    for (int i = 1; i <= 29; i++) {
                        arry_date.add(i + WheelUtil.dayUnit);
                        if (i == currentDay) {
                            nowDateId = arry_date.size() - 1;
                        }
                    }
                    break;
                } else {
                    for (int i = 1; i <= 28; i++) {
                        arry_date.add(i + WheelUtil.dayUnit);
                        if (i == currentDay) {
                            nowDateId = arry_date.size() - 1;
                        }
                    }
                    break;
                }
            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 1; i <= 30; i++) {
                    arry_date.add(i + WheelUtil.dayUnit);
                    if (i == currentDay) {
                        nowDateId = arry_date.size() - 1;
                    }
                }
                break;
        }
        // If today's day falls past the end of the new month, the last day is selected. For
        // example, on the 30th in a non-leap February the list has 28 items, so index 27 is
        // chosen. When today's day fits, the loop above has already set the index.
        if (currentDay > arry_date.size()) {
            nowDateId = arry_date.size() - 1;
        }
        // Null only during the first call from initDate. Later calls push the rebuilt list into
        // the existing adapter and move the wheel to the preselected day.
        if (mDateAdapter != null) {
            mDateAdapter.setList(arry_date);
            wheelDate.setCurrentItem(nowDateId);
            wheelDate.scroll(0, 0);
        }
    }

    /**
     * 是否是闰年
     */
    private boolean isRunNian(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. 2024 and 2000 are
        // leap years, and 1900 is not.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将滚轮继续滚动
     */
    public void strScroll(int i, int i1) {
        // Forwards both arguments unchanged to the text wheel's scroll method.
        wStr.scroll(i, i1);
    }

    public void strStopScroll() {
        // Disables the text wheel; nothing in this class enables it again.
        wStr.setEnabled(false);
    }

    /**
     * Called once each time a date or time wheel stops scrolling. All six strings carry their unit
     * suffixes, including those of wheels that are hidden.
     */
    public interface DateChooseInterface {
        void getDateTime(String year, String month, String date, String hour, String minute, String second);
    }

    /**
     * Runs after init, only from the constructor that takes attributes. It currently reads nothing
     * from attrs.
     */
    private void initXml(AttributeSet attrs) {
    }

    public interface StrChooseInterface {
        void getStr(String str);
    }
}
