/*
 * Shows an email address for the user to confirm during sign-up, with confirm, cancel and close
 * controls. setEmailText must be called before the first show(), because onCreate copies the text
 * into the view once; a later call only updates the field, not what is on screen. Confirm goes to
 * the listener, while cancel and close just dismiss the dialog.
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

import co.melsato.skincare.R;

public class SignUpEmailPopUp extends Dialog implements View.OnClickListener{

    private ImageButton mCloseBtn;
    private Button mConfirmBtn;
    private Button mCancelBtn;
    private TextView mEmaiText;
    private String mEmailText;
    /**
     * Confirm calls this without a null check, so it must be set before the dialog is shown.
     */
    private onSignUpEmailCheckInterface mListener;

    public SignUpEmailPopUp(Context context) {
        super( context, 2131755197 );
    }

    public SignUpEmailPopUp setEmailText(String str){
        mEmailText = str;
        return this;
    }

    public SignUpEmailPopUp setListener(onSignUpEmailCheckInterface listener){
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(2131427771);

        // Outside taps do not dismiss the dialog.
        setCanceledOnTouchOutside(false);

        mCloseBtn = (ImageButton)findViewById(R.id.dlg_joining_free_layout_close_image);
        mEmaiText = (TextView)findViewById(R.id.fragment_sign_up_dlg_email_text);
        mConfirmBtn = (Button)findViewById(R.id.fragment_sign_up_dlg_confirm);
        mCancelBtn = (Button)findViewById(R.id.fragment_sign_up_dlg_cancel);

        mEmaiText.setText(mEmailText);

        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_sign_up_dlg_confirm:
                // The dialog stays open; the listener receives it and can dismiss it.
                mListener.onConfirm(this);
                break;

            case R.id.fragment_sign_up_dlg_cancel:
            case R.id.dlg_joining_free_layout_close_image:
                this.dismiss();
                break;
        }
    }


    public interface onSignUpEmailCheckInterface{
        public void onConfirm(SignUpEmailPopUp dlg);
    }

}
