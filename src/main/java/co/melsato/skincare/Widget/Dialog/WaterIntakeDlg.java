/*
 * A dialog for adding water intake to a running total: the caller seeds the total with
 * setCurrentTake and a listener with setListener before showing it, and onCreate builds the views
 * and wires every handler. Amounts come from two sources: quick options, which add a fixed amount
 * each time the checked option changes, and a wheel, whose choice replaces its own earlier
 * contribution. Both update mCurrentTake, the total shown, and mInTake, the amount added in this
 * dialog. onIntakeUpdate clamps the total at 9999 and redraws it in ml or oz. Confirming passes
 * mInTake to the listener along with the dialog itself.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Wheel.WheelPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class WaterIntakeDlg extends Dialog {
    private final static String TAG = WaterIntakeDlg.class.getSimpleName();

    /**
     * Receives the added amount on confirm; when it is null, OK does nothing.
     */
    private onWaterIntakeDlgListener mListener;

    private ImageButton mCloseBtn;
    private WheelPicker mWheelPicker;
    private Button mOkButton;
    private TextView mCurrentWaterText;
    private RadioButton mQuickButton, mDetailButton;
    private RadioGroup mQuickDetailGroup;
    private RadioGroup mQuickGroup;
    private RadioButton mQuickButton1,mQuickButton2,mQuickButton3,mQuickButton4;
    private ImageButton mImageView1, mImageView2, mImageView3, mImageView4;
    private LinearLayout mQuickLayout;
    private RelativeLayout mDetailsLayout;


    /**
     * Millilitre value for each wheel position, filled in step with the wheel labels, so index i
     * holds (i+1)*50, from 50 at 0 to 1000 at 19.
     */
    private ArrayList<Integer> mTakeValue;

    private boolean isAdd = false;
    /**
     * Total shown to the user, seeded by setCurrentTake and capped at 9999 by onIntakeUpdate.
     */
    private int mCurrentTake = 0;
    /**
     * Amount added during this dialog and the value reported on confirm; reduced by whatever the
     * 9999 cap cuts off.
     */
    private int mInTake = 0;
    /**
     * Share of mInTake that came from the wheel, so a new wheel choice can replace it instead of
     * adding on top.
     */
    private int mWheelTake = 0;

    private DecimalFormat myFormatter;

    public WaterIntakeDlg(Context context) {
        super(context, R.style.PopupDialog);
    }

    public WaterIntakeDlg setListener(onWaterIntakeDlgListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads this value to draw
     * the starting total; a later call only shows up at the next update.
     */
    public WaterIntakeDlg setCurrentTake(int value) {
        mCurrentTake = value;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.full_screen_intake_dialog);
        Utils.setAnalysis("POPUP", "DASHBOARD", "P_D_IP_ADDWATER", "팝업_물섭취추가팝업");
        Utils.setScreenGoogleAnalysis("팝업_물섭취추가팝업");

        mCloseBtn = (ImageButton) findViewById(R.id.close_btn);
        mCurrentWaterText = (TextView) findViewById(R.id.current_water_text);
        mOkButton = (Button) findViewById(R.id.set_in_take_water);

        mCurrentWaterText.setPaintFlags(mCurrentWaterText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // 퀵 디테일
        mQuickDetailGroup = (RadioGroup) findViewById(R.id.intake_quick_detail_radio_group);
        mQuickButton = (RadioButton) findViewById(R.id.intake_quick_radio_btn);
        mDetailButton = (RadioButton) findViewById(R.id.intake_details_radio_btn);

        // 퀵 설정
        mImageView1 = (ImageButton) findViewById(R.id.water_img_1);
        mImageView2 = (ImageButton) findViewById(R.id.water_img_2);
        mImageView3 = (ImageButton) findViewById(R.id.water_img_3);
        mImageView4 = (ImageButton) findViewById(R.id.water_img_4);
        mQuickGroup = (RadioGroup) findViewById(R.id.quick_cc_radio_group);
        mQuickButton1 = (RadioButton) findViewById(R.id.quick_cc_radio_1);
        mQuickButton2 = (RadioButton) findViewById(R.id.quick_cc_radio_2);
        mQuickButton3 = (RadioButton) findViewById(R.id.quick_cc_radio_3);
        mQuickButton4 = (RadioButton) findViewById(R.id.quick_cc_radio_4);
        mQuickLayout = (LinearLayout) findViewById(R.id.quick_layout);

        // 디테일
        mDetailsLayout = (RelativeLayout) findViewById(R.id.details_layout);
        mWheelPicker = (WheelPicker) findViewById(R.id.fullscreen_wheel_picker);

        // Groups thousands for ml labels, e.g. 1500 prints as 1,500 with the default locale's
        // separator; no decimals are kept.
        myFormatter = new DecimalFormat("###,###");

        // The same unit choice is repeated wherever a label is built. A non-empty stored
        // water_unit wins, with "oz" giving ounces and anything else ml. When none is stored, a GB
        // or US default locale gives ounces and any other locale gives ml.
        if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()){
            if(PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")){
                // Ounce labels multiply the ml amount by 0.0338135 and format the float through
                // the string resource; e.g. 500 gives 16.90675 before formatting.
                mQuickButton1.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue1) * 0.0338135f));
                mQuickButton2.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue2) * 0.0338135f));
                mQuickButton3.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue3) * 0.0338135f));
                mQuickButton4.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue0) * 0.0338135f));
            }else {
                mQuickButton1.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue1))));
                mQuickButton2.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue2))));
                mQuickButton3.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue3))));
                mQuickButton4.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger( R.integer.inTakeValue0 ))));
            }
        }else {
            if(Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")){
                mQuickButton1.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue1) * 0.0338135f));
                mQuickButton2.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue2) * 0.0338135f));
                mQuickButton3.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue3) * 0.0338135f));
                mQuickButton4.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), getContext().getResources().getInteger(R.integer.inTakeValue0) * 0.0338135f));

            } else {
                mQuickButton1.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue1))));
                mQuickButton2.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue2))));
                mQuickButton3.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue3))));
                mQuickButton4.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(getContext().getResources().getInteger(R.integer.inTakeValue0))));
            }
        }

        ArrayList<String> mTake = new ArrayList<String>();
        mTakeValue = new ArrayList<Integer>();

        // Twenty steps from 50 to 1000 ml. The value list and the label list are appended together
        // so their indices always match, which onWheelSelected relies on.
        for (int i = 50; i <= 1000; i += 50) {
            mTakeValue.add(i);

            if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()){
                if(PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")){
                    mTake.add(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), i * 0.0338135f));
                }else {
                    mTake.add(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(i)));
                }
            }else {
                if(Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")){
                    mTake.add(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), i * 0.0338135f));
                } else {
                    mTake.add(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(i)));
                }
            }
        }

        mWheelPicker.setData(mTake);

        // Switches between the quick and detail panels, keeping exactly one visible.
        mQuickDetailGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.intake_quick_radio_btn:
                        mQuickLayout.setVisibility(View.VISIBLE);
                        mDetailsLayout.setVisibility(View.GONE);
                        break;
                    case R.id.intake_details_radio_btn:
                        mQuickLayout.setVisibility(View.GONE);
                        mDetailsLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Each quick option marks its image selected, clears the other three, and adds a fixed
        // amount (200, 500, 750 or 1500) to both counters. A RadioGroup only reports a change of
        // the checked option, so tapping the already-checked one adds nothing, while switching
        // back and forth adds each time: option 1, then 2, then 1 adds 200+500+200.
        mQuickGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.quick_cc_radio_1:
                        mImageView1.setSelected(true);
                        mImageView2.setSelected(false);
                        mImageView3.setSelected(false);
                        mImageView4.setSelected(false);
                        mCurrentTake += 200;
                        mInTake = mInTake + 200;
                        onIntakeUpdate(mCurrentTake);
                        break;
                    case R.id.quick_cc_radio_2:
                        mImageView1.setSelected(false);
                        mImageView2.setSelected(true);
                        mImageView3.setSelected(false);
                        mImageView4.setSelected(false);
                        mCurrentTake += 500;
                        mInTake = mInTake + 500;
                        onIntakeUpdate(mCurrentTake);
                        break;
                    case R.id.quick_cc_radio_3:
                        mImageView1.setSelected(false);
                        mImageView2.setSelected(false);
                        mImageView3.setSelected(true);
                        mImageView4.setSelected(false);
                        mCurrentTake += 750;
                        mInTake = mInTake + 750;
                        onIntakeUpdate(mCurrentTake);
                        break;
                    case R.id.quick_cc_radio_4:
                        mImageView1.setSelected(false);
                        mImageView2.setSelected(false);
                        mImageView3.setSelected(false);
                        mImageView4.setSelected(true);
                        mCurrentTake += 1500;
                        mInTake = mInTake + 1500;
                        onIntakeUpdate(mCurrentTake);
                        break;
                }

            }
        });

        // Tapping an image checks the matching radio button, which fires the group listener above;
        // that listener adds the amount and settles the selected state of all four images.
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                mImageView2.setPressed(false);
                mImageView3.setPressed(false);
                mImageView4.setPressed(false);
                mQuickButton1.setChecked(true);
            }
        });

        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                mImageView1.setPressed(false);
                mImageView3.setPressed(false);
                mImageView4.setPressed(false);
                mQuickButton2.setChecked(true);
            }
        });

        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                mImageView1.setPressed(false);
                mImageView2.setPressed(false);
                mImageView4.setPressed(false);
                mQuickButton3.setChecked(true);
            }
        });

        mImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                mImageView1.setPressed(false);
                mImageView2.setPressed(false);
                mImageView3.setPressed(false);
                mQuickButton4.setChecked(true);
            }
        });

        mWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                String item = (String) mWheelPicker.getData().get(position);
                // base is the added amount without the wheel's previous share, and the new wheel
                // value then replaces that share in both counters. Example: with mInTake 700, of
                // which mWheelTake is 300, choosing position 4 (250) gives base 400 and mInTake
                // 650, and mCurrentTake falls by 50.
                int base = mInTake - mWheelTake;
                mCurrentTake = mCurrentTake - mWheelTake + mTakeValue.get(position);
                mInTake = base + mTakeValue.get(position);
                onIntakeUpdate(mCurrentTake);
                // Recomputed after onIntakeUpdate because the cap may have trimmed mInTake. With
                // mCurrentTake 9800 and nothing added yet, picking 300 gives 10100, which is
                // clamped to 9999; mInTake drops to 199, so the wheel's share is recorded as 199,
                // not 300.
                mWheelTake = mInTake - base;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // Reports mInTake, not the total, and always passes true as the third argument. The dialog
        // stays open unless the listener dismisses it through the passed reference.
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onConfirmBtn(WaterIntakeDlg.this, mInTake, true);
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Checking the quick option fires the panel listener, so the quick panel starts visible
        // and the detail panel hidden; the following call draws the seeded total.
        mQuickButton.setChecked(true);
        onIntakeUpdate(mCurrentTake);
    }

    /**
     * Shows value as the current total and enforces the 9999 cap on both counters. It writes
     * mCurrentTake only when clamping, so callers must set the new total themselves before
     * calling.
     */
    public void onIntakeUpdate(int value) {

        // Cap the total at 9999 and take the overflow back out of the added amount
        if(value > 9999){
            mCurrentTake = 9999;
            mInTake = mInTake - (value - 9999);
            value = 9999;
        }

        if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()){
            if(PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")){
                mCurrentWaterText.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), value * 0.0338135f));
            }else {
                mCurrentWaterText.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(value)));
            }
        }else {
            if(Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")){
                mCurrentWaterText.setText(String.format(getContext().getResources().getString(R.string.water_intake_oz_det), value * 0.0338135f));
            } else {
                mCurrentWaterText.setText(String.format(getContext().getResources().getString(R.string.water_intake_ml_det), myFormatter.format(value)));
            }
        }
    }

    /**
     * Callback for the OK button, given the dialog, the amount added in this session and a flag.
     */
    public interface onWaterIntakeDlgListener {
        public void onConfirmBtn(WaterIntakeDlg dlg, int value, boolean isQuickGuide);
    }
}
