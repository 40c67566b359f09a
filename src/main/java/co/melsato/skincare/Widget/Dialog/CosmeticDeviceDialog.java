/*
 * Offers to connect a cosmetic device or to buy one, and passes each choice to the listener
 * together with this dialog. Connect and buy leave the dialog open, so the listener decides
 * whether to dismiss it. The close button only dismisses. Outside taps are disabled, but
 * setCancelable is not called, so the back key still cancels by default.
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

public class CosmeticDeviceDialog extends Dialog implements View.OnClickListener {

    public interface onCosmeticDeviceListener {
        void onConnect(CosmeticDeviceDialog dialog);
        void onBuy(CosmeticDeviceDialog dialog);
    }

    private onCosmeticDeviceListener mListener;

    private Button mDeviceConnectBtn;
    private TextView mDeviceBuyBtn;
    private ImageButton mCloseBtn;

    public CosmeticDeviceDialog(Context context) {
        super(context, 2131755197);
    }

    public CosmeticDeviceDialog setListener(onCosmeticDeviceListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_select_cosmetic_device);

        // Only outside taps are blocked here; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);

        // The numeric id here must match the case literal in onClick.
        mCloseBtn = (ImageButton) findViewById(2131296626);
        mDeviceConnectBtn = (Button) findViewById(R.id.cosmeticConnectBtn);
        mDeviceBuyBtn = (TextView) findViewById(R.id.cosmeticBuyBtn);

        mCloseBtn.setOnClickListener(this);
        mDeviceBuyBtn.setOnClickListener(this);
        mDeviceConnectBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no listener set, buy and connect taps are ignored and the dialog stays open.
            case R.id.cosmeticBuyBtn:
                if(mListener != null)
                    mListener.onBuy(this);
                break;
            case 2131296626:
                dismiss();
                break;
            case R.id.cosmeticConnectBtn:
                if(mListener != null)
                    mListener.onConnect(this);
                break;
        }
    }
}
