/*
 * Shows one keyword as a label and recolors it when marked selected. Values given through the
 * chained setText and setSelect are applied only in onAttachedToWindow.
 */
package co.melsato.skincare.Widget.SkinTypeView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class SkinTypeKeywordView extends RelativeLayout{

    private String keyword;
    private TextView mTextView;
    private boolean isSelected = false;

    public SkinTypeKeywordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public SkinTypeKeywordView(Context context) {
        this(context, null);
    }

    public SkinTypeKeywordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTypeKeywordView setText(String text){
        this.keyword = text;
        return this;
    }

    public SkinTypeKeywordView setSelect(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.view_skintype_keyword, this);
        mTextView = (TextView) findViewById(R.id.textView_keyword);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null or empty keyword leaves whatever text the inflated layout already holds.
        if (!TextUtils.isEmpty(keyword)){
            mTextView.setText(keyword);
        }
        // There is no else branch, so an unselected view keeps the layout's own colors, and
        // clearing the flag after a selected attach does not undo the pink styling.
        if (isSelected){
            mTextView.setTextColor(getResources().getColor(R.color.joined_star_color));
            mTextView.setBackgroundColor(getResources().getColor(R.color.colorStartPink));
        }
    }
}
