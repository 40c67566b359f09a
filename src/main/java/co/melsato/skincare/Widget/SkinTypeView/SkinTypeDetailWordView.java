/*
 * Renders one skin-type word as a styled label that inflates its own layout. Callers chain setText
 * and setSelection before attaching; onAttachedToWindow then picks text color and background from
 * three cases: the empty-data string, a match, or neither.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinTypeDetailWordView extends RelativeLayout {

    private TextView mSkinTypeText;
    private String mSkinTypeString;
    /**
     * Read only in onAttachedToWindow, so changing it after attach shows no effect until the view
     * is attached again.
     */
    private boolean isMatching = false;
    private int mLevel = 0;

    public SkinTypeDetailWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public SkinTypeDetailWordView(Context context) {
        this(context, null);
    }

    public SkinTypeDetailWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called with a non-null value before attach, since onAttachedToWindow calls equals on
     * this string.
     */
    public SkinTypeDetailWordView setText(String text){
        mSkinTypeString = text;
        return this;
    }

    public SkinTypeDetailWordView setSelection(boolean isMatching){
        this.isMatching = isMatching;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.view_skintype_detail_word, this);
        mSkinTypeText = (TextView) findViewById(R.id.textView_typeWord);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The empty-data placeholder only gets the light pink text color and no background, even
        // when isMatching is true; the selected state set below still follows isMatching.
        if (mSkinTypeString.equals(getResources().getString(R.string.empty_data))){
            mSkinTypeText.setTextColor(getResources().getColor(R.color.colorDeepPink_light));
        } else if (isMatching) {
            mSkinTypeText.setTextColor(getResources().getColor(R.color.colorStartPink));
            mSkinTypeText.setBackgroundResource(R.drawable.shape_skintype_detail_button_activate);

        }else {
            mSkinTypeText.setTextColor(getResources().getColor(R.color.colorMainBlack));
            mSkinTypeText.setBackgroundResource(R.drawable.shape_skintype_detail_button_inactivate);
        }
        mSkinTypeText.setText(mSkinTypeString);
        mSkinTypeText.setSelected(isMatching);

    }
}
