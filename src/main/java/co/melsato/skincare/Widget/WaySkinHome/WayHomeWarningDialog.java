/*
 * Shows one of three connection warnings, chosen through setWarningState before the dialog is
 * attached. onAttachedToWindow fills the title, message, image and buttons for that warning.
 * onClick turns the confirm, cancel and close controls into listener calls and then dismisses.
 * Both methods read the same warning field, so the text shown and the action of the confirm button
 * match.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class WayHomeWarningDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout mCloseBtn;
    private TextView mTextView, mTextView1;
    private Button mButton, mCancelBtn;
    private ImageView mWarningImage;
    public enum Warning {
        DISCONNECTED,
        CONNECTION_FAIL,
        NOT_FOUND
    }
    private WarningDialogListener mListener;
    /**
     * Stays DISCONNECTED when setWarningState is never called.
     */
    private Warning mWarning = Warning.DISCONNECTED;

    public WayHomeWarningDialog(Context context) {
        super(context, 2131755205);

    }

    public WayHomeWarningDialog setWarningState(Warning warning) {
        this.mWarning = warning;

        return this;
    }

    public WayHomeWarningDialog setListener(WarningDialogListener listener) {
        mListener = listener;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427863);

        mCloseBtn = (RelativeLayout) findViewById(R.id.dialog_close_btn);
        mTextView = (TextView) findViewById(R.id.dialog_title);
        mTextView1 = (TextView) findViewById(R.id.dialog_warning_text);
        mButton = (Button) findViewById(R.id.confirm_btn);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mWarningImage = (ImageView) findViewById(R.id.dialog_warning_image);
        mCancelBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        switch (mWarning) {

            case DISCONNECTED:
                mTextView.setText(2131690697);
                mTextView1.setText(2131690698);
                mWarningImage.setBackgroundResource(2131231646);
                // DISCONNECTED is the only case without a cancel button; its confirm button gets a
                // minimum width from a dimension resource instead.
                mCancelBtn.setVisibility(View.GONE);
                mButton.setMinWidth(getContext().getResources().getDimensionPixelOffset(2131165545));
                mButton.setText(2131690696);
                break;

            case NOT_FOUND:

                mTextView.setText(2131690704);
                mTextView1.setText(2131690705);
                mWarningImage.setBackgroundResource(2131231650);
                // NOT_FOUND and CONNECTION_FAIL both show the cancel button and share the same
                // confirm label.
                mCancelBtn.setVisibility(View.VISIBLE);
                mButton.setText(2131690685);
                break;

            case CONNECTION_FAIL:

                mTextView.setText(2131690686);
                mTextView1.setText(2131690687);
                mWarningImage.setBackgroundResource(2131231647);
                mCancelBtn.setVisibility(View.VISIBLE);
                mButton.setText(2131690685);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.confirm_btn:
                // DISCONNECTED and CONNECTION_FAIL both map to onRetry, and NOT_FOUND maps to
                // onScan. A null listener skips the call, but the dialog still dismisses.
                switch (mWarning) {
                    case DISCONNECTED:

                        if (mListener != null) {
                            mListener.onRetry();
                        }

                        break;

                    case NOT_FOUND:

                        if (mListener != null) {
                            mListener.onScan();
                        }

                        break;

                    case CONNECTION_FAIL:

                        if (mListener != null) {
                            mListener.onRetry();
                        }
                        break;

                }

                this.dismiss();
                break;

            // Visible only for NOT_FOUND and CONNECTION_FAIL; it reports onLater before closing.
            case R.id.cancel_btn:
                if (mListener != null) {
                    mListener.onLater();
                }

                this.dismiss();
                break;

            // Closes without notifying the listener.
            case R.id.dialog_close_btn:
                this.dismiss();
                break;
        }
    }

    /**
     * The listener itself may be null, since every call to it is checked first.
     */
    public interface WarningDialogListener {

        void onScan();

        void onRetry();

        void onLater();
    }
}
