/*
 * Asks for a number on a horizontal wheel, from 25 to 35 for the cycle type or from 1 to 10 for
 * the day type. It preselects a previously saved value and reports the chosen value as a string to
 * a listener. Callers set the title, description, type, saved data and listener through chained
 * setters before showing the dialog. onCreate builds the list for the chosen type and wires the
 * buttons, and onAttachedToWindow moves the wheel to the saved value.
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

public class PeriodCyclenDayDlg extends Dialog {

    private static final String TAG = PeriodCyclenDayDlg.class.getSimpleName();

    private ImageButton mCloseBtn;
    private TextView mTitle;
    private TextView mDesc;
    private WheelView mCycleDay;
    private Button mButton;

    /**
     * title must be non-null by the time onCreate runs, because isEmpty is called on it; an empty
     * title hides the title view.
     */
    private String title, desc, desc1;

    /**
     * Optional saved settings; when null, the wheel stays on its first entry.
     */
    private receiveSetting mData;

    private onPeriodSettingConfirmListener mListener;
    /**
     * Must be chosen before show, because onCreate builds the list from it only once.
     */
    private CycleAndDayType type = CycleAndDayType.CYCLE_TYPE;

    public enum CycleAndDayType {
        CYCLE_TYPE,
        DAY_TYPE
    }

    public PeriodCyclenDayDlg(Context context) {
        super(context);
    }

    public PeriodCyclenDayDlg setListener(final onPeriodSettingConfirmListener listener) {
        mListener = listener;
        return this;
    }

    public PeriodCyclenDayDlg setText(String text) {
        title = text;
        return this;
    }

    public PeriodCyclenDayDlg setDesc(String description) {
        desc = description;
        return this;
    }

    public PeriodCyclenDayDlg setDesc1(String description) {
        desc1 = description;
        return this;
    }

    public PeriodCyclenDayDlg setData(receiveSetting data) {
        mData = data;
        return this;
    }

    public PeriodCyclenDayDlg setType(CycleAndDayType type) {
        this.type = type;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.periodsetting);

        mCloseBtn = (ImageButton) findViewById(R.id.dlg_periodsetting_close);
        mTitle = (TextView) findViewById(R.id.dlg_periodsetting_title);
        mDesc = (TextView) findViewById(R.id.dlg_periodsetting_desc);
        mCycleDay = (WheelView) findViewById(R.id.period_picker);
        mButton = (Button) findViewById(R.id.dlg_periodsetting_btn);

        if (title.isEmpty()) {
            mTitle.setVisibility(View.GONE);
        }else{
            mTitle.setText(title);
        }

        mDesc.setText(desc);
        ArrayList<String> mPeriodCycleList = new ArrayList<>();
        if (type == CycleAndDayType.CYCLE_TYPE) {
            // Eleven entries, from "25" at index 0 to "35" at index 10.
            for (int i = 25; i <= 35; i++) {
                mPeriodCycleList.add(String.format("%d", i));
            }
        } else {
            // Ten entries, from "1" at index 0 to "10" at index 9.
            for (int i = 1; i <= 10; i++) {
                mPeriodCycleList.add(String.format("%d", i));
            }
        }

        mCycleDay.setItems(mPeriodCycleList);
        // The first entry, 25 or 1, stays selected until onAttachedToWindow applies saved data.
        mCycleDay.selectIndex(0);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing never notifies the listener.
                dismiss();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sends the selected item's text, for example "28" at index 3 of the cycle
                    // list; the dialog stays open for the listener to dismiss.
                    mListener.onPeriodSetting(PeriodCyclenDayDlg.this, mCycleDay.getItems().get(mCycleDay.getSelectedPosition()));
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mData != null) {
            // wheel indices are offset by the first value in the list (25 for cycle, 1 for day)
            if (type == CycleAndDayType.CYCLE_TYPE) {
                // A saved value of 0 counts as unset and leaves the first entry selected.
                if (mData.getResult().getPeriod_cycle() != 0) {
                    // A saved cycle of 28 selects index 3.
                    mCycleDay.selectIndex(mData.getResult().getPeriod_cycle() - 25);
                }
            } else {
                if (mData.getResult().getPeriod_day() != 0) {
                    // A saved day of 5 selects index 4.
                    mCycleDay.selectIndex(mData.getResult().getPeriod_day() - 1);
                }
            }
        }
    }

    /**
     * The value is the wheel item as a String, not an int or an index.
     */
    public interface onPeriodSettingConfirmListener {
        void onPeriodSetting(PeriodCyclenDayDlg dialog, String value);
    }
}
