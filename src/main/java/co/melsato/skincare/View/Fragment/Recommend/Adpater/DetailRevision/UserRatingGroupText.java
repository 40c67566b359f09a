/*
 * A view that shows the text of one common_ground entry, with a check icon on the entry at index
 * 0. setItem and setIndex only store values; the text and icon are applied in onAttachedToWindow.
 * Both must therefore be called before the view is attached, as the adapter does before addView,
 * and they are applied again on each later attach.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateResultRecommendListGroup;
import co.melsato.skincare.R;

public class UserRatingGroupText extends RelativeLayout {
    private TextView mTextView;
    private EvaluateResultRecommendListGroup common_group;
    /**
     * Starts at -1, so no icon is shown unless setIndex(0) is called.
     */
    private int mIndex = -1;

    public UserRatingGroupText(Context context) {
        this(context, null);
    }

    public UserRatingGroupText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so the layout is inflated for each of them.
     */
    public UserRatingGroupText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserRatingGroupText setItem(EvaluateResultRecommendListGroup group){
        common_group = group;
        return this;
    }

    public UserRatingGroupText setIndex(int index){
        mIndex = index;
        return this;
    }

    private void init(Context context){
        // Inflates the tag layout into this view, so match_tag_text can be found as a child.
        inflate(context, R.layout.view_cosmetic_match_tag_layout, this);
        mTextView = (TextView) findViewById(R.id.match_tag_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no item set, the text keeps the layout's default and no icon is added.
        if(common_group != null){
            mTextView.setText(common_group.getText());
            // only the first matching tag gets the check icon
            if(mIndex == 0)
                mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cosmetic_matching_check, 0, 0, 0);
        }
    }

    /**
     * Only calls the superclass and keeps no state of its own.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
