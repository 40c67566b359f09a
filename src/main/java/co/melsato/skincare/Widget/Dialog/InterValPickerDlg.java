/*
 * Lets the user pick one of the integers 1, 2 or 3 from a wheel in a themed, title-less dialog,
 * then hands the chosen value to a listener and closes. Title and listener are set through chained
 * setters before the dialog is shown. onCreate builds the list and wires the callbacks, and
 * onAttachedToWindow applies the title. The wheel callback keeps mPosition in step with the
 * centred item, and the OK tap reads the value at that position.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Wheel.WheelPicker;

import java.util.ArrayList;

public class InterValPickerDlg extends Dialog {

    private TextView buttonOk;
    private WheelPicker mWheelPicker;
    private TextView mTitleText;

    private String mTitle;

    private Listener mListener;
    private ArrayList<Integer> mData;
    /**
     * Starts at 1 to match the wheel's preselected item, so tapping OK without scrolling yields
     * the value 2.
     */
    private int mPosition = 1;

    public interface Listener {
        /**
         * Receives the Integer taken from the wheel data, not its index.
         */
        void onItemSelected(Object item);
    }

    public InterValPickerDlg(Context context) {
        super(context, R.style.DialogTheme);
    }

    public InterValPickerDlg setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public InterValPickerDlg setListener(final Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.intervalpicker);
        // Touching outside does not close the dialog, so OK or back is the way out.
        this.setCanceledOnTouchOutside(false);

        buttonOk = (TextView) findViewById(R.id.intervalpicker_okbtn);
        mTitleText = (TextView) findViewById(R.id.intervalpicker_title);
        mWheelPicker = (WheelPicker) findViewById(R.id.intervalpicker_wheel);
        mData = new ArrayList<>();
        // Builds the values 1, 2 and 3 at positions 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            mData.add((i+1));
        }

        mWheelPicker.setData(mData);
        mWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // With mPosition 2 this sends getData().get(2), the Integer 3; the dialog is
                    // dismissed whether or not a listener is set.
                    mListener.onItemSelected(mWheelPicker.getData().get(mPosition));
                }
                dismiss();
            }
        });


        // Preselects the middle entry, value 2, which matches the initial value of mPosition.
        mWheelPicker.setSelectedItemPosition(1);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(mTitle);
        }
    }
}
