/*
 * Shows an alert with a title, a subtitle, an optional error line, a close area and cancel/ok
 * buttons, with texts chosen by an AlertState. Callers set the state, listener and error code
 * through chainable setters before showing it. onCreate inflates and wires the views, and
 * onAttachedToWindow applies the state to them, so setters take effect only at the next window
 * attachment. Each button click ends in dismiss, and the cancel and ok buttons first report to the
 * listener.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class WayHomeAlertDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout mCloseBtn;
    private TextView mTextView;
    private TextView mTextView1;
    private TextView mTextView2;

    private Button mButton;
    private Button mButton1;

    /**
     * May stay null; the buttons then only dismiss.
     */
    private AlertDlgListener mListener;

    /**
     * Used when setWarningState is never called.
     */
    private AlertState mAlertState      = AlertState.ALERT_DISCONNECT;
    /**
     * Read only for ALERT_FIRMWARE_ERROR. -1 hides the error line, while the unset default of 0
     * shows code "0".
     */
    private int mError;

    public enum AlertState{
        ALERT_DISCONNECT,
        ALERT_CARE_CLOSE,
        ALERT_FIRMWARE,
        ALERT_FIRMWARE_ERROR,
        ALERT_FIRMWARE_COMPLETE
    }

    public interface AlertDlgListener{
        public void onOk();
        public void onCancel();
    }

    public WayHomeAlertDialog(Context context) {
        super(context, R.style.Theme_Transparent);
    }

    public WayHomeAlertDialog setWarningState(AlertState alertState){
        this.mAlertState    = alertState;

        return this;
    }

    public WayHomeAlertDialog setListener(AlertDlgListener listener){
        this.mListener  = listener;

        return this;
    }

    public WayHomeAlertDialog setError(int error){
        this.mError = error;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_way_home_alert_dlg_layout);

        mCloseBtn = (RelativeLayout) findViewById(R.id.close_relative);

        mTextView = (TextView) findViewById(R.id.title_text);
        mTextView1= (TextView) findViewById(R.id.sub_title_text);
        mTextView2= (TextView) findViewById(R.id.error_text);

        mButton = (Button) findViewById(R.id.cancel_btn);
        mButton1= (Button) findViewById(R.id.ok_btn);

        mCloseBtn.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mButton1.setOnClickListener(this);

        mTextView2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Close only dismisses. Cancel and ok call the listener first and then dismiss, so the
        // callback runs while the dialog is still showing.
        switch (view.getId()){
            case R.id.close_relative:
                dismiss();
                break;
            case R.id.cancel_btn:
                if (mListener != null) {
                    mListener.onCancel();
                }

                dismiss();
                break;
            case R.id.ok_btn:
                if (mListener != null) {
                    mListener.onOk();
                }

                dismiss();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resets the error line, the close area and the cancel button before the switch, because
        // an earlier state may have hidden or shown them.
        mTextView2.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mButton.setVisibility(View.VISIBLE);

        switch (mAlertState){
            case ALERT_DISCONNECT:
                mTextView.setText(R.string.str_bluetooth_disconnected);
                mTextView1.setText(R.string.str_do_connect_for_skin_care);
                break;
            case ALERT_CARE_CLOSE:
                mTextView.setText(R.string.str_close_way_skin_care);
                mTextView1.setText(R.string.str_do_connect_for_skin_care);
                break;
            case ALERT_FIRMWARE:
                // INVISIBLE keeps the close area's space in the layout while making it invisible
                // and unclickable, unlike GONE.
                mCloseBtn.setVisibility(View.INVISIBLE);
                mTextView.setText(R.string.str_warning_firmware);
                mTextView1.setText(R.string.str_do_connect_for_skin_care);
                break;
            case ALERT_FIRMWARE_ERROR:
                mTextView.setText(R.string.str_do_connect_for_skin_care_error);
                mTextView1.setText(R.string.str_do_not_disconnect);

                // For example, setError(5) fills the format string with "5" and shows the line.
                // setError(-1) keeps it hidden.
                if (mError != -1) {
                    mTextView2.setVisibility(View.VISIBLE);

                    String errorString  = String.format(getContext().getResources().getString(R.string.str_process_error_code), Integer.toString(mError));
                    mTextView2.setText(errorString);
                } else {
                    mTextView2.setVisibility(View.GONE);
                }

                // The error and complete states hide cancel, leaving only the ok button and the
                // close area.
                mButton.setVisibility(View.GONE);
                break;
            case ALERT_FIRMWARE_COMPLETE:
                mTextView.setText(R.string.str_done_firmware);
                mTextView1.setText(R.string.str_do_firmware_finish);
                mButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
