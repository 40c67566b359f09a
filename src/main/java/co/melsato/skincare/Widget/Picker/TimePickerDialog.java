/*
 * Full-screen dialog around a SingleDateAndTimePicker set up to pick an hour of the day. onCreate
 * applies fixed settings once. onAttachedToWindow applies the builder values each time the dialog
 * is shown, so setters called before show take effect at the next attach. When the OK button is
 * pressed, the dialog reports the selection through one of the two Listener methods, chosen by
 * isVisibleHour, and then dismisses itself.
 */
package co.melsato.skincare.Widget.Picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import co.melsato.skincare.R;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onDateSelected(int hour, boolean am);
        void onDateSelected(int hour, int min, boolean am, Date date);
    }

    private SingleDateAndTimePicker picker;

    /**
     * The default is given in 24-hour form, so these values mean 7:30 AM.
     */
    private int mDefaultHour = 7;
    private int mDefaultMinute = 30;

    /**
     * When true, a minutes column is shown, stepped by mHourStep, and OK reports minutes and a
     * Date as well.
     */
    private boolean isVisibleHour = false; //Hour로 설정시 분은 보여줄 필요 없음
    private boolean isAmPm = true;
    /**
     * Minute step, applied only when isVisibleHour is true.
     */
    private int mHourStep = 30;

    private String mTitle = "";

    private Listener mListener;
    private TextView mTitleText;
    private TextView buttonOk;

    public TimePickerDialog(Context context) {
        super(context, R.style.FullScreenDateDialog);
    }

    public TimePickerDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * hour is read as HOUR_OF_DAY, from 0 to 23.
     */
    public TimePickerDialog setDefaultTime(int hour, int min) {
        mDefaultHour = hour;
        mDefaultMinute = min;
        return this;
    }

    public TimePickerDialog setVisibleHour(boolean isVisible) {
        this.isVisibleHour = isVisible;
        return this;
    }

    public TimePickerDialog setHourStep(int step) {
        mHourStep = step;
        return this;
    }

    public TimePickerDialog setTitleText(String title) {
        this.mTitle = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_day_time_picker);

        mTitleText = findViewById(R.id.text_title);
        picker = findViewById(R.id.picker);
        buttonOk = findViewById(R.id.button_ok);

        mTitleText.setText(R.string.picker_hours);
        picker.setCurved(true);
        picker.setVisibleItemCount(7);
        picker.setMustBeOnFuture(false);
        // A fixed step of 30. onAttachedToWindow replaces it with mHourStep whenever minutes are
        // shown.
        picker.setStepMinutes(30);
        picker.setDisplayDays(false);
        picker.setDisplayMinutes(false);
        picker.setDisplayHours(true);
        picker.setIsAmPm(true);

        buttonOk.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttachedToWindow() {
        // This runs on each attach, so every showing resets the picker to the default time and the
        // current settings.
        super.onAttachedToWindow();

        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(mTitle);
        }

        if(isAmPm) picker.setIsAmPm(true);
        else picker.setIsAmPm(false);

        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR gives the 12-hour value, so 19 becomes 7 and 12 becomes 0. AM or PM is set
        // just below from HOUR_OF_DAY.
        calendar.set(Calendar.HOUR_OF_DAY, mDefaultHour);
        calendar.set(Calendar.MINUTE, mDefaultMinute);
        picker.setDefaultHour(calendar.get(Calendar.HOUR));
        picker.setDefaultMin(calendar.get(Calendar.MINUTE));

        // Only HOUR_OF_DAY 12 to 23 selects PM. Hours 0 through 11 select AM.
        if(calendar.get(Calendar.HOUR_OF_DAY) >= 12)
            picker.setPmSelected();
        else
            picker.setAmSelected();

        // The visibility of the minutes column is reapplied on every attach, overriding the hidden
        // state set in onCreate.
        picker.setDisplayMinutes(isVisibleHour);
        if(isVisibleHour) picker.setStepMinutes(mHourStep);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                if (mListener != null) {
                    // Hour-only mode uses the two-argument method. The other mode also passes the
                    // minute and the picker's Date.
                    if(!isVisibleHour) { // ToHour
                        mListener.onDateSelected(picker.getHour(), picker.getAmPm());
                    }else {
                        mListener.onDateSelected(picker.getHour(), picker.getMinute(), picker.getAmPm(), picker.getDate());
                    }
                }
                // The dialog closes on OK whether or not a listener is set.
                dismiss();
                break;
        }
    }
}
