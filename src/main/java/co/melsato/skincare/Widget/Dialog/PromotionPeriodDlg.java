/*
 * Shows a promotion dialog that counts and timestamps each creation in secure preferences, offers
 * a "never show" toggle persisted on each click, and hands the main button's action to a listener.
 * The stored count, date and flag are written here; any decision to show the dialog is made by the
 * caller.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;

import com.dalnonor.secureprefmanager.SecurePrefManager;

public class PromotionPeriodDlg extends Dialog {
    private RelativeLayout mCloseBtn;

    private CheckedTextView mNeverShowCheck;

    private Button mButton;
    private onPeriodServiceListener mListener;
    public PromotionPeriodDlg(Context context) {
        super(context, 2131755197);
    }

    public PromotionPeriodDlg setListener(onPeriodServiceListener listener){
        this.mListener = listener;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2131427664);

        // Each onCreate adds one to the stored show count, starting from 0 when absent, and
        // records the current date. The first creation therefore stores 1.
        int count = SecurePrefManager.with(getContext()).get("period_service_show_count").defaultValue(0).go();
        SecurePrefManager.with(getContext()).set("period_service_show_count").value(count + 1).go();
        SecurePrefManager.with(getContext()).set("period_service_show_date").value(Utils.getNowDate()).go();

        mNeverShowCheck = (CheckedTextView)findViewById(R.id.period_never_show_check);
        mButton = (Button)findViewById(R.id.period_service_button);
        mCloseBtn = (RelativeLayout)findViewById(R.id.promotion_period_close_btn);

        mNeverShowCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked state is flipped by hand on each click, and the matching boolean is
                // saved at once. Closing the dialog without a click leaves the stored flag as it
                // was.
                if(mNeverShowCheck.isChecked()){
                    mNeverShowCheck.setChecked(false);
                    SecurePrefManager.with(PromotionPeriodDlg.this.getContext()).set("period_service_never_show").value(false).go();

                } else {
                    mNeverShowCheck.setChecked(true);
                    SecurePrefManager.with(PromotionPeriodDlg.this.getContext()).set("period_service_never_show").value(true).go();
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The listener is notified before dismiss, and the dialog closes even when no listener is
        // set.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onPeriodServiceOpen();
                }

                dismiss();
            }
        });
    }

    public interface onPeriodServiceListener{
        void onPeriodServiceOpen();
    }
}
