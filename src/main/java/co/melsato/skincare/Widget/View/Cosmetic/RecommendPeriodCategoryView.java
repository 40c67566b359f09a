/*
 * Builds the same card list as the category view, but from an EnvironmentCategoryItem that holds
 * the title and items directly. It reuses the category layout, builds one RecommendCardView per
 * item on attach and relays card clicks to the listener given through setListener.
 */
package co.melsato.skincare.Widget.View.Cosmetic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.EnvironmentCategoryItem;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;

public class RecommendPeriodCategoryView extends RelativeLayout{
    private EnvironmentCategoryItem mItem;
    private RecommendDetailListener mListener;

    private TextView mRecommendCategoryText;
    private LinearLayout mRecommendCradLayout;

    public RecommendPeriodCategoryView(Context context) {
        this(context, null);
    }

    public RecommendPeriodCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPeriodCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecommendPeriodCategoryView setItem(EnvironmentCategoryItem item){
        this.mItem = item;
        return this;
    }
    public RecommendPeriodCategoryView setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    private void init(Context context) {
        // Shares the layout of RecommendCategoryView, so the same two ids are found.
        inflate(context, R.layout.view_recommend_category_layout, this);
        mRecommendCategoryText = (TextView) findViewById(R.id.recommendCategoryText);
        mRecommendCradLayout = (LinearLayout) findViewById(R.id.recommendCradLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checks both the item and its list for null. When there is nothing to show, the old title
        // and cards stay in place, because clearing happens only inside this branch.
        if (mItem != null && mItem.getItems() != null && mItem.getItems().size() > 0) {
            mRecommendCategoryText.setText(mItem.getCategory());
            // Clearing before adding keeps a second attach from doubling the cards.
            mRecommendCradLayout.removeAllViews();

                for (int i = 0; i < mItem.getItems().size(); i++) {
                    // Each card keeps the default environment type, so it hides its star comment.
                    mRecommendCradLayout.addView(new RecommendCardView(getContext()).setItem(mItem.getItems().get(i)).setListener(new RecommendDetailListener() {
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
