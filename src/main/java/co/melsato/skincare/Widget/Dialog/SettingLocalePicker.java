/*
 * Lets the user choose a locale on a wheel of string-array labels and reports the chosen index on
 * confirm. onCreate builds the wheel over the array's indices and preselects an entry from the
 * stored "locale" preference. The OK button hands the index to the listener, which is left to
 * dismiss the dialog. The close button just dismisses.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Wheel.NumberPicker;

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class SettingLocalePicker extends Dialog implements View.OnClickListener{

    private static final String TAG = SettingLocalePicker.class.getSimpleName();
    private NumberPicker mWheelPicker;
    private String[] mPickerArray;
    private onSettingLocalePickerListener mListener;
    private Button mOkButton;
    private ImageButton mCloseBtn;


    public SettingLocalePicker(Context context) {
        super(context);
    }

    public SettingLocalePicker setListener(onSettingLocalePickerListener listener){
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427769);

        // Wheel labels; value i shows entry i.
        mPickerArray = getContext().getResources().getStringArray(2130903067);

        mCloseBtn = (ImageButton)findViewById(R.id.dlg_skin_type_picker_close_layout);
        mWheelPicker = (NumberPicker)findViewById(R.id.dlg_skin_type_picker);
        mOkButton = (Button)findViewById(R.id.dlg_skin_type_picker_ok_button);

        mOkButton.setOnClickListener(this);

        mWheelPicker.setMinValue(0);
        mWheelPicker.setMaxValue(mPickerArray.length - 1);
        // Values run from 0 to the array length minus 1, one per label.
        mWheelPicker.setDisplayedValues(mPickerArray);
        mWheelPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelPicker.setWrapSelectorWheel(false);
        mWheelPicker.setDividerColorResource(2131100417);

        // An empty or KR value selects index 0, and any other stored value selects 1; for example,
        // a stored US shows entry 1. Only positions 0 and 1 are ever preselected.
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            mWheelPicker.setValue(0);
        } else {
            if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().equals("KR"))
                mWheelPicker.setValue(0);
            else
                mWheelPicker.setValue(1);
        }


        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * The implementer receives this dialog and the selected index.
     */
    public interface onSettingLocalePickerListener {
        public void onConfirmBtn(SettingLocalePicker dlg, int value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dlg_skin_type_picker_ok_button:
                // Sends the wheel index, not a locale string.
                if (mListener != null)
                    mListener.onConfirmBtn(this, mWheelPicker.getValue());
                break;
        }
    }
}
