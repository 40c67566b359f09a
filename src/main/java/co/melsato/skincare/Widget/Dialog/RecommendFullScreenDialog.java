/*
 * Shows a full-screen dialog for one recommendation case, with a close area and one action button.
 * The caller sets the case type and the listener through the chained setters before showing it.
 * onCreate inflates the layout and looks up the views; onAttachedToWindow then fills the title,
 * image, description and button text for that type and wires both clicks. The close area only
 * dismisses the dialog. The action button passes the type and the dialog to the listener, which
 * decides what happens next, including whether to dismiss.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.R;
import co.melsato.skincare.WaySkinCareApplication;

public class RecommendFullScreenDialog extends Dialog {

    private RelativeLayout mCloseLayout;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private ImageView mImageView;
    private Button mActionButton;
    /**
     * Read in onAttachedToWindow to choose the texts and image, and passed back on the action
     * click, so it must be set before the dialog is shown.
     */
    private RecommendCaseType mType;
    /**
     * Optional; when it is null, the action button does nothing.
     */
    private onActionListener mListener;

    /**
     * A title of three or more lines gives the image a top margin from a dimension resource.
     * Shorter titles keep the layout's own params. Posted to the title, so the line count is read
     * once the title is laid out; before that it is 0.
     */
    private final Runnable mTitleMarginUpdate = new Runnable() {
        @Override
        public void run() {
            if (mTitleTextView.getLineCount() >= 3){
                // These new params replace the image's params from the layout, including any
                // RelativeLayout rules, and keep only the top margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int marginTop = getContext().getResources().getDimensionPixelOffset(2131165486);
                params.setMargins(0,marginTop, 0, 0);
                mImageView.setLayoutParams(params);
            }
        }
    };


    /**
     * Returns this so the type and listener setters can be chained before show().
     */
    public RecommendFullScreenDialog setType(RecommendCaseType type) {
        mType = type;

        return this;
    }

    public RecommendFullScreenDialog setListener(onActionListener listener) {
        mListener = listener;

        return this;
    }


    public RecommendFullScreenDialog(Context context) {
        // Passes a fixed theme style to the base dialog.
        super(context, 2131755205);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Called before setContentView, because the platform requires window features to be
        // requested before content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( 2131427703);

        // Views are looked up here and used in onAttachedToWindow, which runs after onCreate once
        // the dialog is shown.
        mCloseLayout = (RelativeLayout)findViewById(R.id.actionbar_close_layout_container);
        mTitleTextView = (TextView)findViewById(R.id.rec_dlg_no_result_title);
        mImageView = (ImageView)findViewById(R.id.rec_dlg_no_result_img);
        mDescriptionTextView = (TextView)findViewById(R.id.rec_dlg_no_result_desc);
        mActionButton = (Button)findViewById(R.id.rec_dlg_no_result_button);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttachedToWindow() {
        // Each case sets its own title, description and image. The button text depends on whether
        // a user session exists, and all three cases use the same string when there is no session.
        switch (mType){
            case RECOMMEND_PERIOD_TYPE:
                mTitleTextView.setText(2131689817);
                // Posting waits until the title has been measured with its new text; a direct call
                // would read the line count from before layout.
                mTitleTextView.post(mTitleMarginUpdate);

                mImageView.setBackgroundResource(2131231603);

                mDescriptionTextView.setText(2131689816);
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    mActionButton.setText(2131690076);
                }else {
                    mActionButton.setText(2131689767);
                }
                break;

            case RECOMMEND_SKIN_TYPE:
                mTitleTextView.setText(2131689851);
                mDescriptionTextView.setText(2131689850);
                mTitleTextView.post(mTitleMarginUpdate);

                mImageView.setBackgroundResource(2131231604);
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    mActionButton.setText(2131689853);
                }else {
                    mActionButton.setText(2131689767);
                }
                break;

            case RECOMMEND_ANALYSIS_COSMETIC_TYPE:
                mTitleTextView.setText(2131689841);
                mDescriptionTextView.setText(2131689840);

                mTitleTextView.post(mTitleMarginUpdate);

                mImageView.setBackgroundResource(2131231602);
                if (WaySkinCareApplication.getInstance().isUserSession())
                    mActionButton.setText(2131689839);
                else {
                    mActionButton.setText(2131689767);
                }
                break;
        }

        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The listener also receives this dialog, so it can dismiss it after acting.
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onAction(mType, RecommendFullScreenDialog.this);
                }
            }
        });
    }


    /**
     * Callback for the action button; the implementer gets the current case type and this dialog.
     */
    public interface onActionListener {
        public void onAction(RecommendCaseType type, RecommendFullScreenDialog dlg);
    }
}
