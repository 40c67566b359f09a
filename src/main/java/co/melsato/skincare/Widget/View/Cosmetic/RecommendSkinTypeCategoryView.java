/*
 * Shows the first item of an environment item's result in an embedded RecommendCardView. It passes
 * the case type down, so that card can draw its star comment. On attach it configures the card and
 * relays the card's detail clicks to this view's listener. Only the item at index 0 is used; the
 * rest of the list is not shown.
 */
package co.melsato.skincare.Widget.View.Cosmetic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.EnvironmentItem;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;

public class RecommendSkinTypeCategoryView extends RelativeLayout {
    private EnvironmentItem mItem;
    private RecommendDetailListener mListener;

    /**
     * Passed on to the embedded card; the default environment type makes the card hide its
     * comment.
     */
    private RecommendCaseType mType = RecommendCaseType.RECOMMEND_ENV_TYPE;

    private LinearLayout mMoreLayout;
    private ImageView mMoreImageView;

    /**
     * Declared in the inflated layout rather than created in code.
     */
    private RecommendCardView mRecommendCardView;

    public RecommendSkinTypeCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendSkinTypeCategoryView(Context context) {
        this(context, null);
    }

    public RecommendSkinTypeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSkinTypeCategoryView setItem(EnvironmentItem item) {
        this.mItem = item;
        return this;
    }

    public RecommendSkinTypeCategoryView setType(RecommendCaseType type) {
        this.mType = type;
        return this;
    }

    public RecommendSkinTypeCategoryView setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_recommend_skintype_category_card, this);

        mMoreLayout = (LinearLayout) findViewById(R.id.moreLinearLayout);
        mMoreImageView = (ImageView) findViewById(R.id.moreImageView);
        // The cast requires the layout's recommendCardView to be a RecommendCardView.
        mRecommendCardView = (RecommendCardView) findViewById(R.id.recommendCardView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With an empty list the card gets no item, so it keeps the layout defaults.
        if (mItem != null && mItem.getResult().getItems().size() > 0) {
            // The card reads its item and type only in its own onAttachedToWindow, so the values
            // set here show only if that call comes afterwards.
            mRecommendCardView.setItem(mItem.getResult().getItems().get(0)).setType(mType).setListener(new RecommendDetailListener() {
                @Override
                public void onRecommendDetail(String id) {
                    if(mListener != null) {
                        mListener.onRecommendDetail(id);
                    }
                }

                @Override
                public void onSkinTypeTest() {

                }
            });

        }
    }
}
