/*
 * Lets the user pick an app language on a wheel of string-array labels and reports the chosen
 * index on confirm. onCreate sets the wheel's range to the array bounds and preselects the entry
 * that getCurrentLanguage computes from stored preferences or the device locale. The OK button
 * passes the wheel's index to the listener and leaves dismissal to it. The close button dismisses
 * without reporting anything.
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
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Widget.Wheel.NumberPicker;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.util.Locale;

public class SettingLanguagePicker extends Dialog implements View.OnClickListener{

    private static final String TAG = SettingLanguagePicker.class.getSimpleName();
    private NumberPicker mWheelPicker;
    /**
     * Labels for the wheel; value i shows entry i.
     */
    private String[] mPickerArray;
    private onSettingLanguagePickerListener mListener;
    private Button mOkButton;
    private ImageButton mCloseBtn;


    public SettingLanguagePicker(Context context) {
        super(context);
    }

    public SettingLanguagePicker setListener(onSettingLanguagePickerListener listener){
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427768);

        mPickerArray = getContext().getResources().getStringArray(2130903065);

        mCloseBtn = (ImageButton)findViewById(R.id.dlg_setting_country_picker_close_layout);

            mWheelPicker = (NumberPicker)findViewById(R.id.dlg_setting_country_picker);
            mOkButton = (Button)findViewById(R.id.dlg_setting_country_picker_ok_button);

            mOkButton.setOnClickListener(this);

            mWheelPicker.setMinValue(0);
            // Values run from 0 to the array length minus 1, so each value indexes exactly one
            // label.
            mWheelPicker.setMaxValue(mPickerArray.length - 1);
            mWheelPicker.setDisplayedValues(mPickerArray);
            mWheelPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Scrolling stops at the first and last entries instead of wrapping around.
            mWheelPicker.setWrapSelectorWheel(false);
            mWheelPicker.setDividerColorResource(2131100417);

            // The value is an index into mPickerArray, so the array's order and the mapping in
            // getCurrentLanguage must agree.
            mWheelPicker.setValue(getCurrentLanguage());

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

    public interface onSettingLanguagePickerListener {
        public void onConfirmBtn(SettingLanguagePicker dlg, int value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dlg_setting_country_picker_ok_button:
                if (mListener != null)
                    mListener.onConfirmBtn(this, mWheelPicker.getValue());
                break;
        }
    }

    /**
     * Maps the current language code to a wheel index. A non-empty stored "app_locale_language"
     * wins; otherwise the code comes from CurrentLocaleLanguage. ko gives 0, en 1, ja 4, th 5, and
     * any other code 0. For zh the country decides: CN gives 2 and anything else gives 3. For
     * example, a stored zh with a stored country of TW returns 3.
     */
    private int getCurrentLanguage(){
        String str;
        if (SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            str = CurrentLocaleLanguage.CurrentLocale();
        else
            str = SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go();

        if (str.equals("ko"))
            return 0;
        else if (str.equals("en"))
            return 1;
        else if (str.equals("zh")) {
            if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
                // The CN default means a stored zh with no stored country resolves to 2.
                if (SecurePrefManager.with(getContext()).get("app_locale_country").defaultValue("CN").go().equals("CN"))
                    return 2;
                else
                    return 3;
            } else {
                // When no language is stored, the country of the device's default locale decides.
                if (Locale.getDefault().getCountry().equals("CN"))
                    return 2;
                else
                    return 3;
            }
        } else if (str.equals("ja"))
            return 4;
        else if (str.equals("th"))
            return 5;
        else
            return 0;

    }
}
