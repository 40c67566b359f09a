/*
 * Shows a modal dialog for a lost connection or for airplane mode, with one or two buttons, and
 * tells a listener which button was pressed. Callers set the type, description, button layout and
 * listener through chained setters, then show the dialog. onCreate binds the views and click
 * handlers. onAttachedToWindow fills in the image, title, text and button labels from those
 * settings and logs an analytics event and screen. A static instance is shared between getInstance
 * callers until a button tap clears it.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

public class NetworkDialog extends Dialog {

    private TextView mTitleText;
    private TextView mDescText;
    private Button mButton;
    private Button mButton1;
    /**
     * Defaults to one button; networkType has no default and must be set before the dialog is
     * shown.
     */
    private ButtonType btnType = ButtonType.ONE_BUTTON;
    private ImageView mImageView;
    private NetworkType networkType;
    private Spanned descString;
    private onDismissListener mListener;

    private static NetworkDialog sInstance;

    /**
     * Not synchronized; once the dialog exists, later calls return it whatever context they pass,
     * until a button tap resets sInstance.
     */
    public static NetworkDialog getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkDialog(context);
        }
        return sInstance;
    }

    public NetworkDialog(Context context) {
        super(context);
    }

    public NetworkDialog setType(NetworkType type) {
        networkType = type;
        return this;

    }

    public NetworkDialog setDescText(Spanned description) {
        descString = description;
        return this;
    }

    public NetworkDialog setButtonType(ButtonType type) {
        btnType = type;
        return this;
    }

    public NetworkDialog setListener(onDismissListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.network_dialog);
        mImageView = (ImageView) findViewById(R.id.network_dlg_image);
        mTitleText = (TextView) findViewById(R.id.network_dlg_title_tv);
        mDescText = (TextView) findViewById(R.id.network_dlg_desc_tv);
        mButton = (Button) findViewById(R.id.network_dlg_left_btn);
        mButton1 = (Button) findViewById(R.id.network_dlg_right_btn);
        // Hidden at first; onAttachedToWindow shows it only for TWO_BUTTON.
        mButton1.setVisibility(View.GONE);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // The left button notifies the listener first, then releases the shared instance and
        // closes.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
                // drop the shared instance so the next getInstance() builds a new dialog
                sInstance = null;
                dismiss();
            }
        });

        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
                sInstance = null;
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on each attach, so settings changed between shows are applied; a null networkType
        // makes this switch throw a NullPointerException.
        switch (networkType) {
            case NETWORK_ERROR_TYPE:
                Utils.setAnalysis("POPUP", "COMMON", "CM_NETWORK", "팝업_네트워크유실");
                Utils.setScreenGoogleAnalysis("팝업_네트워크유실");
                mImageView.setBackgroundResource(R.drawable.pop_error_network);
                mTitleText.setText(getContext().getResources().getString(R.string.Dialog_Network_Title1));
                // The description comes only from setDescText and may carry styled spans.
                mDescText.setText(descString);
                break;

            case AIRPLANE_MODE_TYPE:
                Utils.setAnalysis("POPUP", "COMMON", "CM_AIRPLANE", "팝업_비행기모드");
                Utils.setScreenGoogleAnalysis("팝업_비행기모드");
                mImageView.setBackgroundResource(R.drawable.pop_error_airplane);
                mTitleText.setText(getContext().getResources().getString(R.string.Dialog_Network_Title2));
                mDescText.setText(descString);
                break;
        }

        switch (btnType) {
            // In one-button mode the left button keeps the text from the layout.
            case ONE_BUTTON:
                mButton1.setVisibility(View.GONE);
                break;

            // In two-button mode both labels are replaced from string resources and the right
            // button appears.
            case TWO_BUTTON:
                mButton1.setVisibility(View.VISIBLE);
                mButton.setText(getContext().getResources().getString(R.string.Dialog_Network_BtnTitle1));
                mButton1.setText(getContext().getResources().getString(R.string.dlg_negative_btn));
                break;
        }
    }

    /**
     * onRightClick can only fire in TWO_BUTTON mode, since the right button is hidden otherwise.
     */
    public interface onDismissListener {
        void onLeftClick();
        void onRightClick();
    }

    public enum NetworkType {
        NETWORK_ERROR_TYPE,
        AIRPLANE_MODE_TYPE,
    }

    public enum ButtonType {
        ONE_BUTTON,
        TWO_BUTTON,
    }
}
