/*
 * Shows a modal date picker whose allowed range and starting day depend on the DateType, and hands
 * the picked day to onDateCallBack. Callers set it up with the chained setters before show(),
 * because onCreate reads the title, description, type and setting data once, when it builds the
 * views. Birth mode stops at December 31 of the year thirteen years back. Period mode spans
 * January 1 of last year to December 31 of this year, and starts at the saved period start day
 * when there is one. OK turns the picked day back into a Date, passes it on and closes; the close
 * icon only dismisses.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateDialog extends Dialog implements View.OnClickListener {

    public enum DateType {
        BIRTH_TYPE,
        PERIOD_TYPE
    }

    public interface onDateCallBack {
        void onDate(Date date);
    }

    private TextView mTitleText;
    private TextView mDescTextView;

    private DatePicker mDatePicker;
    private Button mOkBtn;
    private ImageButton mCloseBtn;

    private String mTitle;
    private String mDescText;
    private onDateCallBack mOnDateCallBack;
    /**
     * Defaults to birth mode, so a caller that never calls setType gets the thirteen-years-back
     * limit.
     */
    private DateType mType = DateType.BIRTH_TYPE;

    private Calendar mCalendar;
    private Calendar mMaxCalendar;
    private Calendar mMinCalendar;

    /**
     * Setting response that only period mode reads, to preselect the saved period start day; it
     * may stay null.
     */
    private receiveSetting data;

    private Context mContext;

    public DateDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The setters only store values and return this for chaining. They take effect only when
     * called before the first show, since onCreate copies them into the views.
     */
    public DateDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public DateDialog setType(DateType type) {
        this.mType = type;
        return this;
    }

    public DateDialog setDescText(String text) {
        this.mDescText = text;
        return this;
    }

    public DateDialog setOnDateCallbackListener(onDateCallBack listener) {
        this.mOnDateCallBack = listener;
        return this;
    }

    public DateDialog setData(receiveSetting data) {
        this.data = data;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_dialog);

        mTitleText = (TextView) findViewById(R.id.textView_Title);
        mDescTextView = (TextView) findViewById(R.id.date_desc);
        mDatePicker = (DatePicker) findViewById(R.id.datePicker);
        mOkBtn = (Button) findViewById(R.id.button_ok);
        mCloseBtn = (ImageButton) findViewById(R.id.imageButton_Close);

        // Each calendar starts at now, and set(year, month, day) below keeps the current time of
        // day, so each limit falls on that day at the moment of opening.
        mCalendar = Calendar.getInstance();
        mMaxCalendar = Calendar.getInstance();
        mMinCalendar = Calendar.getInstance();

        // Today's month and day are reused as the starting position in whichever year the mode
        // picks.
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);
        int year;

        switch (mType) {
            case BIRTH_TYPE:
                // If the current year is Y, the picker opens on today's month and day in Y-13 and
                // cannot go past December 31 of Y-13.
                year = mCalendar.get(Calendar.YEAR) - 13;
                mMaxCalendar.set(year, Calendar.DECEMBER, 31);
                mDatePicker.setMaxDate(mMaxCalendar.getTime().getTime());
                mDatePicker.updateDate(year, month, day);
                break;

            case PERIOD_TYPE:
                year = mCalendar.get(Calendar.YEAR);
                mMaxCalendar.set(year, Calendar.DECEMBER, 31);
                // The period range covers two calendar years, from January 1 of last year through
                // December 31 of this year.
                mMinCalendar.set(year - 1, Calendar.JANUARY, 1);
                mDatePicker.setMinDate(mMinCalendar.getTime().getTime());
                mDatePicker.setMaxDate(mMaxCalendar.getTime().getTime());

                // Starts at the stored period start day when the setting data carries one, and at
                // today otherwise; data.getResult() must be non-null whenever data is set.
                if (data != null) {
                    if (data.getResult().getPeriod_start_day() != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(data.getResult().getPeriod_start_day());

                        mDatePicker.updateDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                    } else {
                        mDatePicker.updateDate(year, month, day);
                    }
                } else {
                    mDatePicker.updateDate(year, month, day);
                }


                break;
        }

        mTitleText.setText(mTitle);
        mDescTextView.setText(mDescText);
        setCanceledOnTouchOutside(false);

        mOkBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_ok:
                // Picker months are zero-based, hence +1. Picking the third of March in year Y
                // builds 3/3/Y, which the dd/MM/yyyy parser accepts without leading zeros and
                // turns into midnight of that day in the default time zone.
                String temp = String.format("%d/%d/%d", mDatePicker.getDayOfMonth(), mDatePicker.getMonth() + 1, mDatePicker.getYear());
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date = formatter.parse(temp);
                    // The callback is called without a null check, so a listener must be set
                    // before OK is pressed.
                    mOnDateCallBack.onDate(date);
                } catch (ParseException e) {
                    // If parsing fails the callback is skipped, but the dialog still closes.
                    e.printStackTrace();
                }
                dismiss();
                break;

            case R.id.imageButton_Close:
                dismiss();
                break;
        }

    }
}
