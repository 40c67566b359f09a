/*
 * A dialog for picking a daily water target from five fixed steps, 1000 to 3000 in 500s. The wheel
 * labels come from an oz or ml string array, chosen with the same unit rule used elsewhere, but
 * the reported value depends only on the wheel position. setMount, called before showing, decides
 * which position is preselected once the window attaches. OK passes the value from getWaterMount
 * to the listener.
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

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Wheel.WheelPicker;

import java.util.Arrays;
import java.util.Locale;

public class WaterIntakeTargetDlg extends Dialog implements View.OnClickListener {
    private final static String TAG = WaterIntakeTargetDlg.class.getSimpleName();

    private onWaterIntakeDlgListener mListener;

    private ImageButton mCloseBtn;
    private WheelPicker mWheelPicker;
    private TextView mTextView;
    private int index = -1;
    private Button mOkButton;
    /**
     * Target to preselect; the default of 2000 selects the middle position.
     */
    private int mount = 2000;

    public WaterIntakeTargetDlg(Context context) {
        super(context, R.style.PopupDialog);
    }

    public WaterIntakeTargetDlg setListener(onWaterIntakeDlgListener listener) {
        mListener = listener;
        return this;
    }

    public WaterIntakeTargetDlg setMount(int value){
        mount = value;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.full_screen_intake_target_dialog);
        Utils.setAnalysis("POPUP", "DASHBOARD", "P_D_IP_EDITWATERGOAL", "팝업_생리주기자세히보기");
        Utils.setScreenGoogleAnalysis("팝업_생리주기자세히보기");

        mCloseBtn = (ImageButton) findViewById(R.id.show_target_intake_info);
        mWheelPicker = (WheelPicker) findViewById(R.id.target_fullscreen_wheel_picker);
        mTextView = (TextView) findViewById(R.id.target_intake_condition);
        mOkButton = (Button) findViewById(R.id.set_target_intake_water);
        mOkButton.setOnClickListener(this);

        // A non-empty stored water_unit decides the labels, with "oz" giving ounce labels and
        // anything else ml. When none is stored, a GB or US default locale gives ounces.
        if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()){
            if(PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")){
                mWheelPicker.setData(Arrays.asList(getContext().getResources().getStringArray(R.array.target_water_intake_item_oz)));
                mTextView.setText(R.string.target_intake_condition_oz);
            }else {
                mWheelPicker.setData(Arrays.asList(getContext().getResources().getStringArray(R.array.target_water_intake_item)));
                mTextView.setText(R.string.target_intake_condition);
            }
        }else {
            if(Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")){
                mWheelPicker.setData(Arrays.asList(getContext().getResources().getStringArray(R.array.target_water_intake_item_oz)));
                mTextView.setText(R.string.target_intake_condition_oz);
            } else {
                mWheelPicker.setData(Arrays.asList(getContext().getResources().getStringArray(R.array.target_water_intake_item)));
                mTextView.setText(R.string.target_intake_condition);
            }
        }

        mWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                index = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs after onCreate has bound mWheelPicker, so the preselection happens here. Only the five
     * exact values are matched; any other mount, e.g. 1750, leaves the wheel at its default
     * position.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow : " + mount);
        switch (mount){
            case 1000:
                mWheelPicker.setSelectedItemPosition(0);
                break;
            case 1500:
                mWheelPicker.setSelectedItemPosition(1);
                break;
            case 2000:
                mWheelPicker.setSelectedItemPosition(2);
                break;
            case 2500:
                mWheelPicker.setSelectedItemPosition(3);
                break;
            case 3000:
                mWheelPicker.setSelectedItemPosition(4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_target_intake_water:
                if (mListener != null) {
                    // Reads the wheel's position at click time rather than the last selection
                    // callback, so the labels' unit never changes the value sent.
                    mListener.onConfirmBtn(WaterIntakeTargetDlg.this, getWaterMount(mWheelPicker.getCurrentItemPosition()));
                }
                break;
        }
    }

    /**
     * Inverse of the preselection in onAttachedToWindow; for example, position 3 gives 2500.
     * Positions outside 0 to 4 fall back to 1000.
     */
    private float getWaterMount(int index){
        float mount = 1000f;

        switch (index){
            case 0:
                mount = 1000f;
                break;
            case 1:
                mount = 1500f;
                break;
            case 2:
                mount = 2000f;
                break;
            case 3:
                mount = 2500f;
                break;
            case 4:
                mount = 3000f;
                break;
        }

        return mount;
    }

    /**
     * Confirm callback. The dialog does not dismiss itself on OK; the listener can close it
     * through dlg.
     */
    public interface onWaterIntakeDlgListener {
        public void onConfirmBtn(WaterIntakeTargetDlg dlg, float mount);
    }
}
