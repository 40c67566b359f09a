/*
 * Shows a birth date, formatted in the app's locale, for the user to confirm. The date is stored
 * by setBirthDay before showing and rendered in onAttachedToWindow. Each button dismisses the
 * dialog and then tells the listener whether the date was confirmed or should be entered again.
 * Back and outside taps are disabled, so the buttons are the only way to close it.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

import java.text.DateFormat;
import java.util.Calendar;

public class BirthDayConfirmDlg extends Dialog implements View.OnClickListener {

    private onClickListener mListener;

    private Button reinputBtn, confirmBtn;
    private TextView mBirthDayView;

    /**
     * -1 marks a part as unset; if any part is unset, the view keeps its layout text.
     */
    private int year = -1,
                month = -1,
                day = -1;

    public interface onClickListener {
        void onConfirm();
        void onReInput();
    }

    public BirthDayConfirmDlg(Context context) {
        super(context, 2131755205);
    }

    /**
     * month follows Calendar's zero-based months, so 0 is January and 5 is June.
     */
    public BirthDayConfirmDlg setBirthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        return this;
    }

    public BirthDayConfirmDlg setListener(onClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_birthday_confirm);

        mBirthDayView = (TextView) findViewById(R.id.birthDayView);
        reinputBtn = (Button) findViewById(R.id.reInputBtn);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);

        reinputBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(year == -1 || month == -1 || day == -1) {
            return;
        }

        // Starts from the current time and overwrites only the date, so the time of day is
        // ignored. Calendar is lenient, so setBirthDay(2000, 1, 31) rolls over and shows March 2,
        // 2000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // LONG style spells out the month name in the app's locale rather than the device's.
        mBirthDayView.setText(DateFormat.getDateInstance(DateFormat.LONG, Utils.getAppLocale(getContext())).format(calendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reInputBtn:
                // Dismisses before notifying, and only when a listener is set; without one, both
                // buttons do nothing.
                if(mListener != null) {
                    dismiss();
                    mListener.onReInput();
                }
                break;
            case R.id.confirmBtn:
                if(mListener != null) {
                    dismiss();
                    mListener.onConfirm();
                }
                break;
        }
    }
}
