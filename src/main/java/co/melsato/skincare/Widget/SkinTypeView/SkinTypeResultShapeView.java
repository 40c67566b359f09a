/*
 * Shows a keyword as a shaped label; the text given to setText is copied into the inner TextView
 * when the view is attached.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinTypeResultShapeView extends RelativeLayout{

    private String mKeyWordText;
    private TextView mTextView;
    /**
     * -1 means keep the inflated layout's color; any other value is applied on attach.
     */
    private int mTextColor = -1;

    public SkinTypeResultShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public SkinTypeResultShapeView(Context context) {
        this(context, null);
    }

    public SkinTypeResultShapeView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SkinTypeResultShapeView setText(String text){
        this.mKeyWordText = text;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.view_skintype_result_shape, this);
        mTextView = (TextView) findViewById(R.id.textView_result_shape);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so a setText call made after the first attach shows only once the
        // view is attached again.
        mTextView.setText(mKeyWordText);
        if (mTextColor != -1){
            mTextView.setTextColor(mTextColor);
        }
    }
}
