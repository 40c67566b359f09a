/*
 * Shows a single-button notice that back presses and outside touches cannot dismiss. Tapping the
 * button calls the listener's onNext, if one was set, and then dismisses the dialog.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.melsato.skincare.R;

public class WaySkinHomeConnectSuccessDlg extends Dialog implements View.OnClickListener {


    private Button mNextBtn;

    private ConnectedListener mListener;

    public WaySkinHomeConnectSuccessDlg(Context context) {
        super(context, 2131755205);

    }

    public WaySkinHomeConnectSuccessDlg setListener(ConnectedListener listener) {

        mListener = listener;

        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427862);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mNextBtn = (Button) findViewById(R.id.confirm_Btn);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.confirm_Btn:

                // Dismissal happens whether or not a listener is set, so onNext is the only
                // notification a caller gets.
                if (mListener != null) {

                    mListener.onNext();
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Its single callback runs just before the dialog dismisses itself.
     */
    public interface ConnectedListener {

        void onNext();
    }

}
