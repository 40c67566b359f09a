/*
 * A blocking confirmation dialog whose message depends on a CLOSE_TYPE chosen before it is shown.
 * The confirm button reports that same type to the registered listener and then dismisses the
 * dialog; the other button only dismisses it. Callers must call setType before show(), because
 * onCreate switches on mClose_type and a switch on a null enum throws NullPointerException.
 * setType and setListener return the dialog so the calls can be chained.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.melsato.skincare.R;

public class ClosePopUp extends Dialog implements View.OnClickListener {

    @SuppressWarnings("unused")
    private boolean isDashBoard = false;

    /**
     * Callback for the confirm button; it receives the type the dialog was configured with, so one
     * listener can serve skip, close and restart prompts.
     */
    public interface onClickListener {
        void onOk(CLOSE_TYPE flag);
    }

    private onClickListener mListener;
    private TextView mTextView, mTextView1;
    private Button mCancelBtn, mOkBtn;

    public enum CLOSE_TYPE {
        SKIP_TYPE, CLOSE_TYPE, RESTART_TYPE
    }

    private CLOSE_TYPE mClose_type;


    public ClosePopUp(Context context) {
        super(context, R.style.Dialog);
    }

    public ClosePopUp setListener(onClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public ClosePopUp setType(CLOSE_TYPE flag) {
        mClose_type = flag;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_popup_logout);

        // With both cancel paths off, the back key and outside touches do nothing, so the dialog
        // can only be closed through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTextView = (TextView) findViewById(R.id.text);
        mTextView1 = (TextView) findViewById(R.id.text1);
        mCancelBtn = (Button) findViewById(R.id.button_two);
        mOkBtn = (Button) findViewById(R.id.log_out_btn);

        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        switch (mClose_type) {
            case SKIP_TYPE:
                mTextView.setText(R.string.steptest_skip);
                // Only the skip prompt shows the second text line; the other two types hide it
                // with GONE so it takes no space.
                mTextView1.setVisibility(View.VISIBLE);
                break;
            case CLOSE_TYPE:
                mTextView.setText(R.string.steptest_exit);
                mTextView1.setVisibility(View.GONE);
                break;
            case RESTART_TYPE:
                mTextView.setText(R.string.steptest_restart);
                mTextView1.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_two:
                dismiss();
                break;
            case R.id.log_out_btn:
                // The listener is optional; without one, confirming just closes the dialog.
                if (mListener != null) {
                    mListener.onOk(mClose_type);
                }
                dismiss();
                break;
        }
    }
}
