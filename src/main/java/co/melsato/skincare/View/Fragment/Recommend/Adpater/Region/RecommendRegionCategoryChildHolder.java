/*
 * Binds one child row of the region category list by filling its linear layout with one
 * RecommendRegionItemView per recommendation in the child item. Each view gets its zero-based
 * position and the list size. A click on any of them forwards the product id to the listener given
 * to setListener, if one is set.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.RecommendationResultItem;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class RecommendRegionCategoryChildHolder extends ChildViewHolder {

	private LinearLayout mLayout;
	private RecommendDetailListener mListener;

	public RecommendRegionCategoryChildHolder(View itemView) {
		super(itemView);

		mLayout = (LinearLayout) itemView
				.findViewById(R.id.recyclerview_region_item);
	}

	/**
	 * Returns this holder so the call can be chained.
	 */
	public RecommendRegionCategoryChildHolder setListener(
			RecommendDetailListener l) {
		this.mListener = l;
		return this;
	}

	public void bind(Context ctx, RecommendRegionSortChildItem item) {
		// Holders are reused, so views from an earlier bind are removed first; otherwise rows
		// would pile up across rebinds.
		mLayout.removeAllViews();

		// With three recommendations, the views get rankings 0, 1 and 2 and a count of 3, which
		// lets the last one hide its divider line.
		for (int i = 0; i < item.getItem().getItems().size(); i++) {
			mLayout.addView(new RecommendRegionItemView(ctx)
					.setItem(item.getItem().getItems().get(i)).setRanking(i)
					.setCount(item.getItem().getItems().size())
					.setListener(new RecommendRegionItemView.onItemClickListener() {

						@Override
						public void onItem(String id) {
							if (mListener != null) {
								mListener.onRecommendDetail(id);
							}
						}
					}));
		}
	}
}
