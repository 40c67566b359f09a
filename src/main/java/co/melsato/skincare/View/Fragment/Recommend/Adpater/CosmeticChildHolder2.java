/*
 * Binds a MySkinItemResult into the trouble-card variant of a child row in an expandable
 * recommendation list, with views resolved once in the constructor. Each bind writes the type,
 * brand and name, starts a Glide image load with a placeholder, and either shows the rating
 * comment and star drawable or hides both when the rating is -1. It also installs a click handler
 * on the card that looks up the listener at click time and passes it the item's id. The two
 * helpers map the rating to a color int and a drawable resource; the type and position arguments
 * do not affect what is shown.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CosmeticChildHolder2 extends ChildViewHolder {
    private static final String TAG = CosmeticChildHolder2.class.getSimpleName();
    private RelativeLayout mRecommendCardLayout;

    private TextView mRankingTextView;

    private TextView mProductTextView;

    private ImageView mBrandImageView;

    private TextView mBrandTextView;
    private TextView mStartTextView;
    private ImageView mStarImageView;

    private ImageView mLabelRankingImageView;

    /**
     * Consulted only inside the click handler, so it can be set at any time; null means a click
     * only logs.
     */
    private RecommendDetailListener mListener;

    /**
     * Chainable setter returning this.
     */
    public CosmeticChildHolder2 setListener(RecommendDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Relies on every id being present in the inflated trouble-card layout; a missing one makes
     * the matching field null and bind fails on it.
     */
    public CosmeticChildHolder2(View itemView) {
        super(itemView);
        mRecommendCardLayout = (RelativeLayout) itemView.findViewById(R.id.cosmetic_other_region_trouble_recommend_card);
        mRankingTextView = (TextView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_ranking_textview);
        mBrandImageView = (ImageView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_brand_imageview);
        mProductTextView = (TextView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_product_textview);
        mBrandTextView = (TextView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_brand_textview);
        mStartTextView = (TextView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_star_textview);
        mStarImageView = (ImageView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_star_imageview);
        mLabelRankingImageView = (ImageView) itemView.findViewById(R.id.cosmetic_other_region_card_trouble_label_ranking_imageview);
    }

    /**
     * A null item is skipped entirely and the views keep their last content. For a non-null item
     * every view is rewritten and the click listener replaced, which recycling needs so no state
     * leaks from a previous item.
     */
    public void bind(final MySkinItemResult mItem, Context context, RecommendCaseType type, int position) {
        if (mItem != null) {
            mRankingTextView.setText(mItem.getType());
            // Glide loads the image off the main thread for this context's lifecycle, showing the
            // placeholder resource meanwhile and caching the original source on disk.
            Glide.with(context).load(mItem.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(2131231569)
                    .into(mBrandImageView);

            // Brand text goes into the view named for the product; the name goes into the view
            // named for the brand.
            mProductTextView.setText(mItem.getBrand());


            mBrandTextView.setText(mItem.getName());

            // -1 marks an unrated item; hiding with INVISIBLE keeps the star area's space so the
            // row's layout stays the same.
            if (mItem.getStar() != -1) {
                mStartTextView.setVisibility(View.VISIBLE);
                mStarImageView.setVisibility(View.VISIBLE);
                mStartTextView.setText(mItem.getStar_comment());
                mStartTextView.setTextColor(getStartCommentColor(context, mItem.getStar()));
                mStarImageView.setBackgroundResource(getRecommendStarResource(mItem.getStar()));
            } else {
                mStartTextView.setVisibility(View.INVISIBLE);
                mStarImageView.setVisibility(View.INVISIBLE);
            }

            // Captures the final item, so the id passed on is the one from the most recent bind of
            // this holder.
            mRecommendCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e(TAG, "onClick");

                    if (mListener != null) {
                        mListener.onRecommendDetail(mItem.getId());
                    }
                }
            });
        }
    }

    /**
     * Returns one color for ratings 1 to 3 and another for 4 to 5; every other value gives 0,
     * which is transparent as an ARGB color.
     */
    public int getStartCommentColor(Context context, int step) {
        int startCommentColor = 0x00;
        switch (step) {
            case 1:
            case 2:
            case 3:
                startCommentColor = context.getResources().getColor(2131099914);
                break;
            case 4:
            case 5:
                startCommentColor = context.getResources().getColor(2131099912);
                break;
        }
        return startCommentColor;
    }

    /**
     * Distinct drawables for ratings 5, 4, 3 and 2; rating 1 and out-of-range values use the
     * default, the same id the variable is initialised to.
     */
    public int getRecommendStarResource(int step) {
        int resourceId = 2131231240;
        switch (step) {
            case 5:
                resourceId = 2131231236;
                break;
            case 4:
                resourceId = 2131231237;
                break;
            case 3:
                resourceId = 2131231238;
                break;
            case 2:
                resourceId = 2131231239;
                break;
            default:
                resourceId = 2131231240;
                break;
        }
        return resourceId;
    }
}
