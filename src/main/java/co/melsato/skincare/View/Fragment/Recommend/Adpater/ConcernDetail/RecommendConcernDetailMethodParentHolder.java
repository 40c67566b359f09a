/*
 * Shows the header row of an expandable section and keeps its arrow icon in step with the expanded
 * state. setExpanded snaps the arrow to 180 or 0 degrees, while onExpansionToggled plays a short
 * turning animation. Both call the base holder first and only touch the arrow on API 11 and above.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.ConcernDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortParentItem;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class RecommendConcernDetailMethodParentHolder extends ParentViewHolder {

    private ImageView mDetailArrowImage;

    public RecommendConcernDetailMethodParentHolder(View itemView) {
        super(itemView);

        mDetailArrowImage = (ImageView) itemView.findViewById(R.id.concern_detail_method_parent_item_arrow);
    }

    public void bind(Context context, RecommendRegionSortParentItem parentItem, int position) {
    }


    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // setRotation exists only from Honeycomb, which is why the method carries the NewApi
        // suppression. On older devices the arrow keeps its default angle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mDetailArrowImage.setRotation(180f);
            }
            else {
                mDetailArrowImage.setRotation(0f);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(180f,
                    0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            else {
                rotateAnimation = new RotateAnimation(-180f,
                    0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            // The animation pivots on the arrow's centre, since 0.5 is relative to its own width
            // and height, and it is drawn on top of the view's rotation property. fillAfter keeps
            // the end offset of 0, so after 200 ms the arrow rests at the angle held by its
            // rotation property.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mDetailArrowImage.startAnimation(rotateAnimation);
        }
    }
}
