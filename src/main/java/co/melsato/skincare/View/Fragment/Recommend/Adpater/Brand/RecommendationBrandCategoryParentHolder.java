/*
 * Parent-row holder that shows a category name and keeps an arrow image in step with the row's
 * expansion state. setExpanded sets the arrow's angle directly. onExpansionToggled plays a short
 * rotation so the change is animated.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class RecommendationBrandCategoryParentHolder extends ParentViewHolder
{
	private TextView	mCategoryTextView;

	private ImageView	mDetailArrowImage;

	public RecommendationBrandCategoryParentHolder( View itemView )
	{
		super( itemView );

		mCategoryTextView = (TextView) itemView.findViewById( R.id.item_detail_main_text );
		mDetailArrowImage = (ImageView) itemView.findViewById( R.id.item_detail_main_arrow_image );
	}

	/**
	 * Only the category name is bound here; the arrow's angle comes from setExpanded and
	 * onExpansionToggled.
	 */
	public void bind( Context context, RecommendationBrandSortParentItem item, int position )
	{
		mCategoryTextView.setText( item.getCategoryName() );
	}

	@SuppressLint( "NewApi" )
	@Override
	public void setExpanded( boolean expanded )
	{
		super.setExpanded( expanded );

		// View.setRotation exists from API 11. Below that, the arrow is left unrotated, and the
		// SuppressLint annotation silences the lint check for this guarded call.
		if (Build.VERSION.SDK_INT >= 11)
		{
			if (expanded)
			{
				// 180 degrees flips the arrow for an expanded row; 0 restores it for a collapsed
				// one.
				mDetailArrowImage.setRotation( 180f );
			}
			else
			{
				mDetailArrowImage.setRotation( 0f );
			}
		}
	}

	@Override
	public void onExpansionToggled( boolean expanded )
	{
		super.onExpansionToggled( expanded );

		if (Build.VERSION.SDK_INT >= 11)
		{
			RotateAnimation rotateAnimation;
			if (expanded)
			{
				// Both branches end at 0 degrees, turning half a turn from 180 or from -180 about
				// the image's centre (0.5f of its own width and height).
				rotateAnimation = new RotateAnimation( 180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
			}
			else
			{
				rotateAnimation = new RotateAnimation( -180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
			}

			rotateAnimation.setDuration( 200 );
			// Fill-after keeps the final frame applied when the 200 ms animation ends, so the
			// arrow does not jump back to its pre-animation pose.
			rotateAnimation.setFillAfter( true );
			mDetailArrowImage.startAnimation( rotateAnimation );
		}
	}

}
