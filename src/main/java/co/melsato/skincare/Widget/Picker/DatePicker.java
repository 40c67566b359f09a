/*
 * Builds a three-wheel date chooser by inflating a layout with year, month and day LoopViews and
 * keeping each wheel's selected index in yearPos, monthPos and dayPos. Changing the year or month
 * rebuilds the day list to fit the length of that month and pulls the day index back if it no
 * longer fits. init must fill the year and month lists before building the day list, then set the
 * default positions. The getters turn the indices back into a year, a month and a day.
 */
package co.melsato.skincare.Widget.Picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import co.melsato.skincare.R;

public class DatePicker extends LinearLayout{
    /**
     * Exclusive upper bound for the year list: init sets it to next year, so if the current year
     * is Y the list runs from 1900 to Y, which is Y - 1899 entries.
     */
    private int maxYear;
    private int minYear = 1900;

    public LoopView yearLoopView, monthLoopView, dayLoopView;

    // 中间位置Item
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;

    /**
     * Each list holds the wheel's labels, and an index into a list is the matching pos field.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList =  new ArrayList<>();
    private List<String> dayList =  new ArrayList<>();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //View
        inflate(context, R.layout.dialog_time_picker, this);
        yearLoopView = findViewById(R.id.loop_view_year);
        monthLoopView = findViewById(R.id.loop_view_month);
        dayLoopView = findViewById(R.id.loop_view_day);

        minYear = 1900;
        maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        //set listener
        yearLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                // The year can change the length of February, so the day list is rebuilt.
                yearPos = item;
                initDayPickerView();
            }
        });
        monthLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });
        dayLoopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
            }
        });
        // At this point yearPos and monthPos are still 0, so this first day list is built for
        // January 1900.
        initPickerViews();
        initDayPickerView();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The default year is 30 years before the current one, stored as an offset from minYear,
        // and dayPos is zero-based.
        yearPos = calendar.get(Calendar.YEAR) - 30 - minYear;
        monthPos = calendar.get(Calendar.MONTH);
        dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        yearLoopView.setInitPosition(yearPos);
        monthLoopView.setInitPosition(monthPos);
        // The day list is rebuilt for the default year and month before dayPos is applied, so the
        // index is checked against the right month length. For example, the 29th of February maps
        // to a non-leap year 30 years back and is pulled back to index 27.
        initDayPickerView();
        dayLoopView.setInitPosition(dayPos);
    }

    private void initPickerViews() {
        int yearCount = maxYear - minYear;
        for (int i = 0; i < yearCount; i++) {
            yearList.add(format2LenStr(minYear + i));
        }
        //month
        for (int i = 0; i < 12; i++) {
            Calendar cal = Calendar.getInstance();
            // Labels use the "MM" pattern, so each one is a two-digit month number.
            SimpleDateFormat month_date = new SimpleDateFormat("MM");
            cal.set(Calendar.MONTH, i);
            monthList.add(month_date.format(cal.getTime()));
        }
        yearLoopView.setDataList(yearList);
        yearLoopView.setInitPosition(yearPos);
        monthLoopView.setDataList(monthList);
        monthLoopView.setInitPosition(monthPos);
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", and 12 stays "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    private void initDayPickerView() {
        Calendar calendar = Calendar.getInstance();
        dayList = new ArrayList<>();
        // start from day 1 so setting the month cannot roll over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearPos);
        calendar.set(Calendar.MONTH, monthPos);
        // getActualMaximum gives the real length of the month in that year. For example, February
        // 1900 gives 28, because 1900 is not a leap year.
        int dayMaxInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayMaxInMonth; i++) {
            SimpleDateFormat df = new SimpleDateFormat("dd");
            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            dayList.add(df.format(calendar.getTime()));
        }
        // Moving from the 31st (index 30) to a 30-day month sets dayPos to 29, so the index stays
        // inside the new list.
        if (dayPos >= dayMaxInMonth) {
            dayPos = dayMaxInMonth - 1;
        }
        dayLoopView.setDataList(dayList);
        dayLoopView.setInitPosition(dayPos);
    }

    public int getYear(){
        // Turns the stored offset back into a calendar year.
        return minYear + yearPos;
    }
    public int getMonth() {
        return monthPos;
    }//month starts with 0

    public int getDay(){
        // Turns the zero-based index into a day of the month from 1 up.
        return dayPos + 1;
    }


}
