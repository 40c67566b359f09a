/*
 * Asks for a port number in a dialog. On submit it passes the typed text to RestClient.setupPort
 * before telling the listener. The listener is optional, and each button press ends by dismissing
 * the dialog.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Retrofit.RestClient;

/**
 * 개발자 포트 설정 다이얼로그
 */

public class DeveloperPortDlg extends Dialog implements View.OnClickListener {

    private onPortSelectListener mListener;

    private ImageButton mCloseButton;
    private EditText mEditText;
    private Button mButton;

    public DeveloperPortDlg(Context context) {
        super(context, R.style.TransDlg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.developer_wifi_dlg);

        mCloseButton = (ImageButton) findViewById(R.id.imageButton_dialog_button_close);
        mEditText = (EditText) findViewById(R.id.editText_portnum);
        mButton = (Button) findViewById(R.id.button_submit);

        mCloseButton.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    public interface onPortSelectListener {
        void onClose();

        void onSubmit();
    }

    public DeveloperPortDlg setListener(onPortSelectListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_dialog_button_close:
                // The listener hears about the close before the dialog is dismissed.
                if (null != mListener)
                    mListener.onClose();

                dismiss();
                break;
            case R.id.button_submit:
                // The port is applied only when the text is non-empty and a listener is set, and
                // the text is passed as typed with no number check here. An empty submit with a
                // listener set calls onClose, so it acts like closing. Without a listener nothing
                // is applied.
                if (!mEditText.getText().toString().isEmpty() && null != mListener) {
                    RestClient.getInstance().setupPort(mEditText.getText().toString());
                    mListener.onSubmit();
                } else if (null != mListener) {
                    mListener.onClose();
                }

                dismiss();
                break;
        }
    }

}
