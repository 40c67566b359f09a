/*
 * Shows a two-entry wheel of localized strings in a title-less dialog and reports the chosen wheel
 * position to a listener when the submit button is tapped. The listener is attached through the
 * chained setter, views are bound in onCreate, and onClick routes both the close and the submit
 * button by view id.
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
import co.melsato.skincare.Widget.Wheel.WheelPicker;

import java.util.ArrayList;

public class GenderSelectorDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when it is null, submit taps do nothing.
     */
    private onGenderSelectorListener mListener;
    private ImageButton mClose;
    private WheelPicker mWheelPicker;
    private Button mSumbitBtn;
    /**
     * Updated by the wheel callback and starts at 0; the value sent on submit is read from the
     * wheel itself instead.
     */
    private int mSelectorIndex = 0;

    public GenderSelectorDialog(Context context) {
        super(context);
    }

    public GenderSelectorDialog setListener(onGenderSelectorListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_periodsetting);

        mClose = (ImageButton) findViewById(R.id.gender_selector_close);
        mWheelPicker = (WheelPicker) findViewById(R.id.gender_selector_picker);
        mSumbitBtn = (Button) findViewById(R.id.gender_selector_btn);

        // Order matters: entries 0 and 1 of this list are the positions the listener receives.
        ArrayList<String> mTake = new ArrayList<>();

        mTake.add(getContext().getResources().getString(R.string.Activity_Updateprofile_Text28));
        mTake.add(getContext().getResources().getString(R.string.Activity_Updateprofile_Text10));
        mWheelPicker.setData(mTake);

        mWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                mSelectorIndex = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        mClose.setOnClickListener(this);
        mSumbitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close only dismisses and never notifies the listener.
            case R.id.gender_selector_close: {
                dismiss();
            }
            break;
            // Submit leaves the dialog open; the listener receives the dialog so it can dismiss it
            // after using the index.
            case R.id.gender_selector_btn: {
                if (mListener != null) {
                    mListener.onSubmit(GenderSelectorDialog.this, mWheelPicker.getCurrentItemPosition());
                }
            }
            break;
        }
    }

    /**
     * Receives the dialog and the 0-based position of the centred wheel item, so 0 or 1.
     */
    public interface onGenderSelectorListener {
        void onSubmit(GenderSelectorDialog dlg, int index);
    }
}
