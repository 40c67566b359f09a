/*
 * Header holder for the expandable region category list: it shows the category name and keeps the
 * arrow icon in step with the expanded state. setExpanded snaps the arrow to its resting angle,
 * 180 degrees when open and 0 when closed. onExpansionToggled plays a short rotation around the
 * arrow's centre. Both call the superclass first and touch the arrow only on Honeycomb or later.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class RecommendRegionCategoryParentHolder extends ParentViewHolder {

	private TextView mCategoryTextView;
	private ImageView mDetailArrowImage;

	public RecommendRegionCategoryParentHolder(View itemView) {
		super(itemView);

		mCategoryTextView = (TextView) itemView
				.findViewById(R.id.recommend_region_item_parent_textview);
		mDetailArrowImage = (ImageView) itemView
				.findViewById(R.id.recyclerview_region_item_parent_arrow);
	}

	public void bind(Context ctx, RecommendRegionSortParentItem item, int pos) {
		mCategoryTextView.setText(item.getCategoryName());
	}

	/**
	 * View.setRotation needs API level 11, which the SDK check below guarantees, so the lint
	 * warning is suppressed.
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
			// Both animations end at 0 relative to the view's current rotation and start from plus
			// or minus 180, so the two states sweep half a turn in opposite directions.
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
			// Keeps the final frame once the 200 ms animation ends, so the arrow does not jump
			// back.
			rotateAnimation.setFillAfter(true);
			mDetailArrowImage.startAnimation(rotateAnimation);
		}
	}
}
