/*
 * Wraps the single subtext TextView from its layout. Text given to setText is held in a field and
 * copied into the TextView in onAttachedToWindow. As a result, the text must be set before the
 * view is attached.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SimpleSkinTestResultSubTextView extends RelativeLayout {

    private TextView        mTextView;
    private String          mKeyWordText = "";

    public SimpleSkinTestResultSubTextView(Context context) {
        this(context, null);
    }

    public SimpleSkinTestResultSubTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSkinTestResultSubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the value and returns this for chaining; nothing on screen changes until the
     * next attach.
     */
    public SimpleSkinTestResultSubTextView setText(String text) {
        this.mKeyWordText=text;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_skintest_result_subtext, this);

        mTextView = (TextView) findViewById(R.id.subtext);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or empty value is skipped, so the TextView keeps whatever text the layout
        // defines.
        if(!TextUtils.isEmpty(mKeyWordText)) {
            mTextView.setText(mKeyWordText);
        }
    }

}
