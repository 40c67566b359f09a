/*
 * Builds four weighted wheels in code and turns their positions into a date and time. The day
 * wheel lists 30 days from today as MM/dd, and its position is a day offset. The hour wheel's
 * position is the hour, the minute wheel's position times the step gives the minute, and position
 * 0 of the AM/PM wheel means AM. getDate combines these into a Calendar value with seconds and
 * milliseconds cleared.
 */
package co.melsato.skincare.Widget.Picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import co.melsato.skincare.Widget.Wheel.WheelPicker;

/**
 * Day, hour, minute and AM/PM wheels side by side; each can be shown or hidden. In AM/PM mode the
 * hour wheel runs 0 to 11 and getHour returns that 12-hour value; otherwise it runs 0 to 23.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    /**
     * Number of days listed, today included, so the last choice is 29 days ahead.
     */
    private static final int DAY_COUNT = 30;

    private final WheelPicker mDayWheel;
    private final WheelPicker mHourWheel;
    private final WheelPicker mMinuteWheel;
    private final WheelPicker mAmPmWheel;

    /**
     * Starts in AM/PM mode with a 12-entry hour wheel; setIsAmPm(false) switches it to 24 entries.
     */
    private boolean mIsAmPm = true;
    private boolean mMustBeOnFuture = false;
    private int mStepMinutes = 1;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mDayWheel = addWheel(context);
        mHourWheel = addWheel(context);
        mMinuteWheel = addWheel(context);
        mAmPmWheel = addWheel(context);

        List<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DAY_COUNT; i++) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDayWheel.setData(days);
        // The AM and PM labels come from the default locale, AM first, which getAmPm and the
        // select methods rely on.
        String[] amPm = new DateFormatSymbols(Locale.getDefault()).getAmPmStrings();
        mAmPmWheel.setData(new ArrayList<>(Arrays.asList(amPm)));
        fillHours();
        fillMinutes(0);
    }

    private WheelPicker addWheel(Context context) {
        WheelPicker wheel = new WheelPicker(context);
        // Zero width with weight 1 splits the row equally among the visible wheels. A wheel set to
        // GONE gives its share to the others.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void fillHours() {
        // The current hour is read before the data is replaced so the selection carries over.
        // Switching to AM/PM mode turns 15 into 3.
        int hour = getHour();
        List<Integer> hours = new ArrayList<>();
        for (int i = 0; i < (mIsAmPm ? 12 : 24); i++) {
            hours.add(i);
        }
        mHourWheel.setData(hours);
        mHourWheel.setSelectedItemPosition(mIsAmPm ? hour % 12 : hour);
    }

    private void fillMinutes(int minute) {
        List<String> minutes = new ArrayList<>();
        // Labels are zero-padded minutes, e.g. step 15 gives 00, 15, 30, 45, and step 7 gives 00,
        // 07 and so on up to 56.
        for (int i = 0; i < 60; i += mStepMinutes) {
            minutes.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        mMinuteWheel.setData(minutes);
        setDefaultMin(minute);
    }

    public void setCurved(boolean curved) {
        mDayWheel.setCurved(curved);
        mHourWheel.setCurved(curved);
        mMinuteWheel.setCurved(curved);
        mAmPmWheel.setCurved(curved);
    }

    public void setVisibleItemCount(int count) {
        mDayWheel.setVisibleItemCount(count);
        mHourWheel.setVisibleItemCount(count);
        mMinuteWheel.setVisibleItemCount(count);
        mAmPmWheel.setVisibleItemCount(count);
    }

    /**
     * When set, getDate moves a time already past today to the next day.
     */
    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        mMustBeOnFuture = mustBeOnFuture;
    }

    public void setStepMinutes(int step) {
        int minute = getMinute();
        // Steps are clamped to 1 to 30. The minute shown before the change is kept as closely as
        // the new step allows.
        mStepMinutes = Math.max(1, Math.min(30, step));
        fillMinutes(minute);
    }

    public void setDisplayDays(boolean display) {
        mDayWheel.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setDisplayMinutes(boolean display) {
        mMinuteWheel.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setDisplayHours(boolean display) {
        mHourWheel.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setIsAmPm(boolean isAmPm) {
        if (mIsAmPm != isAmPm) {
            mIsAmPm = isAmPm;
            fillHours();
        }
        mAmPmWheel.setVisibility(isAmPm ? View.VISIBLE : View.GONE);
    }

    public void setDefaultHour(int hour) {
        // In AM/PM mode, 15 selects 3. The AM/PM wheel is left as it is, so PM has to be selected
        // separately.
        mHourWheel.setSelectedItemPosition(mIsAmPm ? hour % 12 : hour);
    }

    /**
     * Selects the step at or just below the given minute, e.g. 45 with a 30-minute step gives 30.
     */
    public void setDefaultMin(int minute) {
        mMinuteWheel.setSelectedItemPosition(minute / mStepMinutes);
    }

    public void setAmSelected() {
        mAmPmWheel.setSelectedItemPosition(0);
    }

    public void setPmSelected() {
        mAmPmWheel.setSelectedItemPosition(1);
    }

    public int getHour() {
        return mHourWheel.getCurrentItemPosition();
    }

    public int getMinute() {
        return mMinuteWheel.getCurrentItemPosition() * mStepMinutes;
    }

    /**
     * True for AM.
     */
    public boolean getAmPm() {
        return mAmPmWheel.getCurrentItemPosition() == 0;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // A hidden day wheel means today.
        if (mDayWheel.getVisibility() == View.VISIBLE) {
            calendar.add(Calendar.DAY_OF_MONTH, mDayWheel.getCurrentItemPosition());
        }
        int hour = getHour();
        // In AM/PM mode a PM choice adds 12, e.g. hour 3 with PM gives 15:00. In 24-hour mode the
        // wheel value is used as it is.
        if (mIsAmPm && !getAmPm()) {
            hour += 12;
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: 08:00 picked for today at 10:00 lies in the past, so it becomes 08:00 tomorrow.
        if (mMustBeOnFuture && calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }
}
