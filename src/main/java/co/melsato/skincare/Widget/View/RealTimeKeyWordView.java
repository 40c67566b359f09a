/*
 * A keyword chip: it inflates its layout into itself, then holds a string that is copied into the
 * inner TextView when the view is attached to a window.
 */
package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class RealTimeKeyWordView extends RelativeLayout {
    private TextView mTextView;
    private String mKeyWordText;
    public RealTimeKeyWordView(Context context) {
        this(context, null);
    }

    public RealTimeKeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the text and returns this, so calls can be chained. The TextView is updated in
     * onAttachedToWindow, so text set after attachment does not show until the view is attached
     * again.
     */
    public RealTimeKeyWordView setText(String text) {
        mKeyWordText = text;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.real_timr_key_word_view_layout, this);
        mTextView = (TextView) findViewById(R.id.key_word_tv);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pushes the stored text into the TextView, which may be null if setText was never called.
        mTextView.setText(mKeyWordText);
    }
}
