/*
 * Shows a dialog describing the user's current period stage. Callers build it, pass a
 * ReceivePeriod through setDetailData, then show it. onCreate inflates the layout and wires the
 * close button, and onAttachedToWindow fills the views from the stored data. The data must be set
 * before show(), because it is read only when the window attaches. Views are filled only when the
 * result string equals the "__SVR_MSG_EXISTPERIOD__" marker; otherwise they keep their layout
 * defaults.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melsato.skincare.Model.Period.ReceivePeriod;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.SkinTypeView.PeriodKeyWordView;
import co.melsato.skincare.Widget.View.PredicateLayout;

import java.util.Locale;

public class PeriodDetailDlg extends Dialog {
    private ImageButton               mCloseBtn;
    private TextView                  mPeriodStageText;
    private TextView                  mPeriodDescText;
    private TextView                  mBottomDescText;
    /**
     * Filled in onCreate from an integer array resource.
     */
    private int[]                     mPeriodColorArray;
    /**
     * String resource ids indexed by stage - 1, so stages 1 to 4 map to indexes 0 to 3; a stage
     * outside 1 to 4 throws ArrayIndexOutOfBoundsException in onAttachedToWindow.
     */
    private int[]                     mPeriodTextLevel = {2131690087, 2131690084, 2131690088, 2131690085};
    private PredicateLayout           mPeriodTipLayout;
    private ReceivePeriod             receivePeriod;

    public PeriodDetailDlg(Context context) {
        // Delegates with a fixed dialog style resource.
        this(context, 2131755197);
    }

    public PeriodDetailDlg(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns this so creation, data and show can be chained; it must run before show() for the
     * data to appear.
     */
    public PeriodDetailDlg setDetailData(ReceivePeriod data){
        this.receivePeriod = data;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427656);
        // Touching outside does not close the dialog, so the close button is the visible way out.
        setCanceledOnTouchOutside(false);

        Utils.setAnalysis("POPUP", "DASHBOARD", "P_D_DT_PERIOD", "팝업_생리주기자세히보기");
        Utils.setScreenGoogleAnalysis("팝업_생리주기자세히보기");

        mCloseBtn = (ImageButton) findViewById(R.id.PeriodDetail_close_btn);
        mPeriodStageText  = (TextView) findViewById(R.id.PeriodDetail_stage_text);
        mPeriodDescText = (TextView) findViewById(R.id.PeriodDetail_desc_text);
        mBottomDescText = (TextView) findViewById(R.id.PeriodDetail_bottom_desc_text);
        mPeriodTipLayout = (PredicateLayout) findViewById(R.id.PeriodDetail_tip_layout);
        mPeriodColorArray = getContext().getResources().getIntArray(2130903057);
        // With a Japanese default locale the bottom description is shrunk to 8sp; the same check
        // is repeated in onAttachedToWindow.
        if(Locale.getDefault().getLanguage().equals("ja")){
            mBottomDescText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }

        mCloseBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after onCreate, so every view field is already bound here; getResult() must be
        // non-null or equals throws.
        if(receivePeriod != null && receivePeriod.getResult().equals("__SVR_MSG_EXISTPERIOD__")) {
            if(Locale.getDefault().getLanguage().equals("ja")){
                mBottomDescText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
            StringBuilder mPeriodStageStringBuilder = new StringBuilder();
            mPeriodStageStringBuilder.append(String.format(getContext().getResources().getString(2131690063), getContext().getResources().getString(mPeriodTextLevel[receivePeriod.getStage() - 1])));
            // The stage label is looked up by stage, e.g. stage 3 reads mPeriodTextLevel[2].
            mPeriodStageText.setText(getContext().getResources().getString(mPeriodTextLevel[receivePeriod.getStage() - 1]));
            StringBuilder mPeriodCommentStringBuilder = new StringBuilder();
            // The comment comes first, and the tip follows on a new line only when it is non-null.
            mPeriodCommentStringBuilder.append(receivePeriod.getComment());
            if(receivePeriod.getTip() != null){
                mPeriodCommentStringBuilder.append("\n");
                mPeriodCommentStringBuilder.append(receivePeriod.getTip());
            }
            mPeriodDescText.setText(mPeriodCommentStringBuilder.toString());
            // Lets the description scroll inside its TextView when the text is longer than the
            // view.
            mPeriodDescText.setMovementMethod(new ScrollingMovementMethod());
            // Clears keyword views from an earlier attach so that showing the dialog again does
            // not duplicate them.
            mPeriodTipLayout.removeAllViews();
            // keywords shown for each period stage (stage is 1-based)
            switch (receivePeriod.getStage() - 1) {
                // Stage 1; some keyword strings are reused across stages, e.g. the second one here
                // also appears for stage 2.
                case 0:
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690065)));
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690072)));
                    break;
                case 1:
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690073)));
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690072)));
                    break;
                case 2:
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690075)));
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690083)));
                    break;
                // Stage 4 is the only stage with three keywords.
                case 3:
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690083)));
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690061)));
                    mPeriodTipLayout.addView(new PeriodKeyWordView(getContext()).setText(getContext().getResources().getString(2131690074)));
                    break;
                default:
                    break;
            }
        }
    }
}
