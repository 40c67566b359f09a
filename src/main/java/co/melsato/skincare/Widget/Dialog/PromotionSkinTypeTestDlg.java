/*
 * Shows a promotion dialog that invites the user into the skin-type questions and counts each
 * creation in secure preferences. The never-show check saves its state as it toggles, and the
 * close control dismisses. The start button dismisses and then hands control to the listener given
 * through setListener; without a listener it does nothing.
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

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class PromotionSkinTypeTestDlg extends Dialog {

    /**
     * Implemented by the host to open the skin-type questions once the user accepts.
     */
    public interface onSkinTypePromotionListener {
        void onCallSkinTypeQuestion();
    }

    private onSkinTypePromotionListener mListener;

    private CheckedTextView mNeverShowCheck;

    private Button mButton;

    private RelativeLayout mCloseBtn;

    public PromotionSkinTypeTestDlg(Context context){
        super(context,R.style.TransparentDialogWithOverlayTheme);
    }

    public PromotionSkinTypeTestDlg setListener(onSkinTypePromotionListener _listener){
        mListener = _listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dlg_promotion_skin_service);

        // Reads the stored count with 0 as the default and writes it back plus one, so the first
        // creation stores 1 and the second stores 2.
        int count = SecurePrefManager.with(getContext()).get("skin_type_service_count").defaultValue(0).go();
        SecurePrefManager.with(getContext()).set("skin_type_service_count").value(count+1).go();

        mNeverShowCheck = (CheckedTextView)findViewById(R.id.skin_type_service_never_show);
        mButton = (Button)findViewById(R.id.skin_type_service_start_btn);
        mCloseBtn = (RelativeLayout)findViewById(R.id.skin_type_service_close);

        mNeverShowCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the state is flipped here
                // and the preference gets the new value, keeping the view and the stored flag
                // equal.
                if(mNeverShowCheck.isChecked()){
                    mNeverShowCheck.setChecked(false);
                    SecurePrefManager.with(getContext()).set("skin_type_service_never_show").value(false).go();
                }else{
                    mNeverShowCheck.setChecked(true);
                    SecurePrefManager.with(getContext()).set("skin_type_service_never_show").value(true).go();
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
                // Dismissing first closes the dialog before the listener opens the next screen;
                // with no listener the tap is ignored and the dialog stays.
                if(mListener != null){
                    dismiss();
                    mListener.onCallSkinTypeQuestion();
                }
            }
        });

    }
}
