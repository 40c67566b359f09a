/*
 * A confirmation dialog that cannot be cancelled, with OK and cancel buttons: OK notifies the
 * listener and then dismisses, while cancel only dismisses. A title set before showing replaces
 * the message text and hides the cancel button, which leaves OK as the only way to close it.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.melsato.skincare.R;

public class WayDevicePowerOffDialog extends Dialog implements View.OnClickListener {

    private Button mCancelBtn;
    private Button mOkBtn;

    private TextView mTextView;

    private String title = "";

    private onPowerOffListener mListener;

    public WayDevicePowerOffDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
    }

    public WayDevicePowerOffDialog setListener(onPowerOffListener listener){
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.way_device_power_off_dialog_layout);
        // Back presses and outside touches are ignored, so one of the two buttons must close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mTextView = (TextView) findViewById(R.id.way_device_text);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mOkBtn = (Button) findViewById(R.id.ok_btn);

        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    /**
     * Overloads Dialog's setTitle rather than calling it; it only stores text for
     * onAttachedToWindow and returns this for chaining.
     */
    public WayDevicePowerOffDialog setTitle(String text){
        title = text;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An empty or null title keeps the layout's text and both buttons.
        if(!TextUtils.isEmpty(title)){
            mTextView.setText(title);
            mCancelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                if(mListener != null){
                    mListener.onOk();
                }
                dismiss();
                break;
        }
    }

    public interface onPowerOffListener{
        public void onOk();
    }
}
