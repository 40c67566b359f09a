/*
 * Shows a non-cancelable promotion dialog that asks whether to take a skin test. The close and
 * "no" buttons only dismiss it, while "yes" notifies onSkinTestAlarmListener and then dismisses.
 * One click handler dispatches on view id for all three buttons.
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

public class PromotionSkinTestPushDlg extends Dialog implements View.OnClickListener {
    private static final String TAG = PromotionSkinTestPushDlg.class.getSimpleName();

    private Button mYesBtn, mNoBtn;
    private RelativeLayout mClose;

    private onSkinTestAlarmListener mListener;
    public PromotionSkinTestPushDlg(Context context) {
        super(context, 2131755197);
    }

    public PromotionSkinTestPushDlg setListener(onSkinTestAlarmListener lt){
        this.mListener = lt;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427665);
        // Outside touches and back presses are ignored, so the user must pick one of the three
        // buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        mClose = (RelativeLayout)findViewById(R.id.close_button_layout);
        mNoBtn = (Button)findViewById(R.id.skinlab_test_no_btn);
        mYesBtn = (Button)findViewById(R.id.skinlab_test_yes_btn);

        mClose.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);
        mYesBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids with no matching case fall through and do nothing. Only the three registered views
        // reach this handler.
        switch (view.getId()){
            case R.id.close_button_layout:
                dismiss();
                break;
            case R.id.skinlab_test_no_btn:
                dismiss();
                break;
            // The listener is called before dismiss, and a missing listener just makes "yes" act
            // like "no".
            case R.id.skinlab_test_yes_btn:
                if(mListener != null){
                    mListener.onSkinTestAlarm();
                }

                dismiss();
                break;
        }
    }

    public interface onSkinTestAlarmListener{
        void onSkinTestAlarm();
    }
}
