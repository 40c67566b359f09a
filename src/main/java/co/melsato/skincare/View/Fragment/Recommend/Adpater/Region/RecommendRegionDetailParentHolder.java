/*
 * Header holder for the expandable region detail list that only drives its arrow icon. setExpanded
 * sets the arrow to 180 degrees when open and 0 when closed. onExpansionToggled plays a 200 ms
 * half-turn about the arrow's centre. Both call the superclass first and skip the arrow below API
 * level Honeycomb.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class RecommendRegionDetailParentHolder extends ParentViewHolder {

	private ImageView mDetailArrowImage;

	public RecommendRegionDetailParentHolder(View itemView) {
		super(itemView);

		mDetailArrowImage = (ImageView) itemView
				.findViewById(R.id.recyclerview_region_item_parent_arrow);
	}

	public void bind(Context ctx, RecommendRegionSortParentItem item, int pos) {
	}

	/**
	 * setRotation exists only from API level 11, which the version check below ensures.
	 */
	@SuppressLint("NewApi")
	@Override
	public void setExpanded(boolean isExpanded) {
		super.setExpanded(isExpanded);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (isExpanded) {
				mDetailArrowImage.setRotation(180);
			} else {
				mDetailArrowImage.setRotation(0);
			}
		}

	}

	@Override
	public void onExpansionToggled(boolean expanded) {
		super.onExpansionToggled(expanded);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			RotateAnimation rotateAnimation;
			// The start angle is 180 or -180 and the end is always 0 relative to the view's own
			// rotation, so the two directions mirror each other.
			if (expanded) {
				rotateAnimation = new RotateAnimation(180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else {
				rotateAnimation = new RotateAnimation(-180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}

			rotateAnimation.setDuration(200);
			// Holds the last frame so the arrow stays where the animation ends.
			rotateAnimation.setFillAfter(true);
			mDetailArrowImage.startAnimation(rotateAnimation);
		}
	}
}
