/*
 * Shows one skin-result keyword from an inflated layout. setText only stores the string, and
 * onAttachedToWindow applies it to keywordSkinTextView. Text must therefore be set before
 * attaching, or it will not appear until the next attach.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinResultKeyWordView extends RelativeLayout {

    private TextView mTextView;
    private String  mKeyWordText;

    public SkinResultKeyWordView(Context context) {
        this(context,null);
    }

    public SkinResultKeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkinResultKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Only stores the text and returns this, so calls can chain before attachment.
     */
    public SkinResultKeyWordView setText(String text){
        mKeyWordText = text;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.layout_skinresult_keyword,this);

        mTextView = (TextView)findViewById(R.id.keywordSkinTextView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The stored text is applied here, once per attach.
        mTextView.setText(mKeyWordText);
    }
}
