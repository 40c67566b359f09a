/*
 * Shows a category title followed by one RecommendCardView per item in the environment item's
 * result. The cards are rebuilt on every attach, and each card's detail clicks are relayed to this
 * view's listener.
 */
package co.melsato.skincare.Widget.View.Cosmetic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.EnvironmentItem;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;

public class RecommendCategoryView extends LinearLayout{

    private EnvironmentItem mItem;
    /**
     * Receives the ids relayed from the child cards; calls are skipped while it is null.
     */
    private RecommendDetailListener mListener;

    private TextView mRecommendCategoryText;
    private LinearLayout mRecommendCradLayout;

    public RecommendCategoryView(Context context) {
        this(context, null);
    }

    public RecommendCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendCategoryView setItem(EnvironmentItem item){
        this.mItem = item;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_recommend_category_layout, this);
        mRecommendCategoryText = (TextView) findViewById(R.id.recommendCategoryText);
        mRecommendCradLayout = (LinearLayout) findViewById(R.id.recommendCradLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means a re-attach does not duplicate cards, and an empty list leaves no
        // cards. The title is left unchanged in that case.
        mRecommendCradLayout.removeAllViews();
        if (mItem != null && mItem.getResult().getItems().size() > 0) {
            mRecommendCategoryText.setText(mItem.getResult().getCategory());

            for (int i = 0; i < mItem.getResult().getItems().size(); i++) {
                // Each card gets its item before it is added, so its own attach can bind it. No
                // setType is called, so the cards use the environment default and hide their star
                // comments.
                mRecommendCradLayout.addView(new RecommendCardView(getContext()).setItem(mItem.getResult().getItems().get(i)).setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if(mListener != null) {
                            mListener.onRecommendDetail(id);
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                }));
            }
        }
    }
}
