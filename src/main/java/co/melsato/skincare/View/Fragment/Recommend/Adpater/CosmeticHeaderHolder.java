/*
 * Drives the header row of an expandable group: it shows the group's category title and a
 * RecommendCardView1 for the group's header item, and rotates an arrow to show whether the group
 * is open. bind fills the title and card and routes a card click through this holder's own
 * RecommendDetailListener. setExpanded sets the arrow's resting angle with no animation, while
 * onExpansionToggled plays a short rotation animation when the user toggles the group.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.View.Cosmetic.RecommendCardView1;

public class CosmeticHeaderHolder extends ParentViewHolder {
    private ImageView mArrowImageView;
    private TextView mCategoryTextView;
    /**
     * Shows the HeaderData's header item, which is separate from the group's child list.
     */
    private RecommendCardView1 mRecommendCardView;

    private RecommendDetailListener mListener;

    public CosmeticHeaderHolder(View itemView) {
        super(itemView);
        mCategoryTextView = (TextView) itemView.findViewById(R.id.recommend_cosmetic_view_category_title_text);
        mRecommendCardView = (RecommendCardView1) itemView.findViewById(R.id.cosmetic_old_skin_trouble_recommend_card);
        mArrowImageView = (ImageView) itemView.findViewById(R.id.cosmetic_old_skin_arrow_view);
    }

    public CosmeticHeaderHolder setListener(RecommendDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Calls getHeaderItem() on every click, so a HeaderData with a null header item fails inside
     * the card setup or the click.
     */
    public void bind(final HeaderData item) {
        mCategoryTextView.setText(item.getCategory());

        mRecommendCardView.setItem(item.getHeaderItem())
                .setType(RecommendCaseType.RECOMMEND_SKIN_TYPE)
                .setListener(new RecommendDetailListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if (mListener != null) {
                            mListener.onRecommendDetail(item.getHeaderItem().getId());
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {

                    }
                });
    }

    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // setRotation exists only from HONEYCOMB (API 11), hence the runtime check and the NewApi
        // suppression; older devices keep the arrow unrotated. Expanded shows the arrow turned 180
        // degrees, collapsed at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mArrowImageView.setRotation(180f);
            } else {
                mArrowImageView.setRotation(0f);
            }
        }
    }

    /**
     * Runs the toggle animation over the arrow's current state instead of setting the angle
     * directly.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // Both directions animate from an offset of plus or minus 180 degrees back to 0,
            // pivoting on the arrow's centre (0.5 of its own width and height), so the arrow
            // visibly spins half a turn.
            if (expanded) { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(180f,
                        0f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            } else { // rotate clockwise
                rotateAnimation = new RotateAnimation(-180f,
                        0f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            }

            // Lasts 200 ms; setFillAfter(true) keeps the final transform after the animation ends
            // instead of snapping back to the pre-animation state.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mArrowImageView.startAnimation(rotateAnimation);
        }
    }
}
