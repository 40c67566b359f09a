/*
 * Shows a promotion for the water-intake service and, on each creation, records in secure
 * preferences how many times it has been shown and the current date. The never-show check saves
 * its state as it toggles, the close control dismisses, and the open button notifies the optional
 * listener and then dismisses.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class PromotionWaterDlg extends Dialog {

    private CheckedTextView mNeverShowCheck;


    private Button mButton;

    private RelativeLayout mCloseBtn;

    private onWaterServiceListener mListener;

    /**
     * Implemented by the host to open the water-intake service when the user accepts.
     */
    public interface onWaterServiceListener{
        void onWaterServiceOpen();
    }


    public PromotionWaterDlg(Context context){
        super(context,R.style.TransparentDialogWithOverlayTheme);
    }
    public PromotionWaterDlg setListener(onWaterServiceListener _Listener){
        mListener = _Listener;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_water_promotion_service);

        // The count starts at 0 when unset and is stored plus one, so it reads 1 after the first
        // creation. The date is overwritten each time, so only the latest show is kept.
        int count = SecurePrefManager.with(getContext()).get("water_service_show_count").defaultValue(0).go();
        SecurePrefManager.with(getContext()).set("water_service_show_count").value(count+1).go();
        SecurePrefManager.with(getContext()).set("water_service_show_date").value(Utils.getNowDate()).go();

        mNeverShowCheck = (CheckedTextView)findViewById(R.id.dlg_water_service_never_show);
        mButton = (Button)findViewById(R.id.dlg_water_service_open_btn);
        mCloseBtn = (RelativeLayout)findViewById(R.id.dlg_water_service_close);

        mNeverShowCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped by hand because CheckedTextView does not toggle on click; the preference
                // always gets the new checked value.
                if(mNeverShowCheck.isChecked()){
                    mNeverShowCheck.setChecked(false);
                    SecurePrefManager.with(getContext()).set("water_service_never_show").value(false).go();
                }else{
                    mNeverShowCheck.setChecked(true);
                    SecurePrefManager.with(getContext()).set("water_service_never_show").value(true).go();
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. dismiss runs either way, so the dialog closes even
                // when no listener was set.
                if(mListener!=null){
                    mListener.onWaterServiceOpen();
                }
               dismiss();
            }
        });



    }
}
