/*
 * Prompts the user to update the app, showing the given version string, and reports the choice to
 * onAppVersionListener without dismissing itself. When isForce is true, the cancel and close
 * buttons are hidden so update is the only choice. The back key and outside taps are disabled in
 * both modes, so closing the dialog is up to the listener.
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

public class AppVersionDlg extends Dialog {

    private Context mContext;
    private TextView mAppText;
    private Button mUpdateBtn, mCancelBtn;
    private ImageButton mCloseBtn;
    private String mAppVersionText;
    private boolean isForce;
    private onAppVersionListener mListener;

    public interface onAppVersionListener {
        void onUpdate(AppVersionDlg dialog);
        void onCancel(AppVersionDlg dialog);
    }

    /**
     * Only stores the values; onCreate applies them when the dialog is first shown.
     */
    public AppVersionDlg(Context context, String appVersionText, boolean isForce) {
        super(context, 2131755197);
        this.mContext = context;
        this.mAppVersionText = appVersionText;
        this.isForce = isForce;
    }

    public AppVersionDlg setOnClickListener(onAppVersionListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_app_version);

        // The back key and outside taps cannot dismiss the dialog, so the listener callbacks are
        // the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mAppText = (TextView) findViewById(R.id.appText);
        mUpdateBtn = (Button) findViewById(R.id.updateBtn);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCloseBtn = (ImageButton) findViewById(2131296374);

        if(isForce) {
            mCloseBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.VISIBLE);
        }

        // The version string is formatted into the message view.
        mAppText.setText(String.format(getContext().getResources().getString(R.string.app_version_dlg_text), mAppVersionText));

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener must be called before show(), because these handlers call
                // mListener directly.
                mListener.onUpdate(AppVersionDlg.this);
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel(AppVersionDlg.this);
            }
        });

        // Close and cancel both report onCancel, so the listener cannot tell which one was tapped.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel(AppVersionDlg.this);
            }
        });

    }
}
