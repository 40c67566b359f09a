/*
 * Lets the user pick a period range on a range-selection calendar and a cycle length of 25 to 35
 * days on a wheel. On confirm, it passes the start date, the day span and the cycle to a listener.
 * onCreate builds the views. onAttachedToWindow preloads a saved setting from data, so setData
 * must come before show(). The selection callbacks update mStartDate, mEndDate and mStartDateText,
 * which the confirm click reads. Confirming does not dismiss the dialog; the listener receives the
 * dialog for that.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

import com.lantouzi.wheelview.WheelView;
import com.dalnonor.secureprefmanager.SecurePrefManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PeriodSettingDlg extends Dialog implements OnDateSelectedListener, OnRangeSelectedListener {
    private static final String TAG = PeriodSettingDlg.class.getSimpleName();
    private MaterialCalendarView dayPickerView;
    private WheelView             mCycleDay;
    private ImageButton           mCloseBtn;
    private Button                mButton;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Start date as eight digits in yyyyMMdd order, parsed to an int at confirm.
     */
    private String mStartDateText;
    private Date                  mStartDate, mEndDate;
    /**
     * Whole days between the start and the end date, truncated by integer division.
     */
    private long                  mDiffDay;
    private onPeriodSettingConfirmListener mListener;
    private long                  mNow;
    private receiveSetting        data;

    /**
     * Not used by the dialog itself; it is handed back unchanged to the listener.
     */
    private CaseType mCaseType = CaseType.FIRST_TIME_CASE;

    public PeriodSettingDlg(Context context) {
        super(context, 2131755197);
    }

    /**
     * Returns this for chaining. Without a listener the confirm button does nothing.
     */
    public PeriodSettingDlg setListener(onPeriodSettingConfirmListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Set before the user confirms; the current value is passed to onPeriodSetting.
     */
    public void setType(CaseType type) {
        this.mCaseType = type;
    }

    /**
     * Must be called before show(), since onAttachedToWindow reads it only once when the window
     * attaches.
     */
    public void setData(receiveSetting data) {
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427660);

        Utils.setAnalysis("POPUP", "DASHBOARD", "P_D_IP_PERIOD", "팝업_생리주기입력");
        Utils.setScreenGoogleAnalysis("팝업_생리주기입력");

        mCloseBtn = (ImageButton) findViewById(R.id.Period_Setting_betm_close_btn);
        dayPickerView = (MaterialCalendarView) findViewById(R.id.day_pickerView);
        // Range mode makes the calendar report multi-day picks through onRangeSelected.
        dayPickerView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        // When the app-level language stored in secure preferences is non-empty, weekday and month
        // labels are built in that locale; otherwise the calendar keeps its default labels.
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            Locale cur = new Locale(SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go());
            Calendar mCal = Calendar.getInstance(cur);
            ArrayList<String> mCalendarWeeKDayList = new ArrayList<>();
            // Iterates SUNDAY (1) through SATURDAY (7), giving seven short labels in Sunday-first
            // order.
            for (int i = Calendar.SUNDAY; i < Calendar.SATURDAY + 1; i++) {
                mCal.set(mCal.DAY_OF_WEEK, i);
                mCalendarWeeKDayList.add(mCal.getDisplayName(mCal.DAY_OF_WEEK, mCal.SHORT, cur));
            }
            dayPickerView.setWeekDayLabels(mCalendarWeeKDayList.toArray(new CharSequence[mCalendarWeeKDayList.size()]));

            ArrayList<String> mCalendarMonthList = new ArrayList<>();
            // Months 0 (JANUARY) to 11 (DECEMBER) give twelve labels. The day is set to 1 so that
            // setting a shorter month from, e.g., the 31st does not roll over into the next month.
            for (int i = 0; i < Calendar.DECEMBER + 1; i++) {
                mCal.set(mCal.get(mCal.YEAR), i, 1);
                mCalendarMonthList.add(mCal.getDisplayName(mCal.MONTH, mCal.SHORT, cur));
            }
            dayPickerView.setTitleMonths(mCalendarMonthList.toArray(new CharSequence[mCalendarMonthList.size()]));
        }
        // Starts from a clean selection with today marked.
        dayPickerView.clearSelection();
        Calendar todayCal = Calendar.getInstance();
        dayPickerView.setSelectedDate(todayCal.getTime());

        Calendar minCalendar = Calendar.getInstance();
        // The earliest selectable day is the first day of the same month one year back.
        minCalendar.set(minCalendar.get(Calendar.YEAR) - 1, minCalendar.get(Calendar.MONTH), 1);

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR));
        // The day is set to 1 before moving a month forward so that, e.g., the 31st does not skip
        // past next month; from December the lenient Calendar rolls into January of the next year.
        maxCalendar.set(Calendar.DATE, 1);
        maxCalendar.set(Calendar.MONTH, maxCalendar.get(Calendar.MONTH) + 1);
        // The latest selectable day is the last day of next month.
        maxCalendar.set(Calendar.DATE, maxCalendar.getActualMaximum(maxCalendar.DAY_OF_MONTH));

        dayPickerView.state().edit()
                .setMinimumDate(minCalendar.getTime())
                .setMaximumDate(maxCalendar.getTime())
                .commit();
        dayPickerView.setTileHeight(75);
        dayPickerView.setOnRangeSelectedListener(this);
        dayPickerView.setOnDateChangedListener(this);

        mCycleDay = (WheelView) findViewById(R.id.Period_cycle_picker_wheel);
        mButton = (Button) findViewById(R.id.Period_confirm_btn);
        List<String> mPeriodCycleList = new ArrayList<>();
        // Eleven items, 25 to 35 inclusive, so an item's index is cycle - 25, e.g. 28 is index 3.
        for (int i = 25; i <= 35; i++) {
            mPeriodCycleList.add(String.format("%d", i));
        }
        mCycleDay.setItems(mPeriodCycleList);
        // Defaults to 25 until a saved setting selects another index.
        mCycleDay.selectIndex(0);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.mNow = System.currentTimeMillis();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when no listener is set.
                if (mListener != null) {
                    if (mStartDate != null && mEndDate != null) {
                        // A single-day pick, where start equals end, is rejected with the same
                        // message as a missing selection.
                        if (mStartDate.getTime() == mEndDate.getTime()) {
                            Toast.makeText(getContext(), getContext().getResources().getString(2131690082), Toast.LENGTH_SHORT).show();
                        } else {
                            long diff = mEndDate.getTime() - mStartDate.getTime();
                            // Divides by 86,400,000 ms per day; a range covering five calendar
                            // days gives 4.
                            mDiffDay = diff / (24 * 60 * 60 * 1000);
                            if (mDiffDay >= 0) {
                                if (mListener != null) {
                                    // The cycle is read as the text of the selected wheel item,
                                    // parsed back to an int.
                                    mListener.onPeriodSetting(PeriodSettingDlg.this, Integer.parseInt(mStartDateText), (int) mDiffDay, Integer.parseInt(mCycleDay.getItems().get(mCycleDay.getSelectedPosition())), mCaseType);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(2131690082), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getResult() must be non-null. The end date is start plus period_day, so mDiffDay comes
        // out as period_day whole days.
        if (data != null && data.getResult().getPeriod_start_day() != null) {
            Calendar mCalStart = Calendar.getInstance();
            mCalStart.setTime(data.getResult().getPeriod_start_day());
            this.mStartDate = mCalStart.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            mStartDateText = format.format(mStartDate);
            mCalStart.add(Calendar.DATE, data.getResult().getPeriod_day());
            this.mEndDate = mCalStart.getTime();
            this.mDiffDay = (mEndDate.getTime() - mStartDate.getTime()) / (24 * 60 * 60 * 1000);
            // Maps the saved cycle to a wheel index, e.g. 30 becomes index 5.
            mCycleDay.selectIndex(data.getResult().getPeriod_cycle() - 25);
        }
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        Calendar mNowCal = Calendar.getInstance();
        mNowCal.setTimeInMillis(System.currentTimeMillis());
        // a selected range is cut down to its first 10 days
        if (dates.size() > 10) {
            widget.clearSelection();
            // Keeps the first ten days, dates.get(0) through dates.get(9); e.g. a 14-day drag
            // becomes its first 10.
            widget.selectRange(dates.get(0), dates.get(9));
            int mCount = dates.size() - 10;
            // Calendar.compareTo returns -1 when now is earlier than the first selected day, so a
            // range starting in the future is cleared with a message and the stored dates stay
            // unchanged.
            if (mNowCal.compareTo(dates.get(0).getCalendar()) == -1) {
                widget.clearSelection();
                Log.e(TAG, "AAAAA");
                Toast.makeText(getContext(), getContext().getResources().getString(2131690092), Toast.LENGTH_SHORT).show();
                return;
            }
            this.mStartDate = dates.get(0).getDate();
            // The tenth day becomes the end date.
            this.mEndDate = dates.get(9).getDate();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            mStartDateText = format.format(mStartDate);
        } else {
            // Same future-start check as the trimmed branch.
            if (mNowCal.compareTo(dates.get(0).getCalendar()) == -1) {
                widget.clearSelection();
                Log.e(TAG, "AAAAA");
                Toast.makeText(getContext(), getContext().getResources().getString(2131690092), Toast.LENGTH_SHORT).show();
                return;
            }
            this.mStartDate = dates.get(0).getDate();
            // Without trimming, the last selected day is the end date.
            this.mEndDate = dates.get(dates.size() - 1).getDate();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            mStartDateText = format.format(mStartDate);
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A single tap drops any range. When a saved setting exists, the stored dates and cycle
        // are reset to it; otherwise they keep their previous values.
        widget.clearSelectRange();
        if (data != null && data.getResult().getPeriod_start_day() != null) {
            Calendar mCalStart = Calendar.getInstance();
            mCalStart.setTime(data.getResult().getPeriod_start_day());
            this.mStartDate = mCalStart.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            mStartDateText = format.format(mStartDate);
            mCalStart.add(Calendar.DATE, data.getResult().getPeriod_day());
            this.mEndDate = mCalStart.getTime();
            this.mDiffDay = (mEndDate.getTime() - mStartDate.getTime()) / (24 * 60 * 60 * 1000);
            mCycleDay.selectIndex(data.getResult().getPeriod_cycle() - 25);
        }
    }

    /**
     * startDate is the yyyyMMdd number, diffDayCount is the truncated day difference, and cycleDay
     * is in 25 to 35.
     */
    public interface onPeriodSettingConfirmListener {
        public void onPeriodSetting(PeriodSettingDlg dlg, int startDate, int diffDayCount, int cycleDay, CaseType caseType);
    }

    /**
     * Passed through to the listener unchanged.
     */
    public enum CaseType {
        FIRST_TIME_CASE,
        OTHER_CASE
    }
}
