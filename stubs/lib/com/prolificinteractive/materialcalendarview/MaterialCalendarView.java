// Stand-in for material-calendarview (com.prolificinteractive.materialcalendarview): a month calendar (title with previous/next arrows, weekday row, a grid of day tiles) that selects one day or a range between two tapped days, within optional minimum and maximum dates.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

    private static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_RANGE = 3;

    private static final int SELECTED_COLOR = Color.rgb(233, 30, 99);
    private static final int DISABLED_COLOR = Color.rgb(200, 200, 200);

    /** The settings changed through edit(). */
    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        private CalendarDay mMin = mMinDate;
        private CalendarDay mMax = mMaxDate;

        public StateBuilder setMinimumDate(Date date) {
            mMin = date != null ? CalendarDay.from(date) : null;
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            mMax = date != null ? CalendarDay.from(date) : null;
            return this;
        }

        public void commit() {
            mMinDate = mMin;
            mMaxDate = mMax;
            showMonth(mMonth);
        }
    }

    private int mSelectionMode = SELECTION_MODE_SINGLE;
    private final List<CalendarDay> mSelected = new ArrayList<>();
    private CalendarDay mMinDate;
    private CalendarDay mMaxDate;
    private Calendar mMonth;
    private CharSequence[] mWeekDayLabels;
    private CharSequence[] mTitleMonths;
    private OnDateSelectedListener mDateListener;
    private OnRangeSelectedListener mRangeListener;

    private final TextView mPrevious;
    private final TextView mTitle;
    private final TextView mNext;
    private final LinearLayout mWeekDays;
    private final List<LinearLayout> mRows = new ArrayList<>();

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        mWeekDayLabels = Arrays.copyOfRange(weekdays, Calendar.SUNDAY, Calendar.SATURDAY + 1);
        mTitleMonths = Arrays.copyOf(DateFormatSymbols.getInstance().getMonths(), 12);

        LinearLayout header = new LinearLayout(context);
        mPrevious = cell("<");
        mTitle = cell("");
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mNext = cell(">");
        header.addView(mPrevious, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(mNext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        // Months change only through these arrows; the public view also lets the user swipe
        // between months in its pager.
        mPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        mWeekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            mWeekDays.addView(cell(""), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        addView(mWeekDays, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));

        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                row.addView(cell(""), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            mRows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        }
        Calendar today = Calendar.getInstance();
        showMonth(today);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public void setSelectionMode(int mode) {
        mSelectionMode = mode;
        clearSelection();
    }

    public void setWeekDayLabels(CharSequence[] labels) {
        mWeekDayLabels = labels;
        showMonth(mMonth);
    }

    public void setTitleMonths(CharSequence[] months) {
        mTitleMonths = months;
        showMonth(mMonth);
    }

    /** Height of each row of day tiles, in pixels. */
    public void setTileHeight(int height) {
        for (LinearLayout row : mRows) {
            row.getLayoutParams().height = height;
            row.requestLayout();
        }
    }

    public State state() {
        return new State();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        mRangeListener = listener;
    }

    public void clearSelection() {
        mSelected.clear();
        showMonth(mMonth);
    }

    /** Drops the days of a selected range, keeping only the day tapped last. */
    public void clearSelectRange() {
        if (mSelected.size() > 1) {
            CalendarDay last = mSelected.get(mSelected.size() - 1);
            mSelected.clear();
            mSelected.add(last);
            showMonth(mMonth);
        }
    }

    /** Makes the given date the only selected day. */
    public void setSelectedDate(Date date) {
        mSelected.clear();
        if (date != null) {
            mSelected.add(CalendarDay.from(date));
        }
        showMonth(mMonth);
    }

    /** Selects every day from first to last. */
    public void selectRange(CalendarDay first, CalendarDay last) {
        if (first == null || last == null) {
            return;
        }
        for (CalendarDay day : daysBetween(first, last)) {
            if (!mSelected.contains(day)) {
                mSelected.add(day);
            }
        }
        showMonth(mMonth);
    }

    private List<CalendarDay> daysBetween(CalendarDay first, CalendarDay last) {
        if (first.isAfter(last)) {
            CalendarDay swap = first;
            first = last;
            last = swap;
        }
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = first.getCalendar();
        for (CalendarDay day = first; !day.isAfter(last); day = CalendarDay.from(calendar)) {
            days.add(day);
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    private boolean isEnabled(CalendarDay day) {
        return (mMinDate == null || !day.isBefore(mMinDate)) && (mMaxDate == null || !day.isAfter(mMaxDate));
    }

    private void onDayClicked(CalendarDay day) {
        boolean nowSelected = !mSelected.contains(day);
        if (nowSelected) {
            mSelected.add(day);
        } else {
            mSelected.remove(day);
        }
        if (mSelectionMode == SELECTION_MODE_RANGE && mSelected.size() == 2) {
            List<CalendarDay> range = daysBetween(mSelected.get(0), mSelected.get(1));
            mSelected.clear();
            mSelected.addAll(range);
            showMonth(mMonth);
            if (mRangeListener != null) {
                mRangeListener.onRangeSelected(this, range);
            }
            return;
        }
        if (mSelected.size() > 1) {
            mSelected.clear();
            if (nowSelected) {
                mSelected.add(day);
            }
        }
        showMonth(mMonth);
        if (mDateListener != null) {
            mDateListener.onDateSelected(this, day, nowSelected);
        }
    }

    private void moveMonth(int months) {
        Calendar month = (Calendar) mMonth.clone();
        month.add(Calendar.MONTH, months);
        showMonth(month);
    }

    /** Shows the month of the given calendar, kept between the minimum and maximum months. */
    private void showMonth(Calendar calendar) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        if (mMinDate != null && month.before(monthOf(mMinDate))) {
            month = monthOf(mMinDate);
        }
        if (mMaxDate != null && month.after(monthOf(mMaxDate))) {
            month = monthOf(mMaxDate);
        }
        mMonth = month;
        mTitle.setText(mTitleMonths[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));
        mPrevious.setEnabled(mMinDate == null || month.after(monthOf(mMinDate)));
        mNext.setEnabled(mMaxDate == null || month.before(monthOf(mMaxDate)));
        mPrevious.setVisibility(mPrevious.isEnabled() ? VISIBLE : INVISIBLE);
        mNext.setVisibility(mNext.isEnabled() ? VISIBLE : INVISIBLE);
        for (int i = 0; i < 7; i++) {
            ((TextView) mWeekDays.getChildAt(i)).setText(mWeekDayLabels[i]);
        }

        CalendarDay today = CalendarDay.from(Calendar.getInstance());
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int index = 0; index < 42; index++) {
            TextView tile = (TextView) mRows.get(index / 7).getChildAt(index % 7);
            int dayOfMonth = index - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                tile.setText("");
                tile.setBackgroundColor(Color.TRANSPARENT);
                tile.setOnClickListener(null);
                tile.setClickable(false);
                continue;
            }
            final Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            final CalendarDay day = CalendarDay.from(date);
            boolean selected = mSelected.contains(day);
            boolean enabled = isEnabled(day);
            tile.setText(String.valueOf(dayOfMonth));
            tile.setTypeface(day.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tile.setTextColor(selected ? Color.WHITE : enabled ? Color.BLACK : DISABLED_COLOR);
            tile.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            tile.setSelected(selected);
            tile.setEnabled(enabled);
            tile.setOnClickListener(enabled ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(day);
                }
            } : null);
            tile.setClickable(enabled);
        }
    }

    private static Calendar monthOf(CalendarDay day) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(day.getYear(), day.getMonth(), 1);
        return month;
    }
}
