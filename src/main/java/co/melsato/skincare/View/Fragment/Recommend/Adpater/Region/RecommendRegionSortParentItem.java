/*
 * Groups child items under a category name for the expandable list. getChildList returns the list
 * given to the constructor, and every group starts collapsed because isInitiallyExpanded returns
 * false.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class RecommendRegionSortParentItem implements
		Parent<RecommendRegionSortChildItem> {

	private String mCategoryName;
	private List<RecommendRegionSortChildItem> items;

	public RecommendRegionSortParentItem(String category,
			List<RecommendRegionSortChildItem> item) {
		mCategoryName = category;
		items = item;
	}

	@Override
	public List<RecommendRegionSortChildItem> getChildList() {
		return items;
	}

	@Override
	public boolean isInitiallyExpanded() {
		return false;
	}

	public String getCategoryName() {
		return mCategoryName;
	}
}
