/*
 * Prompts the user to sign up, with a sign-up button and two buttons that close the prompt. When
 * the dialog is created, onCreate records the showing in preferences: it increments
 * "induce_show_count" and stores the current date under "induce_show_date". Each button only
 * reports to the listener, if one is set, and none of them dismisses the dialog itself.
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
import co.melsato.skincare.Utils.Utils;

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class SignUpInduceDlg extends Dialog{

    private ImageButton mCloseBtn;
    private Button mSignUpBtn;
    private Button mNextBtn;
    private onSignUpInduceInterface mListener;

    public SignUpInduceDlg (Context context) {
        super( context, 2131755197 );
    }

    /**
     * Sets the callback used by all three buttons and returns this for chaining.
     */
    public SignUpInduceDlg setOnClickListener(onSignUpInduceInterface listener){
        mListener = listener;

        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( 2131427772);

        setCanceledOnTouchOutside(false);

        // A missing count reads as 0, so the first creation stores 1. onCreate runs on an
        // instance's first show(), so showing the same instance again does not add to the count.
        int showCount = SecurePrefManager.with(getContext()).get("induce_show_count").defaultValue(0).go();
        SecurePrefManager.with(getContext()).set("induce_show_count").value(showCount+1).go();
        SecurePrefManager.with(getContext()).set("induce_show_date").value(Utils.getNowDate()).go();

        mCloseBtn = (ImageButton)findViewById(R.id.dlg_my_tab_induce_close_img);
        mSignUpBtn = (Button)findViewById(R.id.fragment_my_tab_induce_signup);
        mNextBtn = (Button)findViewById(R.id.fragment_my_tab_induce_next);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onClose(SignUpInduceDlg.this);
                }
            }
        });

        mSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onSignUpStart(SignUpInduceDlg.this);
                }
            }
        });

        // The next button reports onClose, the same as the close button.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onClose(SignUpInduceDlg.this);
                }
            }
        });
    }

    public interface onSignUpInduceInterface{
        public void onClose(SignUpInduceDlg dlg);
        public void onSignUpStart(SignUpInduceDlg dlg);
    }
}
