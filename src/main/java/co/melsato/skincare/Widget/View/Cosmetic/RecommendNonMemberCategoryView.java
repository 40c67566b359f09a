/*
 * Shows a sign-up prompt and forwards its button click to an optional listener.
 */
package co.melsato.skincare.Widget.View.Cosmetic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

public class RecommendNonMemberCategoryView extends RelativeLayout {

    /**
     * Public, so callers can reach the button directly.
     */
    public Button mButton;

    private onSignUpClickListener mListener;

    public RecommendNonMemberCategoryView(Context context) {
        this(context, null);
    }

    public RecommendNonMemberCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendNonMemberCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendNonMemberCategoryView setListener(onSignUpClickListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_signup_recommend_layout, this);
        mButton = (Button) findViewById(R.id.signupButton);

        // mListener is read at click time, so a listener set after init still receives clicks;
        // with none set, a click does nothing.
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onSignUp();
                }
            }
        });

    }

    /**
     * Callback for the sign-up button.
     */
    public interface onSignUpClickListener {
        void onSignUp();
    }
}
