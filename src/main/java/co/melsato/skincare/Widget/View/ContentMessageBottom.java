/*
 * Inflates a layout holding a single button and reports presses of that button as onYes to a
 * listener supplied by the owner.
 */
package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.R;

public class ContentMessageBottom extends RelativeLayout implements View.OnClickListener {

    private Button mMoreTipBtn;
    private onContentAnswerListener mListener;

    public ContentMessageBottom(Context context) {
        this(context, null);
    }

    public ContentMessageBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMessageBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so it can be chained after construction, and it may be called at any time
     * because the click handler reads the field when the press happens.
     */
    public ContentMessageBottom setListener(onContentAnswerListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        // Inflation must come before findViewById, which looks only inside the inflated children.
        inflate(context, 2131427433, this);

        mMoreTipBtn = (Button) findViewById(R.id.content_message_more_tip_btn);
        mMoreTipBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses made before a listener is set, or after it is set to null, are ignored.
                if (mListener != null) {
                    mListener.onYes();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {

    }

    public interface onContentAnswerListener {
        void onYes();
    }
}
