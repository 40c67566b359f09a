/*
 * Shows a modal session-expired prompt with a single button whose tap is forwarded to a listener.
 * getInstance caches one dialog and builds a new one when a different Context asks, comparing
 * contexts by reference. A synchronized re-check means concurrent callers on a new context end up
 * with one instance.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.melsato.skincare.R;

public class InvalidSessionDlg extends Dialog {

   private Button mButton;
    private onInvalidSessionListener mListener;
    /**
     * Kept so getInstance can tell whether the cached dialog belongs to the caller's context.
     */
    private final Context mOwner;

    /**
     * One dialog is shared by calls from the same context, and a call from another context builds
     * a new one on that context.
     */
    private static InvalidSessionDlg mInstance = null;
    public static InvalidSessionDlg getInstance(Context context) {
        if (mInstance == null || mInstance.mOwner != context) {
            synchronized (InvalidSessionDlg.class) {
                // Checked again inside the lock because another thread may have replaced the
                // instance between the first check and acquiring the lock.
                if (mInstance == null || mInstance.mOwner != context) {
                    mInstance = new InvalidSessionDlg(context);
                }
            }
        }
        return mInstance;
    }

    public InvalidSessionDlg(Context context) {
        super(context);
        mOwner = context;
    }

    public InvalidSessionDlg setOnClickListener(final onInvalidSessionListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.logout);
        // Neither back nor an outside tap closes it, so leaving depends on what the listener does
        // with the button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mButton = (Button) findViewById(R.id.invalid_session_btn);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnClickListener must run
                // before the button can be tapped; the dialog is not dismissed here.
                mListener.onConfirm(InvalidSessionDlg.this);
            }
        });
    }

    public interface onInvalidSessionListener {
        void onConfirm(InvalidSessionDlg dialog);
    }
}
