/*
 * Shows one keyword inside an inflated layout. setText only stores the string, and
 * onAttachedToWindow copies it to the TextView. Text set after attachment therefore does not
 * appear until the view is attached again.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class PeriodKeyWordView extends RelativeLayout {

    private TextView mTextView;
    private String  mKeyWordText;

    public PeriodKeyWordView(Context context) {
        this(context,null);
    }

    public PeriodKeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PeriodKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Stores the text and returns this for chaining; it does not touch the TextView.
     */
    public PeriodKeyWordView setText(String text){
        mKeyWordText = text;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.layout_period_keyword,this);

        mTextView = (TextView)findViewById(R.id.keywordTextView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null keyword reaches setText unchanged.
        mTextView.setText(mKeyWordText);
    }
}
