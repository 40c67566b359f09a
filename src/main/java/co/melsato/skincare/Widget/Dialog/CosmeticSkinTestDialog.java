/*
 * Offers to start a skin test and passes that choice to the listener together with this dialog,
 * leaving the dialog open for the listener to close. The close button only dismisses. Outside taps
 * are disabled, while the back key still cancels by default.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import co.melsato.skincare.R;

public class CosmeticSkinTestDialog extends Dialog implements View.OnClickListener {

    public interface onCosmeticSkinTestListener {
        void onSkinTest(CosmeticSkinTestDialog dialog);
    }

    private onCosmeticSkinTestListener mListener;

    private ImageButton mCloseBtn;
    private Button mSkinTestBtn;

    public CosmeticSkinTestDialog(Context context) {
        super(context, 2131755197);
    }

    public CosmeticSkinTestDialog setListener(onCosmeticSkinTestListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_select_cosmetic_skin_test);

        setCanceledOnTouchOutside(false);

        // The numeric id here must match the case literal in onClick.
        mCloseBtn = (ImageButton) findViewById(2131296637);
        mSkinTestBtn = (Button) findViewById(R.id.cosmetic_skin_test_Btn);

        mCloseBtn.setOnClickListener(this);
        mSkinTestBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a listener the tap does nothing; the dialog does not dismiss itself on this
            // path.
            case R.id.cosmetic_skin_test_Btn:
                if(mListener != null)
                    mListener.onSkinTest(this);
                break;
            case 2131296637:
                dismiss();
                break;
        }
    }
}
