/*
 * Asks the user to confirm closing. The confirm button dismisses the dialog and then calls the
 * optional onClose; the other button only dismisses. Back and outside taps are disabled, so one of
 * the two buttons must be used.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.melsato.skincare.R;

public class CloseDialog extends Dialog implements View.OnClickListener {

    private Button mCloseBtn, mDismissBtn;

    public interface onCloseListener {
        void onClose();
    }

    private onCloseListener mListener;

    public CloseDialog(Context context) {
        super(context, 2131755205);
    }

    public CloseDialog setListener(onCloseListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_close);

        // Looked up by a numeric id that onClick matches with the same literal, so the two must
        // stay in step.
        mCloseBtn = (Button) findViewById(2131296514);
        mDismissBtn = (Button) findViewById(R.id.dismissBtn);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mCloseBtn.setOnClickListener(this);
        mDismissBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses first, then notifies, so the listener runs with the dialog already
            // closing.
            case 2131296514:
                dismiss();
                if(mListener != null)
                    mListener.onClose();
                break;
            case R.id.dismissBtn:
                dismiss();
                break;
        }
    }
}
