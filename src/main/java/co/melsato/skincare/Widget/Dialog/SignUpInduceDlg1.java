/*
 * A variant of the sign-up prompt with a close button, a sign-up button and a "never show" check.
 * When the dialog is created, onCreate increments "induce_show_count" and stores the current date
 * under "induce_show_date". Each tap on the check flips it and writes "induce_never_show" straight
 * away, whichever button later closes the dialog. Close and sign-up go to the listener, which must
 * be set before the dialog is used because neither call is null-checked, and which handles
 * dismissal.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class SignUpInduceDlg1 extends Dialog{

    private ImageButton mCloseBtn;
    private CheckedTextView mNeverCheckView;
    private Button mSignUpBtn;
    private onSignUpInduceInterface mListener;

    public SignUpInduceDlg1(Context context) {
        super( context, 2131755197 );
    }

    public SignUpInduceDlg1 setOnClickListener(onSignUpInduceInterface listener){
        mListener = listener;

        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( 2131427773);

        setCanceledOnTouchOutside(false);

        // A missing count reads as 0, so the first creation stores 1.
        int showCount = SecurePrefManager.with(getContext()).get("induce_show_count").defaultValue(0).go();
        SecurePrefManager.with(getContext()).set("induce_show_count").value(showCount+1).go();
        SecurePrefManager.with(getContext()).set("induce_show_date").value(Utils.getNowDate()).go();

        mCloseBtn = (ImageButton)findViewById(R.id.dlg_my_tab_induce_close_img);
        mSignUpBtn = (Button)findViewById(R.id.fragment_my_tab_induce_signup);
        mNeverCheckView = (CheckedTextView) findViewById(R.id.dlg_my_tab_induce_never_show);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClose(SignUpInduceDlg1.this);
            }
        });

        mNeverCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so this handler flips the state
                // and saves the new value; for example, one tap on an unchecked view stores true.
                if (mNeverCheckView.isChecked()){
                    mNeverCheckView.setChecked(false);
                    SecurePrefManager.with(getContext()).set("induce_never_show").value(false).go();
                }else{
                    mNeverCheckView.setChecked(true);
                    SecurePrefManager.with(getContext()).set("induce_never_show").value(true).go();
                }
            }
        });

        mSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSignUpStart(SignUpInduceDlg1.this);
            }
        });
    }

    public interface onSignUpInduceInterface{
        public void onClose(SignUpInduceDlg1 dlg);
        public void onSignUpStart(SignUpInduceDlg1 dlg);
    }
}
