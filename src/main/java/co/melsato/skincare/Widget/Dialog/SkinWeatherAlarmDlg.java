/*
 * Shows a dialog whose wheel offers the values "1" through "24", preselects a value stored in a
 * receiveSetting and passes the chosen value to a listener when OK is pressed. Callers chain
 * setListener and setData before showing the dialog. onCreate builds the wheel and wires the
 * buttons, then onAttachedToWindow, which runs when the dialog is shown, moves the wheel to the
 * stored value. The OK handler does not dismiss the dialog; the listener receives the dialog
 * instance and can close it.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.R;

import com.lantouzi.wheelview.WheelView;

import java.util.ArrayList;

public class SkinWeatherAlarmDlg extends Dialog {

    /**
     * Called from the OK button with the text of the selected wheel item, for example "7".
     */
    public interface onSKinWeatherAlarmConfirmListener {
        void onAlarmSetting(SkinWeatherAlarmDlg dialog, String day);
    }

    private ImageButton mCloseBtn;
    private TextView    mDesc;
    private WheelView   mCycleDay;
    private Button      mButton;
    private onSKinWeatherAlarmConfirmListener mListener;
    private receiveSetting                    mData;

    public SkinWeatherAlarmDlg(Context context) {
        super(context);
    }

    public SkinWeatherAlarmDlg setListener(onSKinWeatherAlarmConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * The data is only read in onAttachedToWindow, so it has to be set before the dialog is shown
     * to affect the preselection.
     */
    public SkinWeatherAlarmDlg setData(receiveSetting data) {
        this.mData = data;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_skin_weather_alarm);
        mCloseBtn = (ImageButton) findViewById(R.id.skin_weather_dialog_close);
        mDesc = (TextView) findViewById(R.id.skin_weather_dialog_desc);
        mCycleDay = (WheelView) findViewById(R.id.cycles_alarm_day);
        mButton = (Button) findViewById(R.id.skin_weather_dialog_ok);
        // Item at index i holds the string for i + 1, so index 0 is "1" and index 23 is "24";
        // onAttachedToWindow relies on this offset.
        ArrayList<String> mPeriodCycleList = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            mPeriodCycleList.add(String.format("%d", i));
        }
        mCycleDay.setItems(mPeriodCycleList);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sends the item string at the wheel's selected position rather than the
                    // index, so a listener gets "1" to "24" directly.
                    mListener.onAlarmSetting(SkinWeatherAlarmDlg.this, mCycleDay.getItems().get(mCycleDay.getSelectedPosition()));
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Zero counts as no stored value and leaves the wheel where it is; otherwise a stored
        // value of 7 selects index 6, which holds "7".
        if (mData != null && mData.getResult().getDaily_forecast_time() != 0) {
            mCycleDay.selectIndex(mData.getResult().getDaily_forecast_time() - 1);
        }
    }
}
