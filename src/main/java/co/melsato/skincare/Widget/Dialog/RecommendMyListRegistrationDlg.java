/*
 * Offers a choice between opening a list and cancelling, and reports either choice to a listener
 * without dismissing itself. onCreate inflates the layout, turns off dismissal on outside taps,
 * and routes all three controls to onClick. The cancel button and the close control both map to
 * onCancel, so the listener sees them as the same action.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

public class RecommendMyListRegistrationDlg extends Dialog implements View.OnClickListener {

    private Button mListBtn;
    private RelativeLayout mCloseBtn;
    private Button mCancelBtn;
    /**
     * Optional; when it is null, every button click does nothing and the dialog stays open.
     */
    private onCosmeticDeleteListener mListener;

    public RecommendMyListRegistrationDlg(Context context) {
        super(context, 2131755197);
    }

    public RecommendMyListRegistrationDlg setListener(onCosmeticDeleteListener listener){
        mListener = listener;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427719);


        // Outside taps do not dismiss the dialog.
        setCanceledOnTouchOutside(false);

        mCloseBtn = (RelativeLayout)findViewById(R.id.dlg_registration_close_img);
        mCancelBtn = (Button)findViewById(R.id.dlg_registration_cancle_btn);
        mListBtn = (Button)findViewById(R.id.dlg_registration_list_btn);


        mCancelBtn.setOnClickListener(this);
        mListBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dlg_registration_list_btn:
                if (mListener != null)
                    mListener.onStartList(this);
                break;

            case R.id.dlg_registration_cancle_btn:
            case R.id.dlg_registration_close_img:
                if (mListener != null)
                    mListener.onCancel(this);
                break;
        }
    }

    /**
     * Both methods receive this dialog, so the implementer can dismiss it.
     */
    public interface onCosmeticDeleteListener{
        void onStartList(RecommendMyListRegistrationDlg dlg);
        void onCancel(RecommendMyListRegistrationDlg dlg);
    }
}
