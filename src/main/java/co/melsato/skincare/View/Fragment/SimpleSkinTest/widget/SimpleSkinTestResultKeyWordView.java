/*
 * A compound view holding one TextView from its layout. setText only stores the string; the string
 * reaches the TextView when the view is attached to a window. A setText call made after attachment
 * is therefore not visible until the view is attached again.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SimpleSkinTestResultKeyWordView extends RelativeLayout {

    private TextView        mTextView;
    private String          mKeyWordText = "";

    public SimpleSkinTestResultKeyWordView(Context context) {
        this(context, null);
    }

    public SimpleSkinTestResultKeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSkinTestResultKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so creation and text can be chained before the view is added to a parent.
     */
    public SimpleSkinTestResultKeyWordView setText(String text) {
        this.mKeyWordText=text;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_skintest_result_keyword, this);

        mTextView = (TextView) findViewById(R.id.word_text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // TextUtils.isEmpty is true for null and "", so either value leaves the layout's own text
        // in place.
        if(!TextUtils.isEmpty(mKeyWordText)) {
            mTextView.setText(mKeyWordText);
        }
    }

}
