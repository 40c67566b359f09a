/*
 * Binds one child row of the expandable recommendation detail list. bind first sets the compare
 * text and a green or red circle background from the item analysis's star comment and its two
 * types. It then fills the case container with an analysis view chosen by two flags, isMe and
 * isProduct. These flags are fields of the holder, so their values carry over between binds.
 * Skin-type-test clicks from either analysis view are forwarded to the listener given through
 * setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemAnalysis.RecommendationSkinTypeAnalysisMoistureView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemAnalysis.RecommendationSkinTypeAnalysisNothingView;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class RecommendDetailMySkinChildHolder extends ChildViewHolder {

    private RelativeLayout mCaseView;

    private LinearLayout mCompareLayout;
    private TextView mCompareText;
    private ImageView mCompareImage;

    private RecommendDetailListener mListener;

    private boolean isMoistItem = false;
    private boolean isMoistMyItem = false;
    private boolean isFuncItem = false;
    private boolean isFuncMyItem = false;

    /**
     * Set in bind from whether the analysis has a product type and a user type. They are assigned
     * only when the item has an analysis, so a bind without one keeps the values from this
     * holder's previous bind.
     */
    private boolean isProduct = false;
    private boolean isMe = false;

    /**
     * Returns this for chaining. The listener is read only when an analysis view's button is
     * clicked, so it may be set before or after bind.
     */
    public RecommendDetailMySkinChildHolder setListener(RecommendDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    public RecommendDetailMySkinChildHolder(View itemView) {
        super(itemView);
        mCaseView = (RelativeLayout) itemView.findViewById(R.id.view_recommend_detail_child_case);

        mCompareLayout = (LinearLayout) itemView.findViewById(R.id.view_recommend_detail_child_compare_layout);
        mCompareText = (TextView) itemView.findViewById(R.id.view_recommend_detail_child_compare_text);
        mCompareImage = (ImageView) itemView.findViewById(R.id.view_recommend_detail_child_compare_image);
    }

    public void bind(Context context, CosmeticRevisionSortChildItem item) {

        // Product and user skin types decide which analysis view is shown
        if (item.getItemAnalysis() != null) {
            // A non-empty star comment is shown with the green circle; otherwise the not-ready
            // string and the red circle are used.
            if (!TextUtils.isEmpty(item.getItemAnalysis().getStar_comment())) {
                mCompareText.setText(item.getItemAnalysis().getStar_comment());
                mCompareImage.setBackgroundResource(R.drawable.profile_circle_dongle_green);
            } else {
                mCompareImage.setBackgroundResource(R.drawable.profile_circle_x_deep_red);
                mCompareText.setText(R.string.recommend_detail_compare_ready);
            }
            // A missing product type or user type overwrites the text and image set above with the
            // not-ready state. The comment therefore appears only when it is non-empty and both
            // types are present.
            if (item.getItemAnalysis().getItem_type() != null) {
                isProduct = true;
            } else {
                isProduct = false;
                mCompareImage.setBackgroundResource(R.drawable.profile_circle_x_deep_red);
                mCompareText.setText(R.string.recommend_detail_compare_ready);
            }

            if (item.getItemAnalysis().getMy_type() != null) {
                isMe = true;
            } else {
                isMe = false;
                mCompareImage.setBackgroundResource(R.drawable.profile_circle_x_deep_red);
                mCompareText.setText(R.string.recommend_detail_compare_ready);
            }
        }
        // Clearing first stops views added by an earlier bind of this recycled holder from piling
        // up.
        mCaseView.removeAllViews();

        // Both types present gives the moisture analysis view. A product type without a user type
        // gives the nothing view, which has the same skin-type-test callback. With no product
        // type, the container stays empty.
        if (isMe && isProduct) {
            mCaseView.addView(new RecommendationSkinTypeAnalysisMoistureView(context)
                    .setItem(item)
                    .setListener(new RecommendationSkinTypeAnalysisMoistureView.onButtonClickListener() {
                        @Override
                        public void onSkinTypeTest() {
                            if (mListener != null) {
                                mListener.onSkinTypeTest();
                            }
                        }
                    }));
        } else if (!isMe && isProduct) {
            mCaseView.addView(new RecommendationSkinTypeAnalysisNothingView(context)
                    .setItem(item)
                    .setListener(new RecommendationSkinTypeAnalysisNothingView.onButtonClickListener() {
                        @Override
                        public void onSkinTypeTest() {
                            if (mListener != null) {
                                mListener.onSkinTypeTest();
                            }
                        }
                    }));
        }
    }
}
