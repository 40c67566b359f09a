/*
 * Shows a modal two-button prompt and forwards each button tap to the matching listener method,
 * leaving dismissal to the listener.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.melsato.skincare.R;

public class LogOutDlg extends Dialog {
    private Button mUpdateBtn;
    private Button mCancelBtn;
    private onLogOutListener mListener;

    public LogOutDlg(Context context) {
        super(context);
    }

    public LogOutDlg setOnClickListener(final onLogOutListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.logout2);
        // Back and outside taps are ignored, so the two buttons are the only exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mUpdateBtn = (Button) findViewById(R.id.dlg_logout_update_btn);
        mCancelBtn = (Button) findViewById(R.id.dlg_logout_cancel_btn);
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be set before show; this call does
                // not dismiss the dialog itself.
                mListener.onLogOut(LogOutDlg.this);
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also only notifies; the listener must dismiss the dialog passed to it.
                mListener.onCancel(LogOutDlg.this);
            }
        });
    }

    /**
     * Both methods receive the dialog so the caller can close it.
     */
    public interface onLogOutListener {
        void onLogOut(LogOutDlg dialog);
        void onCancel(LogOutDlg dialog);
    }
}
