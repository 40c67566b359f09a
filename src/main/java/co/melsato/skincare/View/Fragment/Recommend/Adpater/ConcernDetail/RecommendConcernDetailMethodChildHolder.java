/*
 * Fills one child row of an expandable concern-detail list. The constructor looks up an image and
 * three text views once, and bind later sets their content from a skin type key. The first and
 * third texts are fixed, while the image and the second text depend on the key.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.ConcernDetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class RecommendConcernDetailMethodChildHolder extends ChildViewHolder {
    private ImageView mImageView;
    private TextView mFirstTextView;
    private TextView mSecondTextView;
    private TextView mThirdTextView;

    public RecommendConcernDetailMethodChildHolder(View itemView) {
        super(itemView);

        mImageView = (ImageView) itemView.findViewById(R.id.recommend_concern_detail_method_child_item_image);
        mFirstTextView = (TextView) itemView.findViewById(R.id.recommend_concern_detail_method_child_item_first);
        mSecondTextView = (TextView) itemView.findViewById(R.id.recommend_concern_detail_method_child_item_second);
        mThirdTextView = (TextView) itemView.findViewById(R.id.recommend_concern_detail_method_child_item_third);
    }

    /**
     * Compares skintype with exact, case-sensitive equals calls. A null skintype throws
     * NullPointerException, and any key other than the five listed leaves the image and second
     * text as they were. The context argument is not read.
     */
    public void bind(Context context, String skintype) {
        mFirstTextView.setText(R.string.recommendation_concern_detail_method_first);
        mThirdTextView.setText(R.string.recommendation_concern_detail_method_third);
        if(skintype.equals("oil_type")) {
            mImageView.setBackgroundResource(R.drawable.drawable_treatment_method_image_oil);
            mSecondTextView.setText(R.string.recommendation_concern_detail_oil);
        } else if(skintype.equals("pigment_type")) {
            mImageView.setBackgroundResource(R.drawable.drawable_treatment_method_image_pigmentation);
            mSecondTextView.setText(R.string.recommendation_concern_detail_pigmentation);
        } else if(skintype.equals("wrinkle_type")) {
            mImageView.setBackgroundResource(R.drawable.drawable_treatment_method_image_wrinkle);
            mSecondTextView.setText(R.string.recommendation_concern_detail_wrinkle);
        } else if(skintype.equals("pore_type")) {
            mImageView.setBackgroundResource(R.drawable.drawable_treatment_method_image_pore);
            mSecondTextView.setText(R.string.recommendation_concern_detail_pore);
        } else if(skintype.equals("none_skin_type")) {
            mImageView.setBackgroundResource(R.drawable.drawable_treatment_method_image_none_skin_type);
            mThirdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_recommendation_dialog_tip_key, 0, 0, 0);
            mSecondTextView.setVisibility(View.GONE);
        }
    }
}
