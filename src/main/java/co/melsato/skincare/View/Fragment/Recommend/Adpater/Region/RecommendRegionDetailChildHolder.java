/*
 * Fills a fixed detail row of the region list, an image background and three text lines, chosen by
 * a key string. The key "age" and the key "region" each select their own image and first line. Any
 * other key falls through to a third image and first line. The second and third lines use the same
 * two string resources in every case.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class RecommendRegionDetailChildHolder extends ChildViewHolder {

	private ImageView mImageView;
	private TextView mFirstTextView;
	private TextView mSecondTextView;
	private TextView mThirdTextView;

	public RecommendRegionDetailChildHolder(View itemView) {
		super(itemView);

		mImageView = (ImageView) itemView
				.findViewById(R.id.recyclerview_region_list_detail_img);
		mFirstTextView = (TextView) itemView
				.findViewById(R.id.recyclerview_region_list_detail_item_textview_1);
		mSecondTextView = (TextView) itemView
				.findViewById(R.id.recyclerview_region_list_detail_item_textview_2);
		mThirdTextView = (TextView) itemView
				.findViewById(R.id.recyclerview_region_list_detail_item_textview_3);
	}

	/**
	 * s must be non-null, since equals is called on it directly.
	 */
	public void bind(Context ctx, String s) {
		if (s.equals("age")) {
			mImageView
					.setBackgroundResource(2131231709);
			mFirstTextView.setText(2131689608);
			mSecondTextView.setText(2131689609);
			mThirdTextView.setText(2131689610);
		} else if (s.equals("region")) {
			mImageView
					.setBackgroundResource(2131231705);
			mFirstTextView.setText(2131689665);
			mSecondTextView.setText(2131689609);
			mThirdTextView.setText(2131689610);
		} else {
			mImageView
					.setBackgroundResource(2131231715);
			mFirstTextView.setText(2131689668);
			mSecondTextView.setText(2131689609);
			mThirdTextView.setText(2131689610);
		}
	}
}
